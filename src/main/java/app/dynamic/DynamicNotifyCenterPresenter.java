/*
 * Loads one page of moment notifications per call and passes it to the view: first any cached
 * copy, then the server's answer. The page field is shared across calls and says which page comes
 * next.
 */
package app.dynamic;

import android.util.ArrayMap;

import androidx.lifecycle.LifecycleOwner;

import com.zy.gamapp.base.BasePresenter;
import com.zy.gamapp.model.responseBean.DynamicNotifyCenterResponse;
import com.zy.gamapp.network.LiveRequestHelper;
import com.zy.gamapp.network.ResultCallback;

/**
 * The moment notification centre: pages of notifications (the last copy first, then the
 * server's); reading them clears the unread tip.
 */
public class DynamicNotifyCenterPresenter extends BasePresenter<DynamicNotifyCenterView> {
    /**
     * The next page to request. It starts at 1, is reset by a refresh, and moves on only after a
     * server answer.
     */
    public int page = 1;

    @Override
    public void handleApiError(Exception e) {
    }

    public void loadNotifyCenter(LifecycleOwner owner, boolean isRefresh) {
        // A refresh restarts from page 1, whatever was loaded before.
        if (isRefresh) page = 1;
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("page", page);
        LiveRequestHelper.requestWithCache(owner, 136, "momentNotify", params, DynamicNotifyCenterResponse.class, new ResultCallback<DynamicNotifyCenterResponse>() {
            @Override
            public void onCacheSuccess(DynamicNotifyCenterResponse response) {
                // A cached answer is flagged true, and it neither advances page nor ends the
                // loading indicator.
                mvpView.showNotifyCenterData(isRefresh, response.getResponseBean(), true);
            }

            @Override
            public void onSuccess(DynamicNotifyCenterResponse response) {
                mvpView.showNotifyCenterData(isRefresh, response.getResponseBean(), false);
                // The page moves on after the data is shown. For example, a refresh loads page 1
                // and leaves page at 2 for the next load.
                page++;
                mvpView.showLoadingComplete();
            }

            @Override
            public void onFailure(int code, String message) {
                // A failure leaves page unchanged, so the next call asks for the same page again.
                mvpView.showMessage(message);
                mvpView.showLoadingComplete();
            }
        });
    }
}
