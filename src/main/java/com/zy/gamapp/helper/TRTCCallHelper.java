package com.zy.gamapp.helper;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.trtc.calling.TRTCCalling;

import call.CallListener;

/**
 * Starts one-to-one calls through the call service and tells the one CallListener set when the
 * call's screen goes away.
 */
public class TRTCCallHelper {

    private static final TRTCCallHelper INSTANCE = new TRTCCallHelper();

    private CallListener callListener;

    private TRTCCallHelper() {
        TRTCCalling.sharedInstance().setDelegate(userId -> {
            CallListener listener = callListener;
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    public static TRTCCallHelper getInstance() {
        return INSTANCE;
    }

    /** Replaces the listener; null clears it. */
    public void setCallListener(CallListener listener) {
        callListener = listener;
    }

    public boolean isCalling() {
        return TRTCCalling.sharedInstance().getCallingUserId() != null;
    }

    /**
     * Calls the user. role 1 is the caller; source tells where the call was started (5: a video
     * match); callType 1 is video, 2 voice. While another call is on, the listener hears onCancel.
     */
    public void startCall(FragmentActivity activity, String userId, int role, boolean isGroup, int source, int callType) {
        if (!TRTCCalling.sharedInstance().call(userId, callType)) {
            ToastUtil.toastShortMessage("您正在通话中，请稍后再尝试");
            if (callListener != null) {
                callListener.onCancel();
            }
        }
    }

    /** A call invite that waits for its anti-cheat token (see TrtcCallResultCallback). */
    public static class CallInviter {
        /** The token the started call went out with. */
        public String ydAntiCheatToken;

        /** The token is here: the call starts (as the caller) with it. */
        public static void onTokenReceived(CallInviter inviter, FragmentActivity activity, String userId, int callType, long timestamp, String ydAntiCheatToken) {
            inviter.ydAntiCheatToken = ydAntiCheatToken;
            getInstance().startCall(activity, userId, 1, false, 5, callType);
        }
    }
}
