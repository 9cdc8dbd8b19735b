package com.zy.gamapp.model.responseBean;

import com.zy.gamapp.network.model.responseBean.BaseResponse;

/** What a paid action (a greeting) cost, and the tip shown when the free ones are used up. */
public class DeductionResponse extends BaseResponse<DeductionResponse> {
    private String freeMsgTips;

    public String getFreeMsgTips() {
        return freeMsgTips;
    }
}
