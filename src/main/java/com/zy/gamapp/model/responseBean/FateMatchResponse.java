package com.zy.gamapp.model.responseBean;

import com.zy.gamapp.network.model.responseBean.BaseResponse;

/** Fate match: its price and camera setting (info), the state, or the matched user (match). */
public class FateMatchResponse extends BaseResponse<FateMatchResponse> {
    /** Diamonds one match costs. */
    private int price;
    private boolean openFace;
    private String tips;
    private NearByResponse.User matchUser;

    public int getPrice() {
        return price;
    }

    public boolean isOpenFace() {
        return openFace;
    }

    public String getTips() {
        return tips;
    }

    public NearByResponse.User getMatchUser() {
        return matchUser;
    }
}
