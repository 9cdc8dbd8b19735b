package login;

import com.zy.gamapp.base.BaseView;
import com.zy.gamapp.model.responseBean.BannedRecord;
import com.zy.gamapp.model.responseBean.LoginResponse;

/** The phone login screen as its presenter sees it. */
public interface LoginView extends BaseView {

    String getPhoneNumber();

    String getVerifyCode();

    void onSendCodeSuccess();

    void onSendCodeFailed(String message);

    /** Logged in, session stored. */
    void onLoginSuccess();

    /** Logged in, but the server asks the user to confirm [hint] first; nothing is stored yet. */
    void onLoginResponse(String hint, LoginResponse response);

    /** A new account was made for the number (session stored): its profile is next. */
    void onRegisterSuccess();

    void onRegisterFailed(String message);

    void onAccountBanned(BannedRecord record);

    /** The login was refused (message shown): the user may try again. */
    void onLoginRetry();
}
