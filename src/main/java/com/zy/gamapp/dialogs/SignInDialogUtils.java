package com.zy.gamapp.dialogs;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.tencent.liteav.login.UserInfo;

/** Book-keeping of the check-in popup. */
public final class SignInDialogUtils {

    private SignInDialogUtils() {
    }

    /** The popup was closed: remembers the day, per user ("sp_sign_in_dialog_day", yyyy-MM-dd). */
    public static void onDismiss(SignInDialog.Listener listener) {
        SPUtils.getInstance(UserInfo.getInstance().getUserId())
                .put("sp_sign_in_dialog_day", TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd")));
    }
}
