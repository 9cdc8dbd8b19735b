/*
 * Completes a new account's profile in two chains of requests. requestInviteCode asks for the
 * channel's invite code and then runs checkToken whether that request succeeds or fails; the token
 * bean goes to the view. registerWithFile reads the picked avatar, uploads it Base64-encoded and
 * passes the returned url to register, while registerWithUrl goes straight to register. register
 * reads gender, nickname and birthday from the view, falls back to the stored channel code when
 * none was typed, and on success fills UserInfo and starts the IM login. channelInviteCode links
 * the two chains, so the fallback applies only once the invite-code reply has arrived.
 */
package fl;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.tencent.liteav.login.UserInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.zy.gamapp.base.BasePresenter;
import com.zy.gamapp.model.responseBean.CheckTokenBean;
import com.zy.gamapp.network.HttpManager;
import com.zy.gamapp.network.LiveRequestHelper;
import com.zy.gamapp.network.ResultCallback;

import java.io.File;

import session.AppSessionManager;

/**
 * Completes a new account's profile: the channel's invite code and the account's token check
 * when the screen opens, then the avatar upload (a picked file) and the profile itself.
 */
public class RegisterPresenter extends BasePresenter<RegisterView> {

    /**
     * Command numbers handed to LiveRequestHelper, one per request this presenter sends.
     */
    public static final int CODE_CHECK_TOKEN = 37;
    public static final int CODE_REGISTER = 302;
    public static final int CODE_INVITE_CODE = 303;
    public static final int CODE_UPLOAD_AVATAR = 304;
    /**
     * The responseCode register's failure callback checks: on it the stored channel code is
     * dropped and the view is told directly, instead of taking the generic fail path.
     */
    public static final int ERROR_INVITE_CODE = 1005;
    /** The register phone login: sent as the token check's regType. */
    private static final int REG_TYPE_PHONE = 1;

    /** The invite code the server names for this install's channel, "" when none. */
    private String channelInviteCode = "";

    /** Asks the channel's invite code, then checks the new account's token. */
    public void requestInviteCode(LifecycleOwner owner, String channel, int type) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("channel", channel);
        params.put("type", type);
        LiveRequestHelper.request(owner, CODE_INVITE_CODE, "userBase", params, String.class, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                String code = JsonUtils.getString(data, "inviteCode", "");
                // The null guard keeps the field a non-null string, which register's isEmpty test
                // and the later reset to "" both expect.
                channelInviteCode = code == null ? "" : code;
                checkToken(owner);
            }

            @Override
            public void onFailure(int responseCode, String msg) {
                // A failed lookup leaves channelInviteCode as it was, and the token check still
                // runs.
                checkToken(owner);
            }
        });
    }

    private void checkToken(LifecycleOwner owner) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("userId", UserInfo.getInstance().getUserId());
        params.put("ipAddr", DeviceUtils.getAndroidID());
        params.put("regType", REG_TYPE_PHONE);
        LiveRequestHelper.request(owner, CODE_CHECK_TOKEN, "userBase", params, CheckTokenBean.class, new ResultCallback<CheckTokenBean>() {
            @Override
            public void onSuccess(CheckTokenBean bean) {
                // A failed check is ignored below, so the view may never receive a token bean.
                if (mvpView != null) {
                    mvpView.setTokenBean(bean);
                }
            }

            @Override
            public void onFailure(int responseCode, String msg) {
            }
        });
    }

    /** Uploads the avatar file (when there is one), then sends the profile with its address. */
    public void registerWithFile(LifecycleOwner owner, File avatar, int inviteSource, String inviteCode) {
        // With no picked file there is nothing to upload, so the profile goes out with an empty
        // headImg.
        if (avatar == null) {
            register(owner, "", inviteSource, inviteCode);
            return;
        }
        byte[] bytes = FileIOUtils.readFile2BytesByStream(avatar);
        // A file that can't be read stops here: the loading indicator is hidden, a fixed message
        // is shown, and neither the upload nor the profile is sent.
        if (bytes == null) {
            fail("头像读取失败，请重新选择");
            return;
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fileName", avatar.getName());
        // NO_WRAP keeps the Base64 text free of line breaks inside the request value.
        params.put("content", Base64.encodeToString(bytes, Base64.NO_WRAP));
        LiveRequestHelper.request(owner, CODE_UPLOAD_AVATAR, "userResource", params, String.class, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The uploaded avatar's address comes from the reply's url field, and "" when the
                // field is missing, so such a reply registers with no avatar.
                register(owner, JsonUtils.getString(data, "url", ""), inviteSource, inviteCode);
            }

            @Override
            public void onFailure(int responseCode, String msg) {
                // An upload failure ends the flow; the profile is not sent.
                fail(msg);
            }
        });
    }

    /** Sends the profile with an avatar already online (e.g. the WeChat head). */
    public void registerWithUrl(LifecycleOwner owner, String avatarUrl, int inviteSource, String inviteCode) {
        // The given URL goes in as headImg unchanged, with no upload.
        register(owner, avatarUrl, inviteSource, inviteCode);
    }

    private void register(LifecycleOwner owner, String avatarUrl, int inviteSource, String inviteCode) {
        // With no view there are no fields to read, so nothing is sent and no callback follows.
        if (mvpView == null) {
            return;
        }
        // No code typed: the channel's own code, if the server named one.
        if (TextUtils.isEmpty(inviteCode) && !TextUtils.isEmpty(channelInviteCode)) {
            // For example, with no code typed and a channel code stored by requestInviteCode, the
            // channel's code is sent with inviteSource 0, whatever source the caller passed. A
            // typed code keeps the caller's source.
            inviteCode = channelInviteCode;
            inviteSource = 0;
        }
        final int gender = mvpView.getGender();
        final String nickName = mvpView.getNickName();
        final String birthDay = mvpView.getBirthDay();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("nickName", nickName);
        params.put("sex", gender);
        params.put("birthday", birthDay);
        params.put("headImg", avatarUrl);
        // A null code is sent as "", never as null.
        params.put("inviteCode", inviteCode == null ? "" : inviteCode);
        params.put("inviteSource", inviteSource);
        LiveRequestHelper.request(owner, CODE_REGISTER, "userBase", params, String.class, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                UserInfo user = UserInfo.getInstance();
                user.setName(nickName);
                // Any gender other than 1, including 0 when none was chosen, is stored as "women".
                user.setGender(gender == 1 ? "man" : "women");
                // The server's headImg wins when present; otherwise the URL that was sent is kept.
                user.setAvatar(JsonUtils.getString(data, "headImg", avatarUrl));
                user.setAge(String.valueOf(DateTimeUtil.getIntAgeByBirthDay(birthDay)));
                // The new-user flag is cleared before onLoggedIn starts the IM login.
                user.setNewUserFlag(0);
                AppSessionManager.getInstance().onLoggedIn();
                if (mvpView != null) {
                    mvpView.onRegisterSuccess();
                }
            }

            @Override
            public void onFailure(int responseCode, String msg) {
                if (mvpView == null) {
                    return;
                }
                // The invite-code refusal hides the loading indicator itself and reports a
                // non-timeout failure (false); every other code goes through fail.
                if (responseCode == ERROR_INVITE_CODE) {
                    // A refused channel code is not offered again.
                    channelInviteCode = "";
                    mvpView.hideLoading();
                    mvpView.onInviteCodeCheckFailed(false, msg);
                } else {
                    fail(msg);
                }
            }
        });
    }

    /**
     * The shared failure path: it hides the loading indicator, then shows the message, and does
     * nothing once the view is detached.
     */
    private void fail(String message) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(message);
        }
    }

    @Override
    public void handleApiError(Exception e) {
        // Exceptions from any of this presenter's requests end in the same path as refused
        // requests.
        fail(HttpManager.getErrorMessage(e));
    }
}
