/*
 * Wraps the map that Alipay's pay call returns; the constructor reads three keys once into final
 * fields, and toString prints them on one line.
 */
package com.zy.gamapp.model.responseBean;

import java.util.Map;

/** Alipay's answer to a payment: resultStatus ("9000" paid, "6001" left unpaid), result and memo. */
public class PayResult {
    private final String resultStatus;
    private final String result;
    private final String memo;

    public PayResult(Map<String, String> answer) {
        // A missing key leaves its field null; a null map throws NullPointerException here.
        resultStatus = answer.get("resultStatus");
        result = answer.get("result");
        memo = answer.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
