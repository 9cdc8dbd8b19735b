package com.zy.gamapp.model.responseBean;

import com.zy.gamapp.network.model.responseBean.BaseResponse;

/** The answer of a paid greeting (command 3): a tip when a free greeting was used. */
public class DeductionResponse extends BaseResponse<DeductionResponse> {
    private String freeMsgTips;

    public String getFreeMsgTips() {
        return freeMsgTips;
    }
}
