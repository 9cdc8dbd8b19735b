/*
 * Keeps a pending call's inviter, activity, callee ID, call type and timestamp. When the dialog
 * callback delivers its result, it treats that result as the anti-cheat token and passes
 * everything to CallInviter.onTokenReceived.
 */
package com.zy.gamapp.helper;

import androidx.fragment.app.FragmentActivity;

import oj.DialogCallback;

public final class TrtcCallResultCallback implements DialogCallback {

    public final TRTCCallHelper.CallInviter inviter;
    public final FragmentActivity activity;
    public final String userId;
    public final int callType;
    public final long timestamp;

    public TrtcCallResultCallback(TRTCCallHelper.CallInviter inviter, FragmentActivity activity, String userId, int callType, long timestamp) {
        this.inviter = inviter;
        this.activity = activity;
        this.userId = userId;
        this.callType = callType;
        this.timestamp = timestamp;
    }

    @Override
    public final void onResult(Object item) {
        // The cast assumes the result is a String; any other non-null type throws
        // ClassCastException.
        String ydAntiCheatToken = (String) item;
        TRTCCallHelper.CallInviter.onTokenReceived(inviter, activity, userId, callType, timestamp, ydAntiCheatToken);
    }
}
