/*
 * View contract that receives pages of another user's moments, each flagged as refresh or append,
 * and follow results.
 */
package app.dynamic;

import com.zy.gamapp.base.BaseView;
import com.zy.gamapp.model.responseBean.CheckDynamicResponse;

public interface UserMomentView extends BaseView {

    void showDynamicList(boolean isRefresh, CheckDynamicResponse checkDynamicResponse);

    void onAddLikeSuccess(String resultInfo);
}
