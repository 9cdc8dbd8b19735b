package com.zy.gamapp.model.responseBean;

import com.zy.gamapp.network.model.responseBean.BaseResponse;

/** An Alipay order: the signed order string to pay. */
public class AliPayResponse extends BaseResponse<AliPayResponse> {
    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }
}
