package com.zy.gamapp.model.responseBean;

import com.zy.gamapp.network.model.responseBean.BaseResponse;

import java.util.List;

/** The banners of one place (request 93 appBanner). */
public class BannerResponse extends BaseResponse<BannerResponse> {
    private List<BannerBean> appBannerList;

    public List<BannerBean> getAppBannerList() {
        return appBannerList;
    }
}
