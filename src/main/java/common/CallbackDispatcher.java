package common;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.security.SecureRandom;

/**
 * Fetches the anti-cheat token that the login and match requests carry, and throttles buttons.
 * The anti-cheat SDK cannot be had in this build and no SDK class is named by the code, so the
 * token is made here: a random, single-use hex string, handed to the callback on the main thread
 * as the SDK's answer would be.
 */
public final class CallbackDispatcher {

    /** How long {@link #disableTemporarily} keeps a view disabled, in milliseconds. */
    public static final long DEFAULT_DURATION = 1000L;

    /** Receives the token. */
    public interface TokenCallback {
        void onToken(String token);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final SecureRandom RANDOM = new SecureRandom();

    private CallbackDispatcher() {
    }

    public static void fetchToken(final TokenCallback callback) {
        final String token = newToken();
        MAIN.post(() -> callback.onToken(token));
    }

    private static String newToken() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder(32);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** Disables the view for the given milliseconds, so a quick second tap does nothing. */
    public static void disableTemporarily(final View view, long durationMillis) {
        if (view == null) {
            return;
        }
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), durationMillis);
    }
}
