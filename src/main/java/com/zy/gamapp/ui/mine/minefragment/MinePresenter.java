package com.zy.gamapp.ui.mine.minefragment;

import android.app.Activity;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.FileIOUtils;
import com.zy.gamapp.base.BasePresenter;
import com.zy.gamapp.model.responseBean.DressUp;
import com.zy.gamapp.model.responseBean.MineResponse;
import com.zy.gamapp.model.responseBean.SignInResponse;
import com.zy.gamapp.model.responseBean.VipTaskResponse;
import com.zy.gamapp.network.HttpManager;
import com.zy.gamapp.network.LiveRequestHelper;
import com.zy.gamapp.network.ResultCallback;
import com.zy.gamapp.network.UrlHelper;

import java.io.File;

/** The mine page's requests: profile (701), member reward (702/703), check-in (704/705), avatar upload (715). */
public class MinePresenter extends BasePresenter<MineView> {

    public void loadMineInfo(LifecycleOwner owner) {
        LiveRequestHelper.query(owner, 701, MineResponse.class, new ResultCallback<MineResponse>() {
            @Override
            public void onSuccess(MineResponse result) {
                if (isViewAttached()) mvpView.onMineInfoLoaded(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isViewAttached()) mvpView.onRequestFailed(701, msg);
            }
        });
    }

    /** Reloads what the page shows: the profile and the member reward (which reloads the check-in). */
    public void refreshPage(LifecycleOwner owner) {
        loadMineInfo(owner);
        loadVipTask(owner);
    }

    public void loadVipTask(LifecycleOwner owner) {
        LiveRequestHelper.query(owner, 702, VipTaskResponse.class, new ResultCallback<VipTaskResponse>() {
            @Override
            public void onSuccess(VipTaskResponse result) {
                if (isViewAttached()) mvpView.onVipTaskResponse(TextUtils.isEmpty(result.getTaskId()) ? null : result);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isViewAttached()) mvpView.onVipTaskResponse(null);
            }
        });
    }

    public void claimVipReward(String taskId) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("taskId", taskId);
        LiveRequestHelper.request(owner(), 703, "vipTaskReward", params, Object.class, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (isViewAttached()) mvpView.onVipRewardClaimed();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isViewAttached()) mvpView.onError(msg);
            }
        });
    }

    public void loadSignInTasks(LifecycleOwner owner) {
        LiveRequestHelper.query(owner, 704, SignInResponse.class, new ResultCallback<SignInResponse>() {
            @Override
            public void onSuccess(SignInResponse result) {
                if (isViewAttached()) mvpView.onSignInResponse(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isViewAttached()) mvpView.onError(msg);
            }
        });
    }

    public void signIn(Activity activity, String seq) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("seq", seq);
        LiveRequestHelper.request((FragmentActivity) activity, 705, "userSignIn", params, SignInResponse.class, new ResultCallback<SignInResponse>() {
            @Override
            public void onSuccess(SignInResponse result) {
                if (isViewAttached()) mvpView.onSignInSuccess(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isViewAttached()) mvpView.onError(msg);
            }
        });
    }

    /** Uploads the picture; the view gets its URL ("" when it could not be read or uploaded). */
    public void uploadAvatar(File file) {
        if (file == null) {
            // The picture could not be read (ImageCompressor gives null).
            if (isViewAttached()) {
                mvpView.onAvatarUploaded("");
                mvpView.onError("图片读取失败");
            }
            return;
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("name", file.getName());
        params.put("content", Base64.encodeToString(FileIOUtils.readFile2BytesByStream(file), Base64.NO_WRAP));
        LiveRequestHelper.request(owner(), 715, "uploadFile", params, UploadResult.class, new ResultCallback<UploadResult>() {
            @Override
            public void onSuccess(UploadResult result) {
                if (isViewAttached()) mvpView.onAvatarUploaded(result.url);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isViewAttached()) {
                    mvpView.onAvatarUploaded("");
                    mvpView.onError(msg);
                }
            }
        });
    }

    /** The avatar frame's animation file. */
    public String getDressUpSource(DressUp dressUp) {
        return UrlHelper.getFullUrl(dressUp.getSourceUrl());
    }

    @Override
    public void handleApiError(Exception e) {
        if (isViewAttached()) mvpView.onError(HttpManager.getErrorMessage(e));
    }

    private LifecycleOwner owner() {
        return (LifecycleOwner) mvpView;
    }

    static class UploadResult {
        String url;
    }
}
