/*
 * Sends the fate-match requests through LiveRequestHelper and passes each outcome to the
 * FateMatchView held as mvpView, so the view only reacts to callbacks. Each request method stands
 * alone and hands its LifecycleOwner on to the helper together with a request number, an optional
 * action and a body map. Most failures show the server message on the view; failure code 9 of the
 * match request and any failure of the balance request go to their own view callbacks instead.
 * showMatchPopup is the one method that drives UI directly, passing a confirmed choice on to
 * FateMatchHelper.
 */
package com.zy.gamapp.ui.home.homefragment;

import android.app.Activity;
import android.util.ArrayMap;

import androidx.lifecycle.LifecycleOwner;

import com.lxj.xpopup.XPopup;
import android.graphics.Color;
import com.zy.gamapp.base.BasePresenter;
import com.zy.gamapp.dialogs.BaseXpopup;
import com.zy.gamapp.helper.FateMatchHelper;
import com.zy.gamapp.model.responseBean.BlanceResponse;
import com.zy.gamapp.model.responseBean.FateMatchResponse;
import com.zy.gamapp.model.responseBean.FateOpenFaceResponse;
import com.zy.gamapp.network.LiveRequestHelper;
import com.zy.gamapp.network.ResultCallback;

public class HomeFatePresenter extends BasePresenter<FateMatchView> {

    @Override
    public void handleApiError(Exception e) {
    }


    /**
     * A failure shows its message, as the other requests do.
     */
    public void requestFateInfo(LifecycleOwner lifecycleOwner) {
        LiveRequestHelper.requestWithoutParams(lifecycleOwner, 57, FateMatchResponse.class, new ResultCallback<FateMatchResponse>() {
            @Override
            public void onSuccess(FateMatchResponse response) {
                mvpView.onFateInfoResult(response.getResponseBean());
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.showMessage(msg);
            }
        });
    }
    public void requestFateState(LifecycleOwner lifecycleOwner) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("type", "1");
        // Sends the same {"type": "1"} body and "sendIM" action as requestFateMatch but under a
        // different request number; the response body is ignored and the view is only told that
        // the call succeeded.
        LiveRequestHelper.requestWithAction(lifecycleOwner, 58, "sendIM", map, FateMatchResponse.class, new ResultCallback<FateMatchResponse>() {
            @Override
            public void onSuccess(FateMatchResponse response) {
                mvpView.onFateStateSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.showMessage(msg);
            }
        });
    }
    public void requestFateMatch(LifecycleOwner lifecycleOwner) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("type", "1");
        LiveRequestHelper.requestWithAction(lifecycleOwner, 60, "sendIM", map, FateMatchResponse.class, new ResultCallback<FateMatchResponse>() {
            @Override
            public void onSuccess(FateMatchResponse response) {
                mvpView.onMatchResult(response.getResponseBean());
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure code 9 goes to its own view callback instead of a message, so the view
                // can react to it separately; every other code shows the server message.
                if (code == 9) {
                    mvpView.onMatchUnavailable();
                } else {
                    mvpView.showMessage(msg);
                }
            }
        });
    }
    public void toggleOpenFace(LifecycleOwner lifecycleOwner,boolean isOpen) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        // The body carries the opposite of the current state: with isOpen true it sends openFace
        // false, and on success the view receives that same false, so the view's state changes
        // only after the server accepts it and a failure leaves it as it was.
        map.put("openFace", !isOpen);
        LiveRequestHelper.requestWithAction(lifecycleOwner, 61, "sendIM", map, FateOpenFaceResponse.class, new ResultCallback<FateOpenFaceResponse>() {
            @Override
            public void onSuccess(FateOpenFaceResponse response) {
                mvpView.onOpenFaceChanged(!isOpen);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.showMessage(msg);
            }
        });
        
    }
    
    public void showMatchPopup(Activity activity,String message) {
        // With a null activity the method does nothing, since both the popup builder and the
        // cancel action need it.
        if (activity != null) {
            BaseXpopup baseXpopup = new BaseXpopup(activity);
            baseXpopup.setContent(message);
            baseXpopup.setCancelText("退出");
            baseXpopup.setConfirmText("开启匹配");
            baseXpopup.setOnBtnClickListener(new BaseXpopup.OnBtnClickListener() {
                @Override
                public void onConfirm() {
                    FateMatchHelper.getInstance().requestAntiCheatToken();
                }

                @Override
                public void cancel() {
                    activity.finish();
                }
            });
            // Back press and outside touches cannot dismiss the popup, so it closes only through
            // its two buttons: confirm asks FateMatchHelper for its anti-cheat token, cancel
            // finishes the activity.
            new XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false).navigationBarColor(Color.BLACK).asCustom(baseXpopup).show();
        }
    }

    public void requestDiamondBalance(LifecycleOwner lifecycleOwner) {
        // Unlike the other requests this goes through getWithoutParams, and a failure goes to
        // onDiamondBalanceFailure rather than showMessage, leaving the view to decide how to show
        // it.
        LiveRequestHelper.getWithoutParams(lifecycleOwner, 234, BlanceResponse.class, new ResultCallback<BlanceResponse>() {
            @Override
            public void onSuccess(BlanceResponse response) {
                BlanceResponse result = response.getResponseBean();
                mvpView.onDiamondBalance(result.diamondBalance);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.onDiamondBalanceFailure(msg);
            }
        });
    }

}
