package com.zy.gamapp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.tencent.liteav.login.UserInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * Small rules the screens share: whether the signed-in user may use a feature, read from the
 * account flags the token check stores in SPUtils (global store for the account switches, the
 * per-user store for the invite link and guide mode), the invite link itself, app routes, and
 * parsing ids.
 */
public final class ChatUtils {

    /** Links into the app's own screens start with this scheme. */
    public static final String APP_ROUTE_SCHEME = "gamapp://";

    private static final String RESTRICTED_TIP = "您的账号功能受限，暂时无法使用该功能";

    private ChatUtils() {
    }

    private static SPUtils userSp() {
        return SPUtils.getInstance(UserInfo.getInstance().getUserId());
    }

    /** A user id or other numeric id as a long; 0 when it is empty or not a number. */
    public static long toLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** Same as {@link #toLong(String)}. */
    public static long parseLong(String value) {
        return toLong(value);
    }

    /** False, with a toast, while the account is restricted ("sp_is_restricted"). */
    public static boolean canEnterPage(Context context) {
        if (SPUtils.getInstance().getBoolean("sp_is_restricted")) {
            ToastUtil.toastShortMessage(RESTRICTED_TIP);
            return false;
        }
        return true;
    }

    /** False, with a toast, while part of the account's features are restricted ("sp_model_enable"). */
    public static boolean checkAccess(Context context) {
        if (!canEnterPage(context)) {
            return false;
        }
        if (SPUtils.getInstance().getBoolean("sp_model_enable")) {
            ToastUtil.toastShortMessage(RESTRICTED_TIP);
            return false;
        }
        return true;
    }

    /** Whether the user may start a match or a greeting now: not while the account is restricted. */
    public static boolean checkState(Context context) {
        return canEnterPage(context);
    }

    /** Greeting from the conversation page: needs the greeting switch ("sp_show_conversation_greet_fun"). */
    public static boolean checkSayHelloEnabled(Context context) {
        if (!checkAccess(context)) {
            return false;
        }
        if (!SPUtils.getInstance().getBoolean("sp_show_conversation_greet_fun")) {
            ToastUtil.toastShortMessage("打招呼功能暂未开放");
            return false;
        }
        return true;
    }

    /** Editing the greeting: needs the greeting setting ("sp_show_greet_fun"). */
    public static boolean canEditGreet(Context context) {
        if (!canEnterPage(context)) {
            return false;
        }
        if (!SPUtils.getInstance().getBoolean("sp_show_greet_fun")) {
            ToastUtil.toastShortMessage("打招呼功能暂未开放");
            return false;
        }
        return true;
    }

    /** Whether the user has passed the real-person check ("sp_has_real_certification"). */
    public static boolean isCertified() {
        return SPUtils.getInstance().getBoolean("sp_has_real_certification");
    }

    /** The certification entry is hidden in guide mode (per-user "sp_is_invalid_mode"). */
    public static boolean isCertificationHidden() {
        return userSp().getBoolean("sp_is_invalid_mode");
    }

    /** Beginner guides are not shown in guide mode (per-user "sp_is_invalid_mode"). */
    public static boolean isGuideDisabled() {
        return userSp().getBoolean("sp_is_invalid_mode");
    }

    /** The family feature's switch ("sp_family_enable"); off until the server turns it on. */
    public static boolean isFamilyEnabled() {
        return SPUtils.getInstance().getBoolean("sp_family_enable", false);
    }

    /** Ask for an avatar only while the user has none. */
    public static boolean shouldShowUploadHead() {
        return TextUtils.isEmpty(UserInfo.getInstance().getAvatar());
    }

    public static void setInviteUrl(String url) {
        userSp().put("sp_invite_url", url == null ? "" : url);
    }

    public static String getInviteUrl() {
        return userSp().getString("sp_invite_url", "");
    }

    public static boolean isAppRoute(String url) {
        return url != null && url.startsWith(APP_ROUTE_SCHEME);
    }

    /** Opens an app route with an ACTION_VIEW intent, if some screen of this app handles it. */
    public static void openAppRoute(Context context, String url) {
        if (context == null || !isAppRoute(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
