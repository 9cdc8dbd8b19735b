/*
 * Loads and updates the current user's profile and validates the login token for UserInfoView.
 * checkToken sends command 37, writes the returned restriction, verification and feature switches
 * into SharedPreferences, and may post EventBus event 43. Only then does it call
 * onCheckTokenSuccess, so the view is notified after the flags are stored. Profile loading and
 * updating use commands 69 and 10 and route results to the view, except that update failures show
 * a toast directly.
 */
package app.mvp;

import android.util.ArrayMap;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.SPUtils;
import com.tencent.liteav.login.UserInfo;
import com.tencent.qcloud.tim.uikit.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zy.gamapp.base.BasePresenter;
import com.zy.gamapp.model.responseBean.CheckTokenBean;
import com.zy.gamapp.model.responseBean.UserProfileInfoResponse;
import com.zy.gamapp.network.LiveRequestHelper;
import com.zy.gamapp.network.ResultCallback;
import com.zy.gamapp.network.model.responseBean.BaseResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户信息的 Presenter：处理 Token 校验、用户资料加载与资料更新。
 */
public class UserInfoPresenter extends BasePresenter<UserInfoView> {

    /**
     * 获取用户资料（命令 69）。
     *
     * @param lifecycleOwner 生命周期持有者
     */
    public void loadUserProfile(LifecycleOwner lifecycleOwner) {
        // Query command 69; the unwrapped profile bean goes to showUserProfile and errors go to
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
        // Command 10 on userBase; success calls onUserUpdated without passing the response.
        LiveRequestHelper.submit(lifecycleOwner, 10, "userBase", stringArrayMap, BaseResponse.class, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                mvpView.onUserUpdated();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Failure bypasses the view and shows a short toast, so neither onError nor
                // hideLoading is called on this path.
                ToastUtil.toastShortMessage(errorMessage);
            }
        });
    }

    /**
     * Empty override of the BasePresenter hook.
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
        // Built as in HomePresenter.checkToken: the current user id, uuidValue under ipAddr, and
        // regType.
        ArrayMap<String, Object> stringArrayMap = new ArrayMap<>();
        stringArrayMap.put("userId", UserInfo.getInstance().getUserId());
        stringArrayMap.put("ipAddr", uuidValue);
        stringArrayMap.put("regType", regType);
        // Command 37; fields of the CheckTokenBean response bean feed every flag below.
        LiveRequestHelper.submit(lifecycleOwner, 37, "userBase", stringArrayMap, CheckTokenBean.class, new ResultCallback<CheckTokenBean>() {
            @Override
            public void onSuccess(CheckTokenBean checkTokenBean) {
                // 写入账号限制与各项开关标志到 SP
                SPUtils.getInstance().put("sp_is_restricted", checkTokenBean.getResponseBean().isUserRestricted());
                SPUtils.getInstance().put("sp_has_real_certification", checkTokenBean.getResponseBean().isRealityAuth());
                SPUtils.getInstance().put("sp_is_real_name", checkTokenBean.getResponseBean().isRealNameAuthPassed());
                SPUtils.getInstance().put("sp_is_phone_verify", checkTokenBean.getResponseBean().isPhoneAuthRestrict());
                // A value of 1 means on; any other value, such as 0 or 2, is stored as false.
                SPUtils.getInstance().put("sp_show_conversation_greet_fun", checkTokenBean.getResponseBean().getSayHelloSwitch() == 1);
                SPUtils.getInstance().put("sp_show_greet_fun", checkTokenBean.getResponseBean().getSayHelloSetting() == 1);
                SPUtils.getInstance().put("sp_model_enable", checkTokenBean.getResponseBean().isUserRestrictedPart());
                // The remaining keys go to a preference file named by the user id, so they are
                // kept per account; the keys above go to the default file.
                SPUtils.getInstance(UserInfo.getInstance().getUserId()).put("sp_invite_url", checkTokenBean.getResponseBean().getInviteUrl());
                SPUtils.getInstance(UserInfo.getInstance().getUserId()).put("sp_show_invite", checkTokenBean.getResponseBean().getShowInvite() == 1);
                SPUtils.getInstance(UserInfo.getInstance().getUserId()).put("sp_is_invalid_mode", checkTokenBean.getResponseBean().getGuide() == 1);
                SPUtils.getInstance(UserInfo.getInstance().getUserId()).put("sp_is_show_bling_box", checkTokenBean.getResponseBean().getNoteOpenSwitch() == 1);
                SPUtils.getInstance(UserInfo.getInstance().getUserId()).put("sp_is_vip", checkTokenBean.getResponseBean().getBaseInfo().isVipChecked());
                // 盲盒或邀请开关打开时发送事件 43
                if (checkTokenBean.getResponseBean().getNoteOpenSwitch() == 1 || checkTokenBean.getResponseBean().getShowInvite() == 1) {
                    // Posted when either switch equals 1: noteOpenSwitch 1 with showInvite 0 posts
                    // it, while both 0 does not.
                    EventBus.getDefault().post(new MessageEvent(43));
                }
                // 通知 View：Token 校验通过
                mvpView.onCheckTokenSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Unlike the HomePresenter version, a failed check reaches the view through
                // onError, and nothing is written to preferences.
                mvpView.onError(errorMessage);
            }
        });
    }
}
