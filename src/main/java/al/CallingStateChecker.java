package al;

import com.zy.gamapp.helper.TRTCCallHelper;

/** Whether a one-to-one call is on, so that a match or another call must wait. */
public final class CallingStateChecker {

    private CallingStateChecker() {
    }

    public static boolean isCalling() {
        return TRTCCallHelper.getInstance().isCalling();
    }
}
