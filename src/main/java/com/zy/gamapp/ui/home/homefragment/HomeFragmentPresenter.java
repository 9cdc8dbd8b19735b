/*
 * Presenter for the home list screen: it builds request maps, sends them through LiveRequestHelper
 * and forwards results to the HomeFragmentView held in mvpView. The four list loaders for
 * recommend, new, good and nearby users share one request shape, with the user id, page, shared
 * pageSize, city and coordinates nested under a userInfo key. They push both cached and fresh
 * results into refreshUI, and send analytics only on a fresh success. The greeting flow ends in
 * chat, in view callbacks or, for a blocked target, in a dialog whose confirm calls
 * deleteBlacklist. The presenter also asks for location permission, fetches and shows a video
 * match prompt, and keeps the dialogs it opens in fields so that a second one is not stacked over
 * a visible one.
 */
package com.zy.gamapp.ui.home.homefragment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.tencent.liteav.login.UserInfo;
import com.tencent.qcloud.tim.uikit.config.YouMengtEventProvider;
import com.tencent.qcloud.tim.uikit.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zy.gamapp.App;
import com.zy.gamapp.base.BasePresenter;
import com.zy.gamapp.dialogs.DeleteDialog;
import com.zy.gamapp.dialogs.PermissionTipDialog;
import com.zy.gamapp.dialogs.VideoMatchDialog;
import com.zy.gamapp.helper.TRTCCallHelper;
import com.zy.gamapp.model.requestBean.HomeFilterBean;
import com.zy.gamapp.model.responseBean.DeductionResponse;
import com.zy.gamapp.model.responseBean.NearByResponse;
import com.zy.gamapp.model.responseBean.PushCallResponse;
import com.zy.gamapp.network.LiveRequestHelper;
import com.zy.gamapp.network.ResultCallback;
import com.zy.gamapp.network.model.responseBean.BaseResponse;
import com.zy.gamapp.ui.chat.chat.ChatActivity;
import com.zy.gamapp.utils.AppLogger;
import com.zy.gamapp.utils.PointReporter;
import com.zy.gamapp.utils.PermissionUtils;
import com.zy.gamapp.utils.ChatUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import call.CallListener;

import helper.LocationHelper;
import analytics.EventReporter;

/**
 * Besides the inherited mvpView, the only instance state is the two dialog fields declared below;
 * pageSize and logTag are static and shared by every instance.
 */
public class HomeFragmentPresenter extends BasePresenter<HomeFragmentView> {

    /**
     * Sends a greeting request with isSayHello set to 1 and reports analytics on entry, on success
     * and on failure. The context is cast to LifecycleOwner for the request and, on code 100,
     * again inside the blacklist dialog, so it must implement that interface or the cast throws
     * ClassCastException.
     */
    public void sendSayHello(Context context, String toUserId, String recommend_id, String source) {
        // The entry event carries an empty result. Success later reports "success" and failure
        // reports "code=" plus the numeric code, so each attempt yields two events; a failure with
        // code 9 logs "" and then "code=9".
        EventReporter.getInstance().reportEvent(App.getInstance(), YouMengtEventProvider.HOMEPAGE_TAB, UserInfo.getInstance().getUserId(),toUserId,"send_heartbeat", "", recommend_id);
        // Both callbacks call hideLoading, so any new exit path added to either callback must also
        // hide the indicator.
        mvpView.showLoading("搭讪中");
        ArrayMap<String, Object> requestParam = new ArrayMap<>();
        requestParam.put("formUserId", UserInfo.getInstance().getUserId());
        requestParam.put("toUserId", toUserId);
        //打招呼
        requestParam.put("isSayHello", 1);
        // The response is parsed as DeductionResponse, and each callback sends its own
        // home_heart_click point report with the same source the caller passed in.
        LiveRequestHelper.sendRequest((LifecycleOwner) context, 3, "sendIM", requestParam, DeductionResponse.class, new ResultCallback<DeductionResponse>() {
            @Override
            public void onSuccess(DeductionResponse response) {
                AppLogger.e(logTag + "扣费成功，发送消息");
                //男生打完招呼，直接跳转到聊天界面
                if(UserInfo.getInstance().isMan() && !StringUtils.isEmpty(toUserId)){
                    ChatActivity.startChat(context, 1, toUserId, "");
                }
                mvpView.hideLoading();
                mvpView.hookUpSuccess(-1);
                // A non-empty free message tip both shows the no-free dialog and calls
                // freeTimesOver, while a null or empty tip skips both.
                if(!TextUtils.isEmpty(response.getResponseBean().getFreeMsgTips())){
                    mvpView.showNoFreeDialog(response.getResponseBean().getFreeMsgTips());
                    mvpView.freeTimesOver();
                }
                EventReporter.getInstance().reportEvent(App.getInstance(), YouMengtEventProvider.HOMEPAGE_TAB, UserInfo.getInstance().getUserId(),toUserId,"send_heartbeat", "success", recommend_id);

                ArrayMap<String,Object> param = new ArrayMap<>();
                // The id goes to the analytics report as a long, 0 when it is not a number.
                param.put("toUserId", ChatUtils.toLong(toUserId));
                param.put("source", source);
                param.put("result", "success");
                PointReporter.INSTANCE.report("home_heart_click", param);
            }

            @Override
            public void onFailure(int code, String message) {
                mvpView.hideLoading();
                // Each failure code leads to its own UI. 1001 toasts the server message and 11
                // toasts a fixed text. 9 calls moneyNotEnough, and 102001 shows the server message
                // in the no-free dialog. 100 offers to remove the target from the blacklist, and
                // any other code toasts the message.
                if(code == 1001){
                    ToastUtils.showShort(message);
                }else if(code == 11){
                    ToastUtil.toastShortMessage("您已被拉黑");
                } else if(code == 9){
                    mvpView.moneyNotEnough();
                }else if(code == 102001){
                    mvpView.showNoFreeDialog(message);
                }else if(code == 100){
                    // The same long conversion used for analytics feeds the dialog, so confirming
                    // it sends userLike with that converted value as targetUserId.
                    showRemoveBlackListDialog(context, ChatUtils.toLong(toUserId));
                }else{
                    ToastUtil.toastShortMessage(message);
                }
                EventReporter.getInstance().reportEvent(App.getInstance(), YouMengtEventProvider.HOMEPAGE_TAB, UserInfo.getInstance().getUserId(),toUserId,"send_heartbeat", "code=" + code, recommend_id);

                ArrayMap<String,Object> param = new ArrayMap<>();
                // The id as on success. The failure report also carries the server message as
                // result_detail.
                param.put("toUserId", ChatUtils.toLong(toUserId));
                param.put("source", source);
                param.put("result", "fail");
                param.put("result_detail", message);
                PointReporter.INSTANCE.report("home_heart_click", param);
            }
        });
    }
    /** Prefixes the log lines in sendSayHello. */
    public static final String logTag = "HomeFragmentPresenter";

    /**
     * 删除拉黑
     */
    public void deleteBlacklist(LifecycleOwner owner, long targetUserId) {
        // Sends userLike with the current user, the target and likeType 4. Only on success is the
        // target also passed, as a string, to C2CChatManagerKit.deleteBlack; a failure shows the
        // server message and leaves the chat kit untouched.
        ArrayMap<String, Object> requestParam = new ArrayMap<>();
        requestParam.put("userId", UserInfo.getInstance().getUserId());
        requestParam.put("targetUserId", targetUserId);
        requestParam.put("likeType", 4);
        LiveRequestHelper.sendSimpleRequest(owner, 19, "userLike", requestParam, new ResultCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {
                C2CChatManagerKit.getInstance().deleteBlack(String.valueOf(targetUserId));
            }

            @Override
            public void onFailure(int code, String message) {
                mvpView.showMessage(message);
            }
        });
    }
    /**
     * This is the page size sent by every userInfo-based loader. It is static and writable, so a
     * change made anywhere applies to all later requests from any instance.
     */
    public static int pageSize = 20;

    /**
     * Pages through userInfo sending only the page number. The first-page flag is derived as page
     * == 1, so page 1 passes true as the third refreshUI argument and page 2 passes false.
     */
    public void loadUserInfoList(LifecycleOwner owner, int page) {
        ArrayMap<String, Object> requestParam = new ArrayMap<>();
        requestParam.put("page", page);
        LiveRequestHelper.sendPageRequest(owner, 133, "userInfo", requestParam, NearByResponse.class, new ResultCallback<NearByResponse>() {


            @Override
            public void onFailure(int code, String message) {
                mvpView.getDataFail();
                mvpView.showMessage(message);
            }

            @Override
            public void onSuccess(NearByResponse nearByResponse) {
                mvpView.refreshUI(nearByResponse.getResponseBean(), true, page == 1);
            }

            @Override
            public void onServerFailure(int code, String message) {
                // onServerFailure first runs the base ResultCallback handling, then does the same
                // as onFailure: getDataFail plus the server message.
                super.onServerFailure(code, message);
                mvpView.getDataFail();
                mvpView.showMessage(message);
            }
        });
    }

    /**
     * Mirrors loadUserInfoList, with the same callbacks and first-page rule, differing only in the
     * request code and path string passed to sendPageRequest.
     */
    public void loadNearby(LifecycleOwner owner, int page) {
        ArrayMap<String, Object> requestParam = new ArrayMap<>();
        requestParam.put("page", page);
        LiveRequestHelper.sendPageRequest(owner, 134, "requestParam", requestParam, NearByResponse.class, new ResultCallback<NearByResponse>() {


            @Override
            public void onFailure(int code, String message) {
                mvpView.getDataFail();
                mvpView.showMessage(message);
            }

            @Override
            public void onSuccess(NearByResponse nearByResponse) {
                mvpView.refreshUI(nearByResponse.getResponseBean(), true, page == 1);
            }

            @Override
            public void onServerFailure(int code, String message) {
                super.onServerFailure(code, message);
                mvpView.getDataFail();
                mvpView.showMessage(message);
            }
        });
    }


    //推荐
    public void loadRecommendUsers(LifecycleOwner owner, int page, String city, double latitude, double longitude, HomeFilterBean filterBean, boolean isFirstPage) {
        // Unlike loadUserInfoList, the caller passes isFirstPage explicitly instead of having it
        // derived from page. The request nests userInfo inside an outer map.
        ArrayMap<String, Object> requestParam = new ArrayMap<>();
        ArrayMap<String, Object> userInfo = new ArrayMap<>();
        //用户id
        userInfo.put("userId", UserInfo.getInstance().getUserId());
        //当前页
        userInfo.put("page", page);
        userInfo.put("pageSize", pageSize);
        //当前城市
        userInfo.put("currentCity", city);

        //是否显示引导页
        userInfo.put("isShowGuide", true);

        userInfo.put("latitude", latitude);
        userInfo.put("longitude", longitude);

        //是否显示推荐
        boolean isRecommend = filterBean == null || filterBean.isRecommend();
        if (!isRecommend) {
            //所在地区
            if (filterBean != null && !TextUtils.isEmpty(filterBean.getHomeAddress())) {
                userInfo.put("homeAddress", filterBean.getHomeAddress());
            }
            //工作
            if (filterBean != null && !TextUtils.isEmpty(filterBean.getJob())) {
                userInfo.put("job", filterBean.getJob());
            }
            //# 开始身高
            if (filterBean != null && !TextUtils.isEmpty(filterBean.getStartHighly())) {
                userInfo.put("startHighly", filterBean.getStartHighly());
            }
            //结束身高
            if (filterBean != null && !TextUtils.isEmpty(filterBean.getEndHighly())) {
                userInfo.put("endHighly", filterBean.getEndHighly());
            }

            //年龄区间
            if (filterBean != null && filterBean.getAgeRange() != null) {
                // ageRange goes into the outer requestParam beside userInfo, while every other
                // filter field goes inside userInfo.
                requestParam.put("ageRange", filterBean.getAgeRange());
            }
        }
        userInfo.put("isRecommend", isRecommend);

        requestParam.put("userInfo", userInfo);
        // Both the cache callback and the fresh callback reach refreshUI. Only onSuccess sends
        // analytics, so data served from cache logs no fetch event.
        LiveRequestHelper.sendCachedRequest(owner, 16, "", requestParam, NearByResponse.class, new ResultCallback<NearByResponse>() {

            @Override
            public void onCacheSuccess(NearByResponse nearByResponse) {
                // Cached data always passes true as the second refreshUI argument, whatever the
                // filter says.
                mvpView.refreshUI(nearByResponse.getResponseBean(), true, isFirstPage);
            }

            @Override
            public void onFailure(int code, String message) {
                // Failures here call getDataFail without showing the server message, unlike
                // loadNearbyUsers.
                mvpView.getDataFail();
            }

            @Override
            public void onSuccess(NearByResponse nearByResponse) {
                // Fresh data passes filterBean.isRecommend() as the second argument, or true when
                // the filter is null, so a filtered list can differ from its cached rendering in
                // that flag.
                mvpView.refreshUI(nearByResponse.getResponseBean(), filterBean==null?true:filterBean.isRecommend(), isFirstPage);

                // 埋点
                ArrayMap<String,Object> param = new ArrayMap<>();
                param.put("source", "recommend");
                // For analytics, the first page logs a fresh fetch and any later page a load-more.
                if (isFirstPage) {
                    PointReporter.INSTANCE.report("home_list_fetch", param);
                } else {
                    PointReporter.INSTANCE.report("home_list_more_fetch", param);
                }
            }

            @Override
            public void onServerFailure(int code, String message) {
                super.onServerFailure(code, message);
                mvpView.getDataFail();
            }
        });
    }

    //最新
    public void loadNewUsers(LifecycleOwner owner, int page, String city, double latitude, double longitude, boolean isFirstPage) {
        // Builds the same userInfo as loadRecommendUsers but without the guide flag, filters or
        // isRecommend, and sends it with request code 66. Analytics use source "new".
        ArrayMap<String, Object> requestParam = new ArrayMap<>();
        ArrayMap<String, Object> userInfo = new ArrayMap<>();
        //用户id
        userInfo.put("userId", UserInfo.getInstance().getUserId());
        //当前页
        userInfo.put("page", page);
        userInfo.put("pageSize", pageSize);
        //当前城市
        userInfo.put("currentCity", city);
        userInfo.put("latitude", latitude);
        userInfo.put("longitude", longitude);
        requestParam.put("userInfo", userInfo);

        // Failures call only getDataFail and show no message, as in loadRecommendUsers and
        // loadGoodUsers.
        LiveRequestHelper.sendCachedRequest(owner, 66, "", requestParam, NearByResponse.class, new ResultCallback<NearByResponse>() {

            @Override
            public void onSuccess(NearByResponse nearByResponse) {
                mvpView.refreshUI(nearByResponse.getResponseBean(), true, isFirstPage);
                // 埋点
                ArrayMap<String,Object> param = new ArrayMap<>();
                param.put("source", "new");
                if (isFirstPage) {
                    PointReporter.INSTANCE.report("home_list_fetch", param);
                } else {
                    PointReporter.INSTANCE.report("home_list_more_fetch", param);
                }
            }

            @Override
            public void onServerFailure(int code, String message) {
                super.onServerFailure(code, message);
                mvpView.getDataFail();
            }

            @Override
            public void onCacheSuccess(NearByResponse nearByResponse) {
                mvpView.refreshUI(nearByResponse.getResponseBean(), true, isFirstPage);
            }

            @Override
            public void onFailure(int code, String message) {
                mvpView.getDataFail();
            }
        });
    }

    //优质
    public void loadGoodUsers(LifecycleOwner owner, int page, String city, double latitude, double longitude, boolean isFirstPage) {
        // Identical to loadNewUsers except for request code 65 and the analytics source "good".
        ArrayMap<String, Object> requestParam = new ArrayMap<>();
        ArrayMap<String, Object> userInfo = new ArrayMap<>();
        //用户id
        userInfo.put("userId", UserInfo.getInstance().getUserId());
        //当前页
        userInfo.put("page", page);
        userInfo.put("pageSize", pageSize);
        //当前城市
        userInfo.put("currentCity", city);
        userInfo.put("latitude", latitude);
        userInfo.put("longitude", longitude);
        requestParam.put("userInfo", userInfo);

        LiveRequestHelper.sendCachedRequest(owner, 65, "", requestParam, NearByResponse.class, new ResultCallback<NearByResponse>() {

            @Override
            public void onCacheSuccess(NearByResponse nearByResponse) {
                mvpView.refreshUI(nearByResponse.getResponseBean(), true, isFirstPage);
            }

            @Override
            public void onFailure(int code, String message) {
                mvpView.getDataFail();
            }

            @Override
            public void onSuccess(NearByResponse nearByResponse) {
                mvpView.refreshUI(nearByResponse.getResponseBean(), true, isFirstPage);
                // 埋点
                ArrayMap<String,Object> param = new ArrayMap<>();
                param.put("source", "good");
                if (isFirstPage) {
                    PointReporter.INSTANCE.report("home_list_fetch", param);
                } else {
                    PointReporter.INSTANCE.report("home_list_more_fetch", param);
                }
            }

            @Override
            public void onServerFailure(int code, String message) {
                super.onServerFailure(code, message);
                mvpView.getDataFail();
            }
        });
    }

    //附近
    public void loadNearbyUsers(LifecycleOwner owner, int page, String city, double latitude, double longitude, boolean isFirstPage) {
        // Same request shape as loadNewUsers with request code 90 and source "nearby". Unlike the
        // new and good loaders, both failure callbacks also show the server message.
        ArrayMap<String, Object> requestParam = new ArrayMap<>();
        ArrayMap<String, Object> userInfo = new ArrayMap<>();
        //用户id
        userInfo.put("userId", UserInfo.getInstance().getUserId());
        //当前页
        userInfo.put("page", page);
        userInfo.put("pageSize", pageSize);
        //当前城市
        userInfo.put("currentCity", city);
        userInfo.put("latitude", latitude);
        userInfo.put("longitude", longitude);
        requestParam.put("userInfo", userInfo);
        LiveRequestHelper.sendCachedRequest(owner, 90, "", requestParam, NearByResponse.class, new ResultCallback<NearByResponse>() {

            @Override
            public void onCacheSuccess(NearByResponse nearByResponse) {
                mvpView.refreshUI(nearByResponse.getResponseBean(), true, isFirstPage);
            }

            @Override
            public void onFailure(int code, String message) {
                mvpView.getDataFail();
                mvpView.showMessage(message);
            }

            @Override
            public void onSuccess(NearByResponse nearByResponse) {
                mvpView.refreshUI(nearByResponse.getResponseBean(), true, isFirstPage);
                ArrayMap<String,Object> param = new ArrayMap<>();
                param.put("source", "nearby");
                if (isFirstPage) {
                    PointReporter.INSTANCE.report("home_list_fetch", param);
                } else {
                    PointReporter.INSTANCE.report("home_list_more_fetch", param);
                }
            }

            @Override
            public void onServerFailure(int code, String message) {
                super.onServerFailure(code, message);
                mvpView.getDataFail();
                mvpView.showMessage(message);
            }
        });
    }

    /**
     * Holds the dialog last built by showRemoveBlackListDialog, so a visible one is not opened a
     * second time.
     */
    public DeleteDialog deleteDialog;

    public void showRemoveBlackListDialog(Context context, long targetUserId) {
        // If a dialog is already showing, the call returns and the new target id is dropped; the
        // open dialog still acts on the id it was built with.
        if (deleteDialog != null && deleteDialog.isShow())
            return;
        deleteDialog = new DeleteDialog(context);
        deleteDialog.setTitle("温馨提示");
        deleteDialog.setContent("您已将对方拉入黑名单，是否将对方移出黑名单");
        deleteDialog.setCancelTxt("否");
        deleteDialog.setSureTxt("是");
        // Confirm calls deleteBlacklist, casting the context to LifecycleOwner, so the context
        // passed in must implement it. The cancel button has no callback set here.
        deleteDialog.setCallBack(() -> {
            deleteBlacklist((LifecycleOwner) context, targetUserId);
        });
        new XPopup.Builder(context)
                .navigationBarColor(Color.BLACK)
                .asCustom(deleteDialog)
                .show();
    }

    //准备推荐
    public void loadPreRecommend(LifecycleOwner owner, int page, String city, double latitude, double longitude, HomeFilterBean filterBean) {
        // Builds the same request body as loadRecommendUsers, including the filter rules and the
        // ageRange placement, with the same request code 16. It sends it through sendBodyRequest
        // without a cache callback, hands the result to preRecommendData instead of refreshUI, and
        // reports no analytics.
        ArrayMap<String, Object> requestParam = new ArrayMap<>();
        ArrayMap<String, Object> userInfo = new ArrayMap<>();
        //用户id
        userInfo.put("userId", UserInfo.getInstance().getUserId());
        //当前页
        userInfo.put("page", page);
        userInfo.put("pageSize", pageSize);
        //当前城市
        userInfo.put("currentCity", city);

        userInfo.put("latitude", latitude);
        userInfo.put("longitude", longitude);
        //是否显示推荐
        boolean isRecommend = filterBean == null || filterBean.isRecommend();
        if (!isRecommend) {
            //所在地区
            if (filterBean != null && !TextUtils.isEmpty(filterBean.getHomeAddress())) {
                userInfo.put("homeAddress", filterBean.getHomeAddress());
            }
            //工作
            if (filterBean != null && !TextUtils.isEmpty(filterBean.getJob())) {
                userInfo.put("job", filterBean.getJob());
            }
            //开始身高
            if (filterBean != null && !TextUtils.isEmpty(filterBean.getStartHighly())) {
                userInfo.put("startHighly", filterBean.getStartHighly());
            }
            //结束身高
            if (filterBean != null && !TextUtils.isEmpty(filterBean.getEndHighly())) {
                userInfo.put("endHighly", filterBean.getEndHighly());
            }

            //年龄区间
            if (filterBean != null && filterBean.getAgeRange() != null) {
                requestParam.put("ageRange", filterBean.getAgeRange());
            }
        }
        userInfo.put("isRecommend", isRecommend);
        userInfo.put("isShowGuide", true);

        requestParam.put("userInfo", userInfo);
        LiveRequestHelper.sendBodyRequest(owner, 16, requestParam, NearByResponse.class, new ResultCallback<NearByResponse>() {

            @Override
            public void onSuccess(NearByResponse nearByResponse) {
                mvpView.preRecommendData(nearByResponse.getResponseBean());
            }

            @Override
            public void onFailure(int code, String message) {
                mvpView.getDataFail();
            }

            @Override
            public void onServerFailure(int code, String message) {
                super.onServerFailure(code, message);
                mvpView.getDataFail();
            }
        });
    }


    //--------------------要求定位权限开始---------------------------
    public void checkLocationPermission(AppCompatActivity activity) {
        //已有定位权限
        if (PermissionUtils.hasPermissions(activity, PermissionUtils.LOCATION_PERMISSIONS)) {
            // With permission already granted, location starts and the view is told at once, and
            // no tip dialog is shown.
            LocationHelper.getInstance(activity).startLocation();

            mvpView.locationPermissionSuccess();

            return;
        }
        // Otherwise a tip dialog is shown first. Its click callback passes the dialog, the
        // activity and a flag string on to requestLocationPermission.
        PermissionTipDialog permissionTipDialog = new PermissionTipDialog(activity);
        permissionTipDialog.setClickCallBack(flag -> requestLocationPermission(permissionTipDialog, activity, flag));
        new XPopup.Builder(activity)
                .navigationBarColor(Color.BLACK)
                .asCustom(permissionTipDialog)
                .show();
    }
    private void requestLocationPermission(PermissionTipDialog permissionTipDialog, AppCompatActivity activity, String flag) {
        // The tip is closed before the permission request starts.
        permissionTipDialog.dismiss();

        PermissionUtils.requestPermissions(activity, new PermissionUtils.PermissionCallback() {
            @Override
            public void onRequestSuccess() {
                // On a grant, a MessageEvent built with 64 is posted on the default EventBus
                // before location starts and the view is notified.
                EventBus.getDefault().post(new MessageEvent(64));
                LocationHelper.getInstance(activity).startLocation();

                mvpView.locationPermissionSuccess();
            }

            @Override
            public void onExplainResult(List<String> explainList) {

            }

            @Override
            public void onRequestFail() {

                // Counts refusals per user. The counter lives in an SPUtils store named by the
                // current user id, so each account keeps its own count; a stored 2 becomes 3.
                int refusePermissionNum = SPUtils.getInstance(UserInfo.getInstance().getUserId()).getInt("sp_refuse_click_num", 0);
                refusePermissionNum = refusePermissionNum + 1;
                SPUtils.getInstance(UserInfo.getInstance().getUserId()).put("sp_refuse_click_num", refusePermissionNum);
            }

            @Override
            public void onForwardToSettings(List<String> noPermissionList) {
                // When the request is forwarded to settings, the app details settings page opens
                // so that permission can be granted by hand.
                AppUtils.launchAppDetailsSettings();
            }
        }, PermissionUtils.LOCATION_PERMISSIONS);
    }
    //--------------------要求定位权限结束---------------------------

    //推送视频
    public void loadVideoPushData(LifecycleOwner owner) {
        // Fetches push call data with no parameters and passes the response bean to
        // refreshVideoPushData; the failure callback leaves the view unchanged.
        LiveRequestHelper.sendEmptyRequest(owner, 135, PushCallResponse.class, new ResultCallback<PushCallResponse>() {
            @Override
            public void onFailure(int code, String message) {

            }

            @Override
            public void onSuccess(PushCallResponse pushCallResponse) {
                mvpView.refreshVideoPushData(pushCallResponse.getResponseBean());
            }
        });
    }

    /**
     * Holds the last video match dialog built; dismissVideoMatchDialog and the push listener's
     * onDismiss both read it.
     */
    public VideoMatchDialog videoMatchDialog;
    public void showVideoMatchDialog(LifecycleOwner owner, FragmentActivity activity, PushCallResponse pushCallResponse){
        // As with the blacklist dialog, a visible dialog blocks a new one, so new push data is not
        // shown until it closes.
        if (videoMatchDialog != null && videoMatchDialog.isShow()) {
            return;
        }
        videoMatchDialog = new VideoMatchDialog(activity);
        videoMatchDialog.setUserInfo(pushCallResponse);
        videoMatchDialog.setLifecycleOwner(owner);
        videoMatchDialog.setCallback(new VideoMatchDialog.Callback() {
            @Override
            public void onSelect(String userId, int type) {

                // Selecting a user starts a call through the shared TRTCCallHelper instance with
                // the chosen user id and type; the other arguments are fixed.
                TRTCCallHelper.getInstance().startCall(activity, userId, 1, false, 5, type);
            }
        });
        new XPopup.Builder(activity)
                .navigationBarColor(Color.BLACK)
                .asCustom(videoMatchDialog)
                .show();
    }

    public void dismissVideoMatchDialog() {
        // The field is never cleared after dismissal, so this and the push listener keep reaching
        // the same dialog object until a new one is built.
        if (videoMatchDialog != null) {
            videoMatchDialog.dismiss();
        }
    }

    public void clearPushCallback() {
        // Sets the shared helper's listener to null, undoing registerPushCallback.
        TRTCCallHelper.getInstance().setCallListener(null);
    }

    @Override
    public void handleApiError(Exception e) {

    }


    public void registerPushCallback() {
        // Installs a listener on the shared helper whose onDismiss closes this presenter's video
        // match dialog. It stays tied to this instance until clearPushCallback is called.
        TRTCCallHelper.getInstance().setCallListener(new CallListener() {
            @Override
            public void onDismiss() {
                if (videoMatchDialog != null) {
                    videoMatchDialog.dismiss();
                }
            }
            @Override
            public void onCancel() {

            }
        });

    }
}
