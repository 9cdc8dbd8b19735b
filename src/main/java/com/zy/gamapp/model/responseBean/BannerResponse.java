package com.zy.gamapp.model.responseBean;

import com.zy.gamapp.network.model.responseBean.BaseResponse;

import java.util.List;

/** The banners of one place (command 93). */
public class BannerResponse extends BaseResponse<BannerResponse> {
    private List<BannerBean> appBannerList;

    public List<BannerBean> getAppBannerList() {
        return appBannerList;
    }
}
