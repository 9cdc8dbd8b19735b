/*
 * Connects the home screen's view to backend commands and to the COS uploader. Each public method
 * builds or forwards a parameter map and sends it through LiveRequestHelper with a numeric command
 * code, then routes the callback to a HomeView method. checkToken instead stores the response as
 * SharedPreferences flags and may post an EventBus event. Upload results are moved to the UI
 * thread with ThreadUtils before the view is touched, while the network callbacks call mvpView
 * directly. The methods share mvpView from BasePresenter and the preference stores that checkToken
 * writes.
 */
package app.mvp;

import android.util.ArrayMap;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.tencent.liteav.login.UserInfo;
import com.tencent.qcloud.tim.uikit.eventbus.MessageEvent;
import com.zy.gamapp.base.BasePresenter;
import com.zy.gamapp.business.DailyWholeData;
import com.zy.gamapp.model.responseBean.CheckTokenBean;
import com.zy.gamapp.model.responseBean.UserProfileInfoResponse;
import com.zy.gamapp.network.LiveRequestHelper;
import com.zy.gamapp.network.ResultCallback;
import com.zy.gamapp.network.model.responseBean.BaseResponse;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import upload.CosUploader;

/**
 * Presenter：处理 Token 校验、图片上传（COS）、用户资料加载/更新、
 * 每日数据拉取与面试信息提交。
 */
public class HomePresenter extends BasePresenter<HomeView> {

    /**
     * Empty override of the BasePresenter hook; each request in this class handles failure in its
     * own ResultCallback.
     */
    @Override
    public void handleApiError(Exception e) {
    }

    /**
     * 校验当前 userId 对应的 Token（命令 37）。
     *
     * <p>同时拉取用户的限制状态、认证状态、开关等信息并写入 SP 标志位。</p>
     *
     * @param lifecycleOwner 生命周期持有者
     * @param uuidValue      作为 ipAddr 提交的值
     * @param regType        注册方式
     */
    public void checkToken(LifecycleOwner lifecycleOwner,
                           String uuidValue, int regType) {
        // The request carries the current user id from the UserInfo singleton, the caller's
        // uuidValue under the key ipAddr, and regType unchanged.
        ArrayMap<String, Object> stringArrayMap = new ArrayMap<>();
        stringArrayMap.put("userId", UserInfo.getInstance().getUserId());
        stringArrayMap.put("ipAddr", uuidValue);
        stringArrayMap.put("regType", regType);
        // Command 37 on the userBase interface; the reply is parsed into CheckTokenBean, and its
        // response bean supplies every flag stored below.
        LiveRequestHelper.submit(lifecycleOwner, 37, "userBase", stringArrayMap, CheckTokenBean.class, new ResultCallback<CheckTokenBean>() {
            @Override
            public void onSuccess(CheckTokenBean checkTokenBean) {
                // 写入账号限制与各项开关标志到 SP
                SPUtils.getInstance().put("sp_is_restricted", checkTokenBean.getResponseBean().isUserRestricted());
                SPUtils.getInstance().put("sp_has_real_certification", checkTokenBean.getResponseBean().isRealityAuth());
                SPUtils.getInstance().put("sp_is_real_name", checkTokenBean.getResponseBean().isRealNameAuthPassed());
                SPUtils.getInstance().put("sp_is_phone_verify", checkTokenBean.getResponseBean().isPhoneAuthRestrict());
                // Integer switches become booleans by comparing with 1, so a server value of 0, 2
                // or any other number is stored as false.
                SPUtils.getInstance().put("sp_show_conversation_greet_fun", checkTokenBean.getResponseBean().getSayHelloSwitch() == 1);
                SPUtils.getInstance().put("sp_show_greet_fun", checkTokenBean.getResponseBean().getSayHelloSetting() == 1);
                SPUtils.getInstance().put("sp_model_enable", checkTokenBean.getResponseBean().isUserRestrictedPart());
                // From here on, keys go to a preference file named by the user id rather than the
                // default file. The invite, guide, blind-box and VIP flags are therefore kept per
                // account, while the flags above are shared by whoever logs in on the device.
                SPUtils.getInstance(UserInfo.getInstance().getUserId()).put("sp_invite_url", checkTokenBean.getResponseBean().getInviteUrl());
                SPUtils.getInstance(UserInfo.getInstance().getUserId()).put("sp_show_invite", checkTokenBean.getResponseBean().getShowInvite() == 1);
                SPUtils.getInstance(UserInfo.getInstance().getUserId()).put("sp_is_invalid_mode", checkTokenBean.getResponseBean().getGuide() == 1);
                SPUtils.getInstance(UserInfo.getInstance().getUserId()).put("sp_is_show_bling_box", checkTokenBean.getResponseBean().getNoteOpenSwitch() == 1);
                SPUtils.getInstance(UserInfo.getInstance().getUserId()).put("sp_is_vip", checkTokenBean.getResponseBean().getBaseInfo().isVipChecked());
                // 盲盒或邀请开关打开时发送事件 43
                if (checkTokenBean.getResponseBean().getNoteOpenSwitch() == 1 || checkTokenBean.getResponseBean().getShowInvite() == 1) {
                    // Posted only after all keys are stored, so a subscriber that reads them on
                    // event 43 sees this response's values. With noteOpenSwitch 0 and showInvite 1
                    // the event is posted; with both 0 it is not.
                    EventBus.getDefault().post(new MessageEvent(43));
                }
            }

            // Nothing is stored on failure, so the flags keep whatever an earlier successful check
            // wrote, and the view is not notified.
            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * 上传图片到 COS。
     *
     * @param file 待上传的本地图片文件
     */
    public void uploadAvatar(File file) {
        // A null or missing file is reported through onError and no upload starts; an existing
        // file is passed to CosUploader as is.
        if (file == null || !file.exists()) {
            mvpView.onError("文件不存在");
            return;
        }
        CosUploader.getInstance().uploadFile(file, new CosUploader.UploadCallback() {
            // The list overload has an empty body; only the single-URL overload below forwards a
            // result to the view.
            @Override
            public void cosUploadSuccess(List<String> urlList) {
            }

            @Override
            public void cosUploadSuccess(String url) {
                // 上传成功后在主线程通知 View
                ThreadUtils.runOnUiThread(() -> onUploadSucceeded(url));
            }

            private void onUploadSucceeded(String url) {
                mvpView.onUploadSuccess(url);
            }

            @Override
            public void cosUploadFail() {
                // 上传失败后在主线程关闭 loading 并提示用户重新选择
                ThreadUtils.runOnUiThread(() -> onUploadFailed());
            }

            // Loading is hidden before the message is shown, so the user can pick another image.
            private void onUploadFailed() {
                mvpView.hideLoading();
                mvpView.showMessage("图片上传失败,请重新选择图片");
            }
        });
    }

    /**
     * 提交面试信息（命令 75，userInterview）。
     *
     * @param lifecycleOwner 生命周期持有者
     * @param stringArrayMap 请求参数
     */
    public void submitInterview(LifecycleOwner lifecycleOwner, ArrayMap<String, Object> stringArrayMap) {
        // Command 75 sends the caller's map unchanged to userInterview. The response body is not
        // read: success just calls onInterviewSubmitted, and failure shows the server message.
        LiveRequestHelper.submit(lifecycleOwner, 75, "userInterview", stringArrayMap, BaseResponse.class, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                mvpView.onInterviewSubmitted();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                mvpView.showMessage(errorMessage);
            }
        });
    }

    /**
     * 加载每日数据（命令 185）。
     *
     * @param lifecycleOwner 生命周期持有者
     */
    public void loadDailyData(LifecycleOwner lifecycleOwner) {
        // Command 185 is a query with no parameters; the inner response bean of DailyWholeData is
        // what the view receives, and failures go to onError.
        LiveRequestHelper.query(lifecycleOwner, 185, DailyWholeData.class, new ResultCallback<DailyWholeData>() {
            @Override
            public void onSuccess(DailyWholeData dailyWholeData) {
                mvpView.showDailyData(dailyWholeData.getResponseBean());
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                mvpView.onError(errorMessage);
            }
        });
    }

    /**
     * 加载用户资料（命令 69）。
     *
     * @param lifecycleOwner 生命周期持有者
     */
    public void loadUserProfile(LifecycleOwner lifecycleOwner) {
        // Command 69 query; the view gets the unwrapped response bean, or the error text through
        // onError.
        LiveRequestHelper.query(lifecycleOwner, 69, UserProfileInfoResponse.class,
                new ResultCallback<UserProfileInfoResponse>() {
                    @Override
                    public void onSuccess(UserProfileInfoResponse response) {
                        mvpView.showUserProfile(response.getResponseBean());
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
        // Command 10 on userBase. Unlike updateUser in the other presenters, success passes the
        // whole BaseResponse to onUserUpdated, and failure goes to onUpdateError rather than
        // onError.
        LiveRequestHelper.submit(lifecycleOwner, 10, "userBase", stringArrayMap, BaseResponse.class, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                mvpView.onUserUpdated(response);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                mvpView.onUpdateError(errorMessage);
            }
        });
    }
}
