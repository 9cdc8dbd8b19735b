/*
 * Loads pages of users by city and coordinates, either unfiltered or narrowed by a HomeFilterBean,
 * and handles the location permission that supplies those coordinates. Every loader builds an
 * outer map whose "userInfo" entry holds the user id, page, city, latitude and longitude, then
 * passes it to LiveRequestHelper under a request number. The filter-aware loaders add optional
 * filter fields. Results reach the NearbyView through preRecommendData or refreshUI. Location
 * starts either at once in checkLocationPermission or after a tip dialog whose
 * PermissionTipCallback calls back into requestLocationPermission, which runs the system request.
 */
package com.zy.gamapp.ui.home.homefragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lxj.xpopup.XPopup;
import com.tencent.liteav.login.UserInfo;
import com.tencent.qcloud.tim.uikit.eventbus.MessageEvent;
import com.zy.gamapp.base.BasePresenter;
import com.zy.gamapp.dialogs.PermissionTipDialog;
import com.zy.gamapp.model.requestBean.HomeFilterBean;
import com.zy.gamapp.model.responseBean.NearByResponse;
import com.zy.gamapp.network.LiveRequestHelper;
import com.zy.gamapp.network.ResultCallback;
import com.zy.gamapp.utils.PermissionUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import helper.LocationHelper;

public class NearbyPresenter extends BasePresenter<NearbyView> {
    /**
     * Each loader below takes its own page argument, which shadows this field inside it, so the
     * value sent is the argument and not this field.
     */
    public int page = 1;
    public final static String TAG = "NearbyPresenter";

    @Override
    public void handleApiError(Exception e) {
    }

    /**
     * Uses request 16 with a fixed pageSize of 50; the maps are rebuilt on every call, so nothing
     * from an earlier page carries over into the next body.
     */
    public void loadRecommendedUsers(LifecycleOwner lifecycleOwner, int page, String city, double lat, double lng, HomeFilterBean filterBean) {
        ArrayMap map = new ArrayMap<>();
        ArrayMap<String, Object> userMap = new ArrayMap<>();
        userMap.put("userId", UserInfo.getInstance().getUserId());
        userMap.put("page", page);
        userMap.put("pageSize", 50);
        userMap.put("currentCity", city);
        userMap.put("latitude", lat);
        userMap.put("longitude", lng);
        // A null filterBean counts as not recommended, so the filter branch runs, but each check
        // in it is null-guarded and adds nothing; the body then holds only the base fields and
        // isRecommend false.
        boolean isRecommend = filterBean != null && filterBean.isRecommend();
        if (!isRecommend) {
            // Text filters are added only when TextUtils.isEmpty is false, that is for a non-null,
            // non-empty value; otherwise the key is left out of userInfo entirely.
            if (filterBean != null && !TextUtils.isEmpty(filterBean.getHomeAddress())) {
                userMap.put("homeAddress", filterBean.getHomeAddress());
            }
            if (filterBean != null && !TextUtils.isEmpty(filterBean.getJob())) {
                userMap.put("job", filterBean.getJob());
            }
            if (filterBean != null && !TextUtils.isEmpty(filterBean.getStartHighly())) {
                userMap.put("startHighly", filterBean.getStartHighly());
            }
            if (filterBean != null && !TextUtils.isEmpty(filterBean.getEndHighly())) {
                userMap.put("endHighly", filterBean.getEndHighly());
            }
            // ageRange goes into the outer map beside userInfo, not inside it like the other
            // filter fields.
            if (filterBean != null && filterBean.getAgeRange() != null) {
                map.put("ageRange", filterBean.getAgeRange());
            }
        }
        // When isRecommend is true every filter is skipped, e.g. a bean with a job set and
        // isRecommend true sends no job key, only the base fields and isRecommend true.
        userMap.put("isRecommend", isRecommend);
        map.put("userInfo", userMap);
        LiveRequestHelper.requestData(lifecycleOwner, 16, map, NearByResponse.class, new ResultCallback<NearByResponse>() {
            @Override
            public void onSuccess(NearByResponse response) {
                mvpView.preRecommendData(response.getResponseBean());
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.onRecommendFailure();
            }

            // super.onServerFailure runs first so the base callback's handling is kept, then the
            // view gets the same failure call as onFailure.
            @Override
            public void onServerFailure(int code, String msg) {
                super.onServerFailure(code, msg);
                mvpView.onRecommendFailure();
            }
        });
    }

    /**
     * Builds the same body as loadRecommendedUsers without pageSize and sends it through the
     * cached request. isPage is passed through to refreshUI.
     */
    public void loadFilteredUsers(LifecycleOwner lifecycleOwner, int page, String city, double lat, double lng, HomeFilterBean filterBean, boolean isPage) {
        ArrayMap map = new ArrayMap();
        ArrayMap<String, Object> userMap = new ArrayMap<>();
        userMap.put("userId", UserInfo.getInstance().getUserId());
        userMap.put("page", page);
        userMap.put("currentCity", city);
        userMap.put("latitude", lat);
        userMap.put("longitude", lng);
        // Same rule as in loadRecommendedUsers: a null filterBean gives false here.
        boolean isRecommend = filterBean == null ? false : filterBean.isRecommend();
        if (!isRecommend) {
            if (filterBean != null && !TextUtils.isEmpty(filterBean.getHomeAddress())) {
                userMap.put("homeAddress", filterBean.getHomeAddress());
            }
            if (filterBean != null && !TextUtils.isEmpty(filterBean.getJob())) {
                userMap.put("job", filterBean.getJob());
            }
            if (filterBean != null && !TextUtils.isEmpty(filterBean.getStartHighly())) {
                userMap.put("startHighly", filterBean.getStartHighly());
            }
            if (filterBean != null && !TextUtils.isEmpty(filterBean.getEndHighly())) {
                userMap.put("endHighly", filterBean.getEndHighly());
            }
            if (filterBean != null && filterBean.getAgeRange() != null) {
                map.put("ageRange", filterBean.getAgeRange());
            }
        }
        userMap.put("isRecommend", isRecommend);
        map.put("userInfo", userMap);
        LiveRequestHelper.requestWithCache(lifecycleOwner, 16, "", map, NearByResponse.class, new ResultCallback<NearByResponse>() {
            @Override
            public void onSuccess(NearByResponse response) {
                // isResult is true for a null bean and otherwise the bean's own isRecommend,
                // independent of the isRecommend value sent in the body; isPage is passed through
                // unchanged.
                mvpView.refreshUI(response.getResponseBean(), filterBean == null ? true : filterBean.isRecommend(), isPage);
            }

            @Override
            public void onCacheSuccess(NearByResponse response) {
                // Cached data always reports isResult true, whatever the filter.
                mvpView.refreshUI(response.getResponseBean(), true, isPage);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.onRecommendFailure();
            }

            @Override
            public void onServerFailure(int code, String msg) {
                super.onServerFailure(code, msg);
                mvpView.onRecommendFailure();
            }
        });
    }


    /**
     * Uses request 90 with no filters and no pageSize; isPage is page == 1, so page 1 gives true
     * and page 2 gives false. Both failure kinds show the server message.
     */
    public void loadNearby(LifecycleOwner lifecycleOwner, int page, String city, double lat, double lng) {
        ArrayMap map = new ArrayMap<>();
        ArrayMap<String, Object> userMap = new ArrayMap<>();
        userMap.put("userId", UserInfo.getInstance().getUserId());
        userMap.put("page", page);
        userMap.put("currentCity", city);
        userMap.put("latitude", lat);
        userMap.put("longitude", lng);
        map.put("userInfo", userMap);
        LiveRequestHelper.requestWithCache(lifecycleOwner, 90, "", map, NearByResponse.class, new ResultCallback<NearByResponse>() {
            @Override
            public void onCacheSuccess(NearByResponse response) {
                mvpView.refreshUI(response.getResponseBean(), true, page == 1);
            }

            @Override
            public void onSuccess(NearByResponse response) {
                mvpView.refreshUI(response.getResponseBean(), true, page == 1);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.showMessage(msg);
            }

            @Override
            public void onServerFailure(int code, String msg) {
                super.onServerFailure(code, msg);
                mvpView.showMessage(msg);
            }
        });
    }

    /**
     * Same body and refreshUI mapping as loadNearby under request 66, but a server failure only
     * runs the base handling and shows nothing on the view.
     */
    public void loadNearbyList(LifecycleOwner lifecycleOwner, int page, String city, double lat, double lng) {
        ArrayMap map = new ArrayMap<>();
        ArrayMap<String, Object> userMap = new ArrayMap<>();
        userMap.put("userId", UserInfo.getInstance().getUserId());
        userMap.put("page", page);
        userMap.put("currentCity", city);
        userMap.put("latitude", lat);
        userMap.put("longitude", lng);
        map.put("userInfo", userMap);
        LiveRequestHelper.requestWithCache(lifecycleOwner, 66, "", map, NearByResponse.class, new ResultCallback<NearByResponse>() {
            @Override
            public void onCacheSuccess(NearByResponse response) {
                mvpView.refreshUI(response.getResponseBean(), true, page == 1);
            }

            @Override
            public void onSuccess(NearByResponse response) {
                mvpView.refreshUI(response.getResponseBean(), true, page == 1);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.showMessage(msg);
            }

            @Override
            public void onServerFailure(int code, String msg) {
                super.onServerFailure(code, msg);
            }
        });
    }

    /**
     * Same as loadNearbyList under request 65, including the server-failure path that leaves the
     * view untouched.
     */
    public void loadNearbyPage(LifecycleOwner lifecycleOwner, int page, String city, double lat, double lng) {
        ArrayMap map = new ArrayMap<>();
        ArrayMap<String, Object> userMap = new ArrayMap<>();
        userMap.put("userId", UserInfo.getInstance().getUserId());
        userMap.put("page", page);
        userMap.put("currentCity", city);
        userMap.put("latitude", lat);
        userMap.put("longitude", lng);
        map.put("userInfo", userMap);
        LiveRequestHelper.requestWithCache(lifecycleOwner, 65, "", map, NearByResponse.class, new ResultCallback<NearByResponse>() {
            @Override
            public void onCacheSuccess(NearByResponse response) {
                mvpView.refreshUI(response.getResponseBean(), true, page == 1);
            }

            @Override
            public void onSuccess(NearByResponse response) {
                mvpView.refreshUI(response.getResponseBean(), true, page == 1);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.showMessage(msg);
            }

            @Override
            public void onServerFailure(int code, String msg) {
                super.onServerFailure(code, msg);
            }
        });
    }


    /**
     * Package-private entry that PermissionTipCallback calls once the tip dialog reports a result.
     */
    void requestLocationPermission(PermissionTipDialog dialog, AppCompatActivity activity, String value) {
        // The tip dialog is dismissed before the system request starts, so the two are not on
        // screen at once.
        dialog.dismiss();
        PermissionUtils.requestPermissions(activity, new PermissionUtils.PermissionCallback() {
            @Override
            public void onRequestFail() {
                // count how often the user refused the permission
                SPUtils instance = SPUtils.getInstance(UserInfo.getInstance().getUserId());
                // The counter lives in an SPUtils file named after the current user id, so each
                // user on the device keeps a separate count; it defaults to 0, so the first
                // refusal stores 1.
                instance.put("sp_refuse_click_num", instance.getInt("sp_refuse_click_num", 0) + 1);
            }

            @Override
            public void onRequestSuccess() {
                // The granted path posts MessageEvent(64) before starting location and notifying
                // the view; the already-granted path in checkLocationPermission does the same two
                // steps but posts no event.
                EventBus.getDefault().post(new MessageEvent(64));
                LocationHelper.getInstance(activity).startLocation();
                mvpView.locationPermissionSuccess();
            }

            @Override
            public void onExplainResult(List<String> rejectedPermissions) {

            }

            @Override
            public void onForwardToSettings(List<String> forwardPermissions) {
                // When the permission can only be changed in system settings, this opens the app's
                // details page there; nothing is reported back to the view.
                AppUtils.launchAppDetailsSettings();
            }
        }, PermissionUtils.LOCATION_PERMISSIONS);
    }

    /**
     * When location permission is already held, starts location and tells the view. Otherwise
     * shows the tip dialog, whose callback dismisses it and starts the system request.
     */
    public void checkLocationPermission(AppCompatActivity activity) {
        // The already-granted path returns early, so no dialog is built.
        if (PermissionUtils.hasPermissions(activity, PermissionUtils.LOCATION_PERMISSIONS)) {
            LocationHelper.getInstance(activity).startLocation();
            mvpView.locationPermissionSuccess();
            return;
        }
        final PermissionTipDialog dialog = new PermissionTipDialog(activity);
        // The callback keeps this presenter, the dialog and the activity, so a click can dismiss
        // the dialog and start the permission request.
        dialog.setClickCallBack(new PermissionTipCallback(this, dialog, activity));
        new XPopup.Builder(activity).navigationBarColor(Color.BLACK).asCustom(dialog).show();
    }

}
