/*
 * Starts the fate-match flow and reports its outcome to whoever listens on EventBus.
 * startFateMatch runs a series of state checks and opens FateMatchActivity over the current top
 * activity only when every check passes. requestAntiCheatToken first fetches a token through
 * CallbackDispatcher, then calls requestFateMatch with that token and the top activity. Every
 * outcome is posted as an EVENT_MATCH_RESULT MessageEvent. showRechargeDialog is the separate path
 * for topping up diamonds.
 */
package com.zy.gamapp.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ActivityUtils;
import com.lxj.xpopup.XPopup;
import com.tencent.liteav.showlive.ui.common.LiveConstants;
import com.tencent.qcloud.tim.uikit.config.CallConfig;
import com.tencent.qcloud.tim.uikit.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import android.graphics.Color;
import com.zy.gamapp.dialogs.RechargeBottomDialog;
import com.zy.gamapp.family.Router;
import com.zy.gamapp.model.responseBean.FateMatchResponse;
import com.zy.gamapp.network.LiveRequestHelper;
import com.zy.gamapp.network.ResultCallback;
import com.zy.gamapp.ui.home.homefragment.FateMatchActivity;
import com.zy.gamapp.utils.ChatUtils;

import al.CallingStateChecker;

import org.greenrobot.eventbus.EventBus;

import common.CallbackDispatcher;

import pl.DiamondConfig;

public class FateMatchHelper {

    /**
     * Shared instance returned by getInstance; the class keeps no state of its own, so every
     * method behaves the same through it.
     */
    public static FateMatchHelper INSTANCE = new FateMatchHelper();

    public static FateMatchHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The checks run in order and the first one that fails ends the call. Of these checks, only
     * the in-call and in-live cases show a toast here.
     */
    public void startFateMatch(Context context) {
        // 判断当前状态
        if (!ChatUtils.checkState(context)) {
            return;
        }
        if (CallConfig.isSmallCalling) {
            ToastUtil.toastShortMessage("您正在通话中，请稍后再尝试");
            return;
        }
        if (LiveConstants.isInLive) {
            ToastUtil.toastShortMessage("正在观看直播中，请稍后再尝试");
            return;
        }
        if (Router.INSTANCE.isInTalkLiveRoom()) {
            return;
        }
        if (CallingStateChecker.isCalling()) {
            return;
        }

        // The activity is taken from ActivityUtils rather than from the passed context, so the
        // screen opens over whatever is on top at this moment.
        openFateMatchActivity(ActivityUtils.getTopActivity());
    }

    /**
     * Target of the token callback. It ignores any caller context and uses the top activity, which
     * requestFateMatch then casts to LifecycleOwner.
     */
    private void requestFateMatchWithToken(String token) {
        requestFateMatch(ActivityUtils.getTopActivity(), token);
    }

    public void requestAntiCheatToken() {
        CallbackDispatcher.fetchToken(this::requestFateMatchWithToken);
    }

    /**
     * Builds the body {"sendIM": {"type": "1"}, "ydAntiCheatToken": token} and sends request 60.
     * The context must be a LifecycleOwner, or the cast throws ClassCastException before any
     * request is made.
     */
    public void requestFateMatch(Context context, String ydAntiCheatToken) {
        ArrayMap<String, String> sendIm = new ArrayMap<>();
        sendIm.put("type", "1");
        ArrayMap<String, Object> param = new ArrayMap<>();
        param.put("sendIM", sendIm);
        param.put("ydAntiCheatToken", ydAntiCheatToken);
        LiveRequestHelper.request((LifecycleOwner) context, 60, param, FateMatchResponse.class, new ResultCallback<FateMatchResponse>() {
            @Override
            public void onSuccess(FateMatchResponse responseBean) {
                // Success, failure and insufficient diamonds all post EVENT_MATCH_RESULT; subscribers
                // tell them apart by the payload: the response, -1 or -2.
                postMatchResult(context, responseBean.getResponseBean());
            }

            @Override
            public void onFailure(int code, String message) {
                // Failure code 9 is treated as insufficient diamonds and posts -2. Any other code
                // shows the server's message and posts -1.
                if (code == 9) {
                    ToastUtil.toastShortMessage("钻石不足");
                    EventBus.getDefault().post(new MessageEvent(FateMatchActivity.EVENT_MATCH_RESULT, -2));
                } else {
                    ToastUtil.toastShortMessage(message);
                    EventBus.getDefault().post(new MessageEvent(FateMatchActivity.EVENT_MATCH_RESULT, -1));
                }
            }
        });
    }

    /**
     * Opens the recharge sheet in the "CHAT" scene, with the required diamond amount read from
     * DiamondConfig at call time.
     */
    public final void showRechargeDialog(Context context) {
        RechargeBottomDialog rechargeDialog = new RechargeBottomDialog(context);
        rechargeDialog.setScene("CHAT");
        rechargeDialog.setRequireDiamond(DiamondConfig.INSTANCE.getRequireDiamond());
        new XPopup.Builder(context)
                .navigationBarColor(Color.BLACK)
                .asCustom(rechargeDialog)
                .show();
    }

    /**
     * Thin pass-through; the context argument is not used by postMatchEvent.
     */
    private void postMatchResult(Context context, FateMatchResponse matchResponse) {
        postMatchEvent(context, matchResponse);
    }

    public final void postMatchEvent(Context context, FateMatchResponse responseBean) {
        EventBus.getDefault().post(new MessageEvent(FateMatchActivity.EVENT_MATCH_RESULT, responseBean));
    }

    /**
     * Launches with a plain intent and no extras, so FateMatchActivity receives no match data at
     * start.
     */
    public final void openFateMatchActivity(Activity activity) {
        activity.startActivity(new Intent(activity, FateMatchActivity.class));
    }

}
