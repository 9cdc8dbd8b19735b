package app.mvp;

import com.zy.gamapp.base.BaseView;
import com.zy.gamapp.business.DailyWholeData;
import com.zy.gamapp.model.responseBean.UserProfileInfoResponse;
import com.zy.gamapp.network.model.responseBean.BaseResponse;

/**
 * 视图契约：用户资料加载、资料更新、图片上传、每日数据及面试提交结果的回调。
 */
public interface HomeView extends BaseView {

    /**
     * 展示已加载的用户资料。
     *
     * @param userProfile 用户资料响应
     */
    void showUserProfile(UserProfileInfoResponse userProfile);

    /** 图片上传成功后的回调，返回上传结果地址。 */
    void onUploadSuccess(String url);

    /** 用户资料更新成功后的回调。 */
    void onUserUpdated(BaseResponse response);

    /** 用户资料更新失败后的回调。 */
    void onUpdateError(String errorMessage);

    /** 面试信息提交成功后的回调。 */
    void onInterviewSubmitted();

    /**
     * 展示每日数据。
     *
     * @param dailyWholeData 每日数据聚合对象
     */
    void showDailyData(DailyWholeData dailyWholeData);
}
