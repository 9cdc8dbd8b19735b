/*
 * Drives the video moment detail screen: it builds each request as a map keyed by the current
 * user's id from the UserInfo singleton, sends it through LiveRequestHelper and reports the
 * outcome to a VideoDetailsView. A greeting can open a chat prefilled with a message. The first
 * like of a moment by a user sends the owner a chat message, and a preference flag keeps it from
 * being sent twice. Greeting, like and follow failures with code 100 lead to
 * showRemoveBlackListDialog, whose confirm button calls deleteBlacklist. The deleteDialog field is
 * state shared by these paths so only one such dialog shows at a time.
 */
package app.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.util.ArrayMap;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lxj.xpopup.XPopup;
import com.tencent.liteav.login.UserInfo;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.YouMengtEventProvider;
import com.tencent.qcloud.tim.uikit.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.modules.bean.MomentData;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zy.gamapp.App;
import com.zy.gamapp.base.BasePresenter;
import com.zy.gamapp.dialogs.DeleteDialog;
import com.zy.gamapp.model.responseBean.DeductionResponse;
import com.zy.gamapp.model.responseBean.VideoDetailsResponse;
import com.zy.gamapp.network.LiveRequestHelper;
import com.zy.gamapp.network.ResultCallback;
import com.zy.gamapp.network.model.responseBean.BaseResponse;
import com.zy.gamapp.ui.chat.chat.ChatActivity;
import com.zy.gamapp.utils.ChatUtils;

import analytics.EventReporter;

public class DynamicLikePresenter extends BasePresenter<VideoDetailsView> {

    /**
     * Kept so showRemoveBlackListDialog can check whether its last dialog is still showing. It is
     * replaced by a new instance each time a dialog opens.
     */
    public DeleteDialog deleteDialog;

    /**
     * 获取视频动态详情
     *
     */
    public void loadVideoDetails(LifecycleOwner lifecycleOwner, String momentId, String targetUserId) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("userId", UserInfo.getInstance().getUserId());
        arrayMap.put("momentId", momentId);
        arrayMap.put("targetUserId", targetUserId);
        // A failure reaches the view through onError with the server's message.
        LiveRequestHelper.requestBean(lifecycleOwner,
                42,
                "userMoment",
                arrayMap,
                VideoDetailsResponse.class,
                new ResultCallback<VideoDetailsResponse>() {
                    @Override
                    public void onSuccess(VideoDetailsResponse result) {
                        mvpView.showVideoDetails(result.getResponseBean());
                    }

                    @Override
                    public void onFailure(int resultCode, String result) {
                        mvpView.onError(result);
                    }
                });
    }

    /**
     * Sends the greeting through the deduction request helper. The context is cast to
     * LifecycleOwner here and again when the blacklist dialog is confirmed, so it must be an owner
     * such as an activity. Both outcomes are logged as an analytics event, with the result code on
     * failure.
     */
    public void sayHi(Context context,String targetUserId, int isSayHello) {

        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("formUserId", UserInfo.getInstance().getUserId());
        arrayMap.put("toUserId", targetUserId);
        arrayMap.put("isSayHello" , isSayHello);

        LiveRequestHelper.requestDeduction((LifecycleOwner) context,
                3,
                "sendIM",
                arrayMap,
                DeductionResponse.class,
                new ResultCallback<DeductionResponse>() {
                    @Override
                    public void onSuccess(DeductionResponse response) {

                        // Only isSayHello value 2 opens the chat with the prefilled message. Other
                        // values only record the success event.
                        if (isSayHello == 2){
                            sendHiMessage(targetUserId);
                        }
                        EventReporter
                                .getInstance()
                                .onEvent(App.getInstance(), YouMengtEventProvider.MOMENT_PHOTO_DETAIL, "","click_heartbeat", "success");
                    }

                    @Override
                    public void onFailure(int code, String result) {

                        // Code 1001 shows nothing but is still logged. Code 11 opens the chat as
                        // value 2 does on success, whatever isSayHello was. Code 9 tells the view
                        // the balance is short, code 100 offers to remove the target from the
                        // blacklist, and any other code toasts the server's message.
                        if (code != 1001) {
                            if (11 == code){
                                sendHiMessage(targetUserId);
                            }else if (code == 9){
                                mvpView.moneyNotEnough();
                            }else if (code == 100){
                                showRemoveBlackListDialog(context, ChatUtils.toLong(targetUserId));
                            }else {
                                ToastUtil.toastShortMessage(result);
                            }
                        }
                        EventReporter
                                .getInstance()
                                .onEvent(App.getInstance(), YouMengtEventProvider.MOMENT_PHOTO_DETAIL, "","click_heartbeat", "code="+code);
                    }

                    @Override
                    public void onServerFailure(int errorCode, String result) {
                        super.onServerFailure(errorCode, result);
                    }
                });


    }

    /**
     * Registers the target as the chat manager's current chat before opening the chat screen. The
     * view's onSayHiSuccess runs whether or not the screen was started.
     */
    public final void sendHiMessage(String targetUserId) {
        MessageInfo msg = MessageInfoUtil.buildDynamicTextMessage();

        setCurrentChatInfo(targetUserId);
        // The chat is started from the first entry of the utility's activity list. With a null or
        // empty list no screen is opened.
        if (ActivityUtils.getActivityList() != null && !ActivityUtils.getActivityList().isEmpty()){
            ChatActivity.startChat(ActivityUtils.getActivityList().get(0),
                    1, targetUserId, msg);
        }
        mvpView.onSayHiSuccess();

    }

    /**
     * Builds the same one-to-one descriptor as setCurrentChatInfo but only returns it and does not
     * register it. A null or empty id yields null.
     */
    public ChatInfo getCurrentChatInfo(String targetUserId) {
        if (StringUtils.isEmpty(targetUserId)) {
            return null;
        }
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(targetUserId);
        chatInfo.setChatName("");
        chatInfo.setTopChat(false);
        chatInfo.setType(1);
        return chatInfo;
    }

    @Override
    public void handleApiError(Exception e) {

    }

    /**
     * sendHiMessage and sendMessage call this before sending so the chat manager points at the
     * right user. An empty id is ignored, which leaves the earlier current chat in place.
     */
    public void setCurrentChatInfo(String targetUserId) {
        if (StringUtils.isEmpty(targetUserId)) {
            return;
        }
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(targetUserId);
        chatInfo.setChatName("");
        chatInfo.setTopChat(false);
        chatInfo.setType(1);
        C2CChatManagerKit.getInstance().setCurrentChatInfo(chatInfo);
    }

    //移出黑名单
    public void deleteBlacklist(LifecycleOwner lifecycleOwner ,long targetUserId) {

        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        // likeType 4 goes to the same userLike action that addLike uses with likeType 1.
        arrayMap.put("userId", UserInfo.getInstance().getUserId());
        arrayMap.put("targetUserId", targetUserId);
        arrayMap.put("likeType",4);

        LiveRequestHelper.request(lifecycleOwner,
                19,
                "userLike",
                arrayMap,
                new ResultCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        // After the view is told, the same id, turned back into a string, is also
                        // removed from the chat manager's own blacklist.
                        mvpView.onBlacklistRemoved();
                        //单聊移除腾讯黑名单
                        C2CChatManagerKit.getInstance().deleteBlack(String.valueOf(targetUserId));
                    }

                    @Override
                    public void onFailure(int resultCode, String errorMessage) {
                        mvpView.showMessage(errorMessage);
                    }
                });
    }

    /**
     * 喜欢视频动态
     * @param momentData
     */
    public void likeDynamic(Context context,MomentData momentData) {
        // Before sending under the tag likeDynamic, the helper is asked to cancel any earlier
        // request with that tag, so quick repeated taps do not stack requests.
        LiveRequestHelper.cancelRequest("likeDynamic");
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("userId", UserInfo.getInstance().getUserId());
        arrayMap.put("momentId", momentData.getMomentId());
        arrayMap.put("targetUserId", momentData.getUserId()); // 视频拥有者id

        LiveRequestHelper.request("likeDynamic",
                40,
                "userMoment",
                arrayMap,
                new ResultCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The preference key joins moment id and current user id. For example,
                        // moment 55 and user 7 give sp_like_dynamic_55_7. Once that key is true,
                        // later likes of moment 55 by user 7 send no chat message.
                        if (!SPUtils.getInstance().getBoolean("sp_like_dynamic_" + momentData.getMomentId()+ "_" +  UserInfo.getInstance().getUserId())  ) {
                            sendLikeDynamicMessage(momentData.getUserId(), momentData);
                            SPUtils.getInstance().put("sp_like_dynamic_" + momentData.getMomentId()+ "_" +  UserInfo.getInstance().getUserId(), true);
                        }
                        mvpView.likeDynamicSuccess();
                    }

                    @Override
                    public void onFailure(int resultCode, String result) {
                        // The view gets the code before the message. Code 100 also opens the
                        // blacklist dialog for the moment's owner, converted to a long.
                        mvpView.onLikeFailure(resultCode);
                        mvpView.showMessage(result);
                        if (resultCode == 100){
                            showRemoveBlackListDialog(context, ChatUtils.toLong(momentData.getUserId()));
                        }
                    }

                });
    }

    /**
     * 显示是否将对方移出黑名单的确认弹窗
     * @param context
     */
    public void showRemoveBlackListDialog(Context context, long targetUserId) {
        // Returns early while the previous dialog is still showing, so repeated code-100 failures
        // do not stack dialogs.
        if (deleteDialog != null && deleteDialog.isShow()){
            return;
        }
        deleteDialog = new DeleteDialog(context);
        deleteDialog.setTitle("温馨提示");
        deleteDialog.setContent("您已将对方拉入黑名单，是否将对方移出黑名单");
        deleteDialog.setCancelTxt("否");
        deleteDialog.setSureTxt("是");
        // Confirming casts the context to LifecycleOwner for deleteBlacklist, so callers must pass
        // an owner such as an activity.
        deleteDialog.setCallBack(() ->{
            deleteBlacklist((LifecycleOwner) context, targetUserId);
        });
        new XPopup.Builder(context).navigationBarColor(Color.BLACK).asCustom(deleteDialog).show();
    }

    public void sendLikeDynamicMessage(String touid,MomentData momentData) {
        // Sends nothing when the author in the moment's user base is the current user. The ids are
        // compared as strings, so a user id of "7" and a user base id of 7 match and the method
        // returns.
        if (UserInfo.getInstance().getUserId().equals(momentData.getUserBase().getUserId()+"")){
            return;
        }
        // The whole moment is serialized to JSON and wrapped as a chat message to touid.
        // likeDynamic passes the moment's owner as touid.
        sendMessage(touid, MessageInfoUtil.buildDynamicMessage(GsonUtils.toJson(momentData)));
    }

    public void sendMessage(String touid,MessageInfo msg) {
        setCurrentChatInfo(touid);
        // On success a MessageEvent with value 2 is posted on the default event bus for other
        // listeners. Errors are only logged.
        C2CChatManagerKit.getInstance().sendMessage(msg, false, true, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(2));
                LogUtils.e("data="+data.toString());
            }

            @Override
            public void onError(String module, int errorCode, String errorMsg) {
                LogUtils.e("errCode="+errorCode+(errorCode));
            }
        });
    }

    //取消点赞
    public void unLikeDynamic(String momentId, String targetUserId) {

        LiveRequestHelper.cancelRequest("unLikeDynamic");
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("userId", UserInfo.getInstance().getUserId());
        arrayMap.put("momentId", momentId);
        arrayMap.put("targetUserId", targetUserId);
        // Uses its own tag, unLikeDynamic, so cancelling here does not touch a pending like sent
        // under likeDynamic.
        LiveRequestHelper.request("unLikeDynamic",
                41,
                "userMoment",
                arrayMap,
                new ResultCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse dynamicResponse) {
                        mvpView.unLikeDynamicSuccess();
                    }

                    @Override
                    public void onFailure(int resultCode, String result) {
                        // Unlike failures share onLikeFailure with likes but never open the
                        // blacklist dialog.
                        mvpView.onLikeFailure(resultCode);
                        mvpView.showMessage(result);
                    }
                }
        );
    }

    /**
     * Follows the target with likeType 1 under the tag addLike. Code 100 opens the blacklist
     * dialog in place of the message. Success passes the server's resultInfo text to the view.
     */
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
     * Sends the moment report and ignores both outcomes. A null moment sends nothing.
     */
    public void reportDynamic(LifecycleOwner owner, MomentData momentData) {
        if (momentData == null){
            return;
        }
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("userId", UserInfo.getInstance().getUserId());
        arrayMap.put("momentId", momentData.getMomentId());
        arrayMap.put("targetUserId", momentData.getUserId());

        LiveRequestHelper.request(owner,
                129,
                "userMoment",
                arrayMap,
                new ResultCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                    }

                    @Override
                    public void onFailure(int resultCode, String errorMessage) {
                    }
                });
    }


}
