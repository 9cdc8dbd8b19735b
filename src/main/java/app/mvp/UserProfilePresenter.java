/*
 * Loads and updates the current user's profile for UserProfileView through commands 69 and 10.
 * Both update callbacks end by hiding the loading indicator, so a caller that shows loading before
 * updateUser has it cleared on success and on failure.
 */
package app.mvp;

import android.util.ArrayMap;

import androidx.lifecycle.LifecycleOwner;

import com.zy.gamapp.base.BasePresenter;
import com.zy.gamapp.model.responseBean.UserProfileInfoResponse;
import com.zy.gamapp.network.LiveRequestHelper;
import com.zy.gamapp.network.ResultCallback;
import com.zy.gamapp.network.model.responseBean.BaseResponse;

/**
 * 用户资料的 Presenter：加载/更新当前用户资料。
 */
public class UserProfilePresenter extends BasePresenter<UserProfileView> {

    /**
     * Empty override; errors arrive through each request's onFailure.
     */
    @Override
    public void handleApiError(Exception e) {}

    /**
     * 加载用户资料（命令 69）。
     *
     * @param lifecycleOwner 生命周期持有者
     */
    public void loadUserProfile(LifecycleOwner lifecycleOwner) {
        // Command 69 query; the profile bean is unwrapped before it reaches the view.
        LiveRequestHelper.query(lifecycleOwner, 69, UserProfileInfoResponse.class,
                new ResultCallback<UserProfileInfoResponse>() {
                    @Override
                    public void onSuccess(UserProfileInfoResponse userProfileInfoResponse) {
                        mvpView.showUserProfile(userProfileInfoResponse.getResponseBean());
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        mvpView.onError(errorMessage);
                    }
                });
    }

    /**
     * 更新用户资料（命令 10，userBase）。
     *
     * @param lifecycleOwner 生命周期持有者
     * @param stringArrayMap 请求参数
     */
    public void updateUser(LifecycleOwner lifecycleOwner, ArrayMap<String, Object> stringArrayMap) {
        LiveRequestHelper.submit(lifecycleOwner, 10, "userBase", stringArrayMap, BaseResponse.class, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The view is told of success before loading is hidden; the response body is not
                // read.
                mvpView.onProfileUpdated();
                mvpView.hideLoading();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // The server message is shown first, then loading is hidden.
                mvpView.showMessage(errorMessage);
                mvpView.hideLoading();
            }
        });
    }
}
