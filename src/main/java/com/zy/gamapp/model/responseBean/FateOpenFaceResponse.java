package com.zy.gamapp.model.responseBean;

import com.zy.gamapp.network.model.responseBean.BaseResponse;

/** The camera setting for fate matching after a change. */
public class FateOpenFaceResponse extends BaseResponse<FateOpenFaceResponse> {
    private boolean openFace;

    public boolean isOpenFace() {
        return openFace;
    }
}
