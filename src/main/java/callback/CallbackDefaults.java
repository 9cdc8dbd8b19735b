package callback;

/** The default reactions of a {@link DialogCallback}, for implementations that forward to them. */
public final class CallbackDefaults {

    private CallbackDefaults() {
    }

    /** Cancelling does nothing by default. */
    public static void cancel(DialogCallback<?> callback) {
    }

    /** A dismissal does nothing by default. */
    public static void onDismiss(DialogCallback<?> callback) {
    }
}
