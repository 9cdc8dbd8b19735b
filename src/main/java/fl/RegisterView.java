package fl;

import com.zy.gamapp.base.BaseView;
import com.zy.gamapp.model.responseBean.CheckTokenBean;

/** The profile-completion screen as its presenter sees it. */
public interface RegisterView extends BaseView {

    /** 1 man, 2 woman, 0 none chosen. */
    int getGender();

    String getNickName();

    /** "yyyy-M-d", or empty. */
    String getBirthDay();

    /** The new account's token check (with its gift: free messages and calls). */
    void setTokenBean(CheckTokenBean tokenBean);

    void onRegisterSuccess();

    void onVerifyResult(boolean valid);

    void onInviteCodeCheckFailed(boolean isTimeout, String errorMessage);
}
