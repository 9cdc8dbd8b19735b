/*
 * View contract for a list screen of moments: video details, pages of moments with a refresh flag,
 * like, unlike and blacklist-removal outcomes, and refresh and loading completion.
 */
package app.dynamic;

import com.tencent.qcloud.tim.uikit.modules.bean.MomentData;
import com.zy.gamapp.base.BaseView;
import com.zy.gamapp.model.responseBean.CheckDynamicResponse;
import com.zy.gamapp.model.responseBean.VideoDetailsResponse;

import java.util.List;

public interface DynamicListView extends BaseView {

    void showVideoDetails(VideoDetailsResponse videoDetailsResponse);

    void showDynamicCheck(CheckDynamicResponse checkDynamicResponse, boolean isRefresh);

    void onRefreshComplete();

    void onBlacklistRemoved();

    void likeDynamicSuccess();

    void unLikeDynamicSuccess();

    /**
     * Receives the raw failure result code from the server.
     */
    void onLikeFailure(int code);

    /**
     * 设置刷新界面
     * @param dynamicDetails
     */
    void finishRefreshAndLoadMore(List<MomentData> dynamicDetails);

    void hideLoading();
}
