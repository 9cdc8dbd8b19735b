/*
 * Runs the phone login in two requests. sendVerifyCode sends the number from the view. login sends
 * the number, the typed code and the anti-cheat token, then picks an outcome: a login hint goes to
 * the view with nothing stored; otherwise saveSession writes UserInfo and SPUtils, and newUserFlag
 * chooses between the profile step and the normal login. Refusals split by code into a ban, whose
 * record is parsed from the reply data, a failed registration, or a plain retry.
 */
package login;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.liteav.login.UserInfo;
import com.zy.gamapp.model.responseBean.BannedRecord;
import com.zy.gamapp.model.responseBean.LoginResponse;
import com.zy.gamapp.base.BasePresenter;
import com.zy.gamapp.network.HttpManager;
import com.zy.gamapp.network.LiveRequestHelper;
import com.zy.gamapp.network.ResultCallback;

import constants.LoginConstants;

/**
 * Phone login: asks the server to text a code to the number, then logs in with number, code and
 * the anti-cheat token. An unknown number gets a new account (its profile comes next).
 */
public class LoginPresenter extends BasePresenter<LoginView> {

    /** Command numbers and the refusals the screen handles. */
    public static final int CODE_SEND_VERIFY_CODE = 301;
    public static final int CODE_LOGIN = 67;
    /**
     * The failure code for a ban: the three-argument onFailure parses the reply data into a
     * BannedRecord for the view.
     */
    public static final int ERROR_BANNED = 1013;
    public static final int ERROR_REGISTER_FAILED = 1004;

    public void sendVerifyCode(LifecycleOwner owner) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("phone", mvpView.getPhoneNumber());
        LiveRequestHelper.request(owner, CODE_SEND_VERIFY_CODE, "userLogin", params, String.class, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (mvpView != null) {
                    mvpView.onSendCodeSuccess();
                }
            }

            @Override
            public void onFailure(int responseCode, String msg) {
                if (mvpView != null) {
                    mvpView.onSendCodeFailed(msg);
                }
            }
        });
    }

    public void login(LifecycleOwner owner, String antiCheatToken) {
        // The number is captured now, so saveSession stores the number that was actually sent even
        // if the field changes before the reply.
        final String phone = mvpView.getPhoneNumber();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("phone", phone);
        params.put("verifyCode", mvpView.getVerifyCode());
        params.put("accessToken", "");
        params.put("ydAntiCheatToken", antiCheatToken);
        LiveRequestHelper.request(owner, CODE_LOGIN, "userLogin", params, LoginResponse.class, new ResultCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                if (mvpView == null) {
                    return;
                }
                // A non-empty hint returns before saveSession, so nothing is stored until the user
                // confirms through the view.
                if (!TextUtils.isEmpty(response.getLoginHint())) {
                    mvpView.onLoginResponse(response.getLoginHint(), response);
                    return;
                }
                saveSession(response, phone);
                // A flag of 1 marks a just-created account. Its session is already stored, and the
                // view moves on to the profile step.
                if (response.getNewUserFlag() == 1) {
                    mvpView.onRegisterSuccess();
                } else {
                    mvpView.onLoginSuccess();
                }
            }

            @Override
            public void onFailure(int responseCode, String msg, String data) {
                // Only this overload receives the reply data. A ban with no view attached, and
                // every other code, fall through to the two-argument handler.
                if (responseCode == ERROR_BANNED && mvpView != null) {
                    mvpView.onAccountBanned(GsonUtils.fromJson(data, BannedRecord.class));
                } else {
                    onFailure(responseCode, msg);
                }
            }

            @Override
            public void onFailure(int responseCode, String msg) {
                if (mvpView == null) {
                    return;
                }
                // Every refusal shows its message first, before the specific callback runs.
                mvpView.showMessage(msg);
                if (responseCode == ERROR_REGISTER_FAILED) {
                    mvpView.onRegisterFailed(msg);
                } else {
                    mvpView.onLoginRetry();
                }
            }
        });
    }

    /** Stores the session of a login that needs no confirmation. */
    private static void saveSession(LoginResponse response, String phone) {
        UserInfo user = UserInfo.getInstance();
        user.setUserId(String.valueOf(response.getUserId()));
        user.setUserSig(response.getSinVal());
        user.setToken(response.getToken());
        user.setRegData(response.getRegDate());
        user.setNewUserFlag(response.getNewUserFlag());
        user.setPhone(phone);
        // Gender 0 leaves the stored gender as it was; 1 is stored as "man" and any other value as
        // "women".
        if (response.getUserGender() != 0) {
            user.setGender(response.getUserGender() == 1 ? "man" : "women");
        }
        SPUtils.getInstance().put("sp_is_real_name", response.isRealNameAuthPassed());
        SPUtils.getInstance().put("sp_last_login", LoginConstants.LOGIN_TYPE_PHONE);
        SPUtils.getInstance().put("sp_login_phone", phone);
        SPUtils.getInstance().put("sp_url_cos_head", response.getCosFileHost());
        SPUtils.getInstance().put("sp_url_cos_source_head", response.getGetSourceHost());
    }

    @Override
    public void handleApiError(Exception e) {
        // An exception only shows a message. None of the screen's specific callbacks fire, so a
        // pending login gets no onLoginRetry.
        if (mvpView != null) {
            mvpView.showMessage(HttpManager.getErrorMessage(e));
        }
    }
}
