/*
 * Sends the messages tab's four requests through LiveRequestHelper and hands each answer to the
 * view only while it is attached. Every request uses the inner Callback, which turns a refusal
 * into onErrorMessage, and handleApiError does the same for exceptions, so the view has one error
 * path. loadResumeData and deleteAllCallRecords both end in onDataLoaded. The settings request
 * first stores the greeting flag in SPUtils.
 */
package ik;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.zy.gamapp.base.BasePresenter;
import com.zy.gamapp.model.responseBean.BannerResponse;
import com.zy.gamapp.model.responseBean.FlirtResponse;
import com.zy.gamapp.network.HttpManager;
import com.zy.gamapp.network.LiveRequestHelper;
import com.zy.gamapp.network.ResultCallback;

import java.util.Collections;

/** The messages tab's requests: greeting users, banners, its settings, call records. */
public class ConversationPresenter extends BasePresenter<ConversationView> {

    /**
     * Subclasses supply only onSuccess, so each request's refusal reaches the view the same way.
     */
    private abstract class Callback<T> extends ResultCallback<T> {
        @Override
        public void onFailure(int code, String msg) {
            if (isViewAttached()) mvpView.onErrorMessage(msg);
        }
    }

    public void loadFlirtUsers(LifecycleOwner owner) {
        LiveRequestHelper.request(owner, 730, "sayHelloUsers", Collections.emptyMap(), FlirtResponse.class, new Callback<FlirtResponse>() {
            @Override
            public void onSuccess(FlirtResponse result) {
                if (isViewAttached()) mvpView.onFlirtResponse(result);
            }
        });
    }

    /** The tab's settings: whether the greeting entry shows. */
    public void loadResumeData(LifecycleOwner owner) {
        LiveRequestHelper.request(owner, 731, "chatConfig", Collections.emptyMap(), JsonObject.class, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                // A missing showGreet key stores false. The flag is written even when the view has
                // already detached; only the view call is skipped.
                SPUtils.getInstance().put("sp_show_conversation_greet_fun", result.has("showGreet") && result.get("showGreet").getAsBoolean());
                if (isViewAttached()) mvpView.onDataLoaded();
            }
        });
    }

    public void loadBanners(LifecycleOwner owner, int position) {
        // Unlike the other requests, this one uses requestBean. The position is sent as the type
        // parameter, and the list is read from inside getResponseBean().
        LiveRequestHelper.requestBean(owner, 93, "appBanner", Collections.singletonMap("type", position), BannerResponse.class, new Callback<BannerResponse>() {
            @Override
            public void onSuccess(BannerResponse result) {
                if (isViewAttached()) mvpView.onBannersLoaded(result.getResponseBean().getAppBannerList());
            }
        });
    }

    public void deleteAllCallRecords(LifecycleOwner owner) {
        // Sends no parameters. On success the view gets the same onDataLoaded as after the
        // settings request.
        LiveRequestHelper.request(owner, 732, "callRecord", Collections.emptyMap(), JsonObject.class, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                if (isViewAttached()) mvpView.onDataLoaded();
            }
        });
    }

    @Override
    public void handleApiError(Exception e) {
        if (isViewAttached()) mvpView.onErrorMessage(HttpManager.Companion.handleException(e));
    }
}
