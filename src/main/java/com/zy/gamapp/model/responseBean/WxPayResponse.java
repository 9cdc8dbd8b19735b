/*
 * Holds the prepay order returned for WeChat Pay; OrderInfoBean carries every value as a string,
 * the timestamp included, and offers only getters.
 */
package com.zy.gamapp.model.responseBean;

import com.zy.gamapp.network.model.responseBean.BaseResponse;

/** A WeChat Pay order: the fields the pay request needs. */
public class WxPayResponse extends BaseResponse<WxPayResponse> {
    /**
     * Read from the key orderInfoBean and null when absent, so callers check it before reading the
     * order.
     */
    private OrderInfoBean orderInfoBean;

    public OrderInfoBean getOrderInfoBean() {
        return orderInfoBean;
    }

    public static class OrderInfoBean {
        private String appid;
        private String nonceStr;
        private String prepayId;
        private String partnerid;
        private String paySign;
        private String timeStamp;
        private String packageX;
        private String outTradeNo;

        public String getAppid() {
            return appid;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPaySign() {
            return paySign;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }
    }
}
