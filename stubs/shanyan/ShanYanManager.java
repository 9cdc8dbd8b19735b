// Stand-in for the ShanYan one-click login SDK (carrier number sign-in): no number can be had here.
package shanyan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Answers every step with "no number here" (code 1023), so the app's own fallback runs. Only
 * {@link #handOutToken} (a test's own call) makes the next sign-in succeed: init and the number
 * pre-fetch answer 1022, the auth page "opens" (1000) and the login callback gets 1000 with
 * {"token": the token}. Callbacks come on the main thread, as the SDK's do.
 */
public final class ShanYanManager {

    public interface Callback {
        void onResult(int code, String result);
    }

    /** The theme of the auth page; nothing is drawn here. */
    public static final class AuthConfig {
    }

    private static final int OK_INIT = 1022;
    private static final int OK_AUTH = 1000;
    private static final int NO_NUMBER = 1023;
    private static final String NO_NUMBER_TEXT = "{\"message\":\"本机号码不可用\"}";
    private static final ShanYanManager INSTANCE = new ShanYanManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private String token;

    private ShanYanManager() {
    }

    public static ShanYanManager getInstance() {
        return INSTANCE;
    }

    /** Test hook: the next sign-in hands out [token]. */
    public void handOutToken(String token) {
        this.token = token;
    }

    public void init(Context context, Callback callback) {
        answer(callback, token != null ? OK_INIT : NO_NUMBER, token != null ? "" : NO_NUMBER_TEXT);
    }

    public void getPhoneInfo(Callback callback) {
        answer(callback, token != null ? OK_INIT : NO_NUMBER, token != null ? "" : NO_NUMBER_TEXT);
    }

    public void setDebug(boolean debug) {
    }

    public AuthConfig getAuthConfig(Context context) {
        return new AuthConfig();
    }

    public void setAuthThemeConfig(AuthConfig config) {
    }

    public void openLoginAuth(Callback openCallback, Callback loginCallback) {
        final String handed = token;
        if (handed == null) {
            answer(openCallback, NO_NUMBER, NO_NUMBER_TEXT);
            return;
        }
        answer(openCallback, OK_AUTH, "");
        main.post(() -> {
            // The token serves one sign-in.
            token = null;
            loginCallback.onResult(OK_AUTH, "{\"token\":\"" + handed + "\"}");
        });
    }

    public void onOpenSucceeded() {
    }

    public void afterOpenSucceeded(Context context) {
    }

    public void finishAuthActivity() {
    }

    public void setLoadingVisibility(boolean visible) {
    }

    private void answer(Callback callback, int code, String result) {
        main.post(() -> callback.onResult(code, result));
    }
}
