package app.mvp;

import com.zy.gamapp.base.BaseView;
import com.zy.gamapp.model.responseBean.UserProfileInfoResponse;

/**
 * 用户信息视图契约：用户资料展示、资料更新与 Token 校验结果的回调（MVP View）。
 */
public interface UserInfoView extends BaseView {

    /**
     * 展示已加载的用户资料。
     *
     * @param userProfile 用户资料响应
     */
    void showUserProfile(UserProfileInfoResponse userProfile);

    /** 用户资料更新成功后的回调。 */
    void onUserUpdated();

    /** Token 校验通过后的回调。 */
    void onCheckTokenSuccess();
}
