/*
 * Fetches the banner list with one fixed request parameter and passes it to the BannerView. A
 * failed request calls loadBanners again until retryCount reaches 3. A response that delivers a
 * non-null list resets the counter.
 */
package app.dynamic;

import android.util.ArrayMap;

import androidx.lifecycle.LifecycleOwner;

import com.zy.gamapp.base.BasePresenter;
import com.zy.gamapp.model.responseBean.BannerResponse;
import com.zy.gamapp.network.LiveRequestHelper;
import com.zy.gamapp.network.ResultCallback;

/**
 * 在presenter中处理我们的轮播的网络请求
 */
public class BannerPresenter extends BasePresenter<BannerView> {

    /**
     * Shared by every loadBanners call on this presenter. It counts failures in a row and goes
     * back to 0 only after a non-null list reaches the view.
     */
    public int retryCount;//重试次数

    @Override
    public void handleApiError(Exception e) {

    }

    
    /**
     * 拉取我们的轮播数据
     */
    public void loadBanners(LifecycleOwner owner){

        ArrayMap<String,Object> userInfoMap=new ArrayMap<>();
        userInfoMap.put("type",8);

        LiveRequestHelper.requestBean(owner,
                93,
                "appBanner",
                userInfoMap, BannerResponse.class, new ResultCallback<BannerResponse>() {

                    @Override
                    public void onSuccess(BannerResponse result) {
                        // Both levels are checked. A response without a body or a list shows
                        // nothing and leaves retryCount as it was.
                        if (result.getResponseBean() != null && result.getResponseBean().getAppBannerList() != null){
                            mvpView.showBanners(result.getResponseBean().getAppBannerList());
                            retryCount=0;
                        }
                    }

                    @Override
                    public void onFailure(int resultCode, String result) {
                        // 失败后最多重试3次
                        if (retryCount<3){
                            // Across failures the counter goes 0→1→2→3, so at most three more
                            // requests follow the first. The fourth failure in a row ends the
                            // chain without telling the view.
                            retryCount++;
                            loadBanners(owner);
                        }
                    }
                });
    }

}
