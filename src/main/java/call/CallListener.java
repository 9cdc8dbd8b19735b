package call;

/** Told by TRTCCallHelper when the call screen of a call goes away. */
public interface CallListener {
    /** The call ended and its screen closed. */
    void onDismiss();

    /** The call was refused before it started (another call is on). */
    void onCancel();
}
