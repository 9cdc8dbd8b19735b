package session;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.liteav.login.UserInfo;

/**
 * Starts and ends what a login session holds beside the stored UserInfo: the IM login with the
 * session's user signature.
 */
public final class AppSessionManager {

    private static final String TAG = "AppSessionManager";
    private static final AppSessionManager INSTANCE = new AppSessionManager();

    private AppSessionManager() {
    }

    public static AppSessionManager getInstance() {
        return INSTANCE;
    }

    /** The session is stored: log into IM as its user. */
    public void onLoggedIn() {
        UserInfo user = UserInfo.getInstance();
        if (!user.isLogin() || TextUtils.isEmpty(user.getUserSig())) {
            return;
        }
        V2TIMManager.getInstance().login(user.getUserId(), user.getUserSig(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "IM login " + user.getUserId());
            }

            @Override
            public void onError(int code, String desc) {
                Log.w(TAG, "IM login failed: " + code + " " + desc);
            }
        });
    }

    /** Ends the session: IM logout (when logged in there) and the stored session forgotten. */
    public void logout() {
        if (V2TIMManager.getInstance().getLoginUser() != null) {
            V2TIMManager.getInstance().logout(new V2TIMCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String desc) {
                    Log.w(TAG, "IM logout failed: " + code + " " + desc);
                }
            });
        }
        UserInfo.getInstance().logout();
    }
}
