package com.zy.gamapp.ui.home.homefragment;

import com.zy.gamapp.base.BaseView;
import com.zy.gamapp.model.responseBean.NearByResponse;

public interface NearbyView extends BaseView {
    /**
     * isPage is page == 1 from the nearby loaders, or the caller's own flag for filtered loads.
     */
    void refreshUI(NearByResponse result, boolean isResult, boolean isPage);

    void preRecommendData(NearByResponse result);

    void locationPermissionSuccess();

    void onRecommendFailure();
}
