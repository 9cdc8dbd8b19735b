// Stand-in for the Alipay SDK's PayTask (billing; Alipay can't be reached here): every payment answers "6001" (not paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Alipay's payment call. Here no payment is ever made: {@link #payV2} answers resultStatus
 * "6001" (the user left without paying), unless a test has set the next answer with
 * {@link #setNextResultForTest}.
 */
public class PayTask {

    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /**
     * Pays the signed order string; blocks like the real call, so callers run it off the main
     * thread. The answer: resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextResultStatus != null ? nextResultStatus : "6001";
            nextResultStatus = null;
        }
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", status);
        answer.put("result", "9000".equals(status) ? "{\"out_trade_no\":\"" + tradeNo(orderInfo) + "\"}" : "");
        answer.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        return answer;
    }

    /** TEST ONLY: the status the next payV2 answers (e.g. "9000", paid), once. Never called by the app. */
    public static synchronized void setNextResultForTest(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static String tradeNo(String orderInfo) {
        for (String part : orderInfo.split("&")) {
            if (part.startsWith("out_trade_no=")) {
                return part.substring("out_trade_no=".length());
            }
        }
        return "";
    }
}
