package app.dynamic;

import com.tencent.qcloud.tim.uikit.modules.bean.MomentData;
import com.tencent.qcloud.tim.uikit.modules.bean.TopicBean;
import com.zy.gamapp.base.BaseView;
import com.zy.gamapp.model.responseBean.LoveStoryResponse;

import java.util.List;

/**
 * 首页动态 显示Cp与关注
 */
public interface DynamicHomeView extends BaseView {

    /**
     * 获取动态数据成功
     * @param isRefresh 是否为刷新数据
     * @param dynamicDetails
     */
    void getDynamicDataSuccess(boolean isRefresh, List<MomentData> dynamicDetails);



    /**
     * 获取话题数据成功
     */
    void getTalkDataSuccess(List<TopicBean> topicBeans);

    /**
     * 获取Cp数据成功
     * @param storyResponse
     */
    void getCpDataSuccess(LoveStoryResponse storyResponse);

    /**
     * 是否有未读消息
     * @param unreadNum
     * @param fromUserHeadImg
     * @param isUnread
     */
    void getUnReadDynamicTipMessageSuccess(String unreadNum, String fromUserHeadImg, boolean isUnread);

    /**
     * 获取关注数据成功
     * @param isRefresh
     * @param dynamicDetails
     */
    void getFollowDataSuccess(boolean isRefresh, List<MomentData> dynamicDetails);

    /**
     * 设置刷新界面
     * @param dynamicDetails
     */
    void finishRefreshAndLoadMore(List<MomentData> dynamicDetails);


    /**
     * 喜欢动态
     */
    void likeDynamicSuccess();

    /**
     * 取消喜欢
     */
    void unLikeDynamicSuccess();

    /**
     * 招呼成功
     */
    void sayHiSuccess(int position);

    /**
     * 招呼的时候，余额不足
     */
    void moneyNotEnough();

    /**
     * 显示免费次数相关的提示弹窗
     */

    void showNoFreeDialog(String message);
}
