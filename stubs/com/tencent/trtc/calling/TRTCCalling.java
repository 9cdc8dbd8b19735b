// Stand-in for Tencent's TRTC one-to-one call service (not to be had here): one call at a time, kept in memory.
package com.tencent.trtc.calling;

import android.os.Handler;
import android.os.Looper;

/** Places a call and ends it; the delegate hears of the end on the main thread. */
public final class TRTCCalling {

    /** Told when the call is over. */
    public interface Delegate {
        void onCallEnd(String userId);
    }

    private static final TRTCCalling INSTANCE = new TRTCCalling();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Delegate delegate;
    private String callingUserId;

    public static TRTCCalling sharedInstance() {
        return INSTANCE;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Calls the user: 1 video, 2 voice. False while another call is on. */
    public synchronized boolean call(String userId, int type) {
        if (callingUserId != null) {
            return false;
        }
        callingUserId = userId;
        return true;
    }

    /** Ends the call on; the delegate hears of it. */
    public synchronized void hangup() {
        final String userId = callingUserId;
        if (userId == null) {
            return;
        }
        callingUserId = null;
        final Delegate d = delegate;
        if (d != null) {
            main.post(() -> d.onCallEnd(userId));
        }
    }

    /** The user in the call on, or null. */
    public synchronized String getCallingUserId() {
        return callingUserId;
    }
}
