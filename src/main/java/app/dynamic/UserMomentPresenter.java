/*
 * Loads another user's moments and lets the current user follow them. Each page asks for moment
 * types 1 and 2, twenty items per page, and the view gets each page with a refresh flag.
 * currentPage is shared across calls: every successful load advances it after notifying the view,
 * so only the page-1 result counts as a refresh. When a follow fails with code 100, a confirmation
 * dialog offers to remove the user from the blacklist; deleteDialog keeps only one dialog open at
 * a time, and confirming sends the removal request.
 */
package app.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.util.ArrayMap;

import androidx.lifecycle.LifecycleOwner;

import com.lxj.xpopup.XPopup;
import com.tencent.liteav.login.UserInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zy.gamapp.base.BasePresenter;
import com.zy.gamapp.dialogs.DeleteDialog;
import com.zy.gamapp.model.responseBean.CheckDynamicResponse;
import com.zy.gamapp.model.responseBean.GetTargetUsersResponse;
import com.zy.gamapp.network.LiveRequestHelper;
import com.zy.gamapp.network.ResultCallback;
import com.zy.gamapp.network.model.responseBean.BaseResponse;
import com.zy.gamapp.utils.ChatUtils;

import java.util.ArrayList;
import java.util.List;

public class UserMomentPresenter extends BasePresenter<UserMomentView> {

    /**
     * Starts at 1 and is advanced only by loadDynamicList's success callback. Because the field is
     * public, callers can set it back to 1 to reload from the start.
     */
    public int currentPage = 1;
    public DeleteDialog deleteDialog;

    @Override
    public void handleApiError(Exception e) {

    }

    /**
     * 查看TA人发布的动态列表
     */
    public void loadDynamicList(LifecycleOwner owner, String targetUserId){

        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("userId", UserInfo.getInstance().getUserId());
        // Read when the map is built, so the request asks for whatever page is current at call
        // time.
        arrayMap.put("currentPage", currentPage);
        arrayMap.put("targetUserId", targetUserId);
        arrayMap.put("pageSize", 20);

        // The moment types are sent as a list of strings, not numbers.
        List<String> momentTypeList = new ArrayList<>();
        momentTypeList.add("1");
        momentTypeList.add("2");
        arrayMap.put("momentTypeList", momentTypeList);
        LiveRequestHelper.requestBean(owner,
                13,
                "userMoment",
                arrayMap,
                CheckDynamicResponse.class,
                new ResultCallback<CheckDynamicResponse>() {
                    @Override
                    public void onSuccess(CheckDynamicResponse result) {
                        if (result.getResponseBean() != null){
                            // Example: the first call sends page 1 and the view gets isRefresh
                            // true; after success currentPage is 2, so the next call appends page
                            // 2 with isRefresh false. A success without a body still advances the
                            // page.
                            mvpView.showDynamicList(currentPage == 1,result.getResponseBean());
                        }
                        currentPage++;
                    }


                    @Override
                    public void onFailure(int resultCode, String result) {
                        mvpView.showMessage(result);
                    }
                });
    }


    //移出黑名单
    public void deleteBlacklist(LifecycleOwner lifecycleOwner ,long targetUserId) {

        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("userId", UserInfo.getInstance().getUserId());
        arrayMap.put("targetUserId", targetUserId);
        arrayMap.put("likeType",4);

        // Sends the same likeType 4 removal request as DynamicLikePresenter, but reports only by
        // toast and never calls the view.
        LiveRequestHelper.requestBean(lifecycleOwner,
                19,
                "userLike",
                arrayMap,
                GetTargetUsersResponse.class,
                new ResultCallback<GetTargetUsersResponse>() {
                    @Override
                    public void onSuccess(GetTargetUsersResponse getBlackCodeResponse) {
                        ToastUtil.toastShortMessage("已成功从黑名单中移除");
                    }

                    @Override
                    public void onFailure(int resultCode, String result) {
                        ToastUtil.toastShortMessage(result);
                    }
                });
    }

    public void addLike(Context context,String targetUserId) {
        LiveRequestHelper.cancelRequest("addLike");
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("userId", UserInfo.getInstance().getUserId());
        arrayMap.put("targetUserId", targetUserId);
        arrayMap.put("likeType",1);

        LiveRequestHelper.request("addLike",
                18,
                "userLike",
                arrayMap,
                new ResultCallback<BaseResponse>() {
                    @Override
                    public void onFailure(int resultCode, String result) {
                        // Code 100 opens the removal dialog in place of the server's message.
                        if (resultCode == 100){
                            showRemoveBlackListDialog(context, ChatUtils.toLong(targetUserId));
                        }else {
                            mvpView.showMessage(result);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse result) {
                        mvpView.onAddLikeSuccess(result.getResultInfo());
                    }
                });
    }

    /**
     * 显示是否将对方移出黑名单的确认弹窗
     * @param context
     */
    public void showRemoveBlackListDialog(Context context, long targetUserId) {
        // Returns early while the last dialog still shows, so only one is open at a time.
        if (deleteDialog != null && deleteDialog.isShow()){
            return;
        }
        deleteDialog = new DeleteDialog(context);
        deleteDialog.setTitle("温馨提示");
        deleteDialog.setContent("您已将对方拉入黑名单，是否将对方移出黑名单");
        deleteDialog.setCancelTxt("否");
        deleteDialog.setSureTxt("是");
        deleteDialog.setCallBack(() ->{
            // Confirming casts the context to LifecycleOwner, so callers must pass an owner such
            // as an activity.
            deleteBlacklist((LifecycleOwner) context, targetUserId);
        });
        new XPopup.Builder(context).navigationBarColor(Color.BLACK).asCustom(deleteDialog).show();
    }
}
