package app.mvp;

import com.zy.gamapp.base.BaseView;
import com.zy.gamapp.model.responseBean.UserProfileInfoResponse;

/**
 * 用户资料视图契约：用户资料展示与资料更新结果的回调（MVP View）。
 */
public interface UserProfileView extends BaseView {

    /**
     * 展示已加载的用户资料。
     *
     * @param responseBean 用户资料响应
     */
    void showUserProfile(UserProfileInfoResponse responseBean);

    /** 用户资料更新成功后的回调。 */
    void onProfileUpdated();
}
