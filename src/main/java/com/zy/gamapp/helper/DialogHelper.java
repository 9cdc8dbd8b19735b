package com.zy.gamapp.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.zy.gamapp.R;
import com.zy.gamapp.ui.mine.certification.CertificationActivity;
import com.zy.gamapp.dialogs.BaseXpopup;
import com.zy.gamapp.model.responseBean.BannedRecord;
import com.zy.gamapp.network.UrlHelper;
import com.zy.gamapp.ui.login.splash.SplashActivity;

import java.util.HashMap;
import java.util.Map;

import callback.DialogCallback;
import session.AppSessionManager;

/**
 * The app's shared dialogs: the permission explanation shown beside a system permission request,
 * the "open settings" dialog after a permanent denial, and the logout confirmation.
 */
public class DialogHelper {

    private static DialogHelper instance;

    private BasePopupView permissionDesDialog;

    public static synchronized DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /**
     * Shows why the app asks for {@code permissions}, at the top of the screen, while the system
     * request runs. Nothing is shown when every permission is already granted. The permission
     * request's result should call {@link #dismissPermissionDesDialog()}.
     */
    public void showPermissionDesDialog(Context context, String title, String content, String[] permissions) {
        if (context == null || allGranted(context, permissions)) {
            return;
        }
        dismissPermissionDesDialog();
        BasePopupView popup = new XPopup.Builder(context)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new PermissionDesPopup(context, title, content));
        popup.popupInfo.hasShadowBg = false;
        permissionDesDialog = popup.show();
    }

    public void dismissPermissionDesDialog() {
        if (permissionDesDialog != null) {
            permissionDesDialog.dismiss();
            permissionDesDialog = null;
        }
    }

    private static boolean allGranted(Context context, String[] permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The settings dialog for permissions denied for good ({@code names}, e.g. "麦克风"). */
    public void showPermissionDialog(Activity activity, String names) {
        showPermissionDialog(activity, names, null);
    }

    /**
     * Asks the user to turn on {@code names} in the app's settings: "去设置" opens them, "取消"
     * closes. {@code onDone} runs after either button.
     */
    public void showPermissionDialog(Activity activity, String names, Runnable onDone) {
        dismissPermissionDesDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        BaseXpopup popup = new BaseXpopup(activity);
        popup.setTitle(activity.getString(R.string.dialogs_permission_title));
        popup.setContent(activity.getString(R.string.dialogs_permission_content, names));
        popup.setCancelText(activity.getString(R.string.dialogs_cancel));
        popup.setConfirmText(activity.getString(R.string.dialogs_permission_go_settings));
        popup.setOnBtnClickListener(new BaseXpopup.OnBtnClickListener() {
            @Override
            public void onConfirm() {
                PermissionUtils.launchAppDetailsSettings();
                if (onDone != null) {
                    onDone.run();
                }
            }

            @Override
            public void cancel() {
                if (onDone != null) {
                    onDone.run();
                }
            }
        });
        new XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(popup)
                .show();
    }

    /**
     * Asks whether to log out. On "退出" the session ends (IM too), every screen closes and the
     * app starts again from the launcher.
     */
    public void logout(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        BaseXpopup popup = new BaseXpopup(activity);
        popup.setTitle(activity.getString(R.string.dialogs_logout_title));
        popup.setContent(activity.getString(R.string.dialogs_logout_content));
        popup.setCancelText(activity.getString(R.string.dialogs_cancel));
        popup.setConfirmText(activity.getString(R.string.dialogs_logout_confirm));
        popup.setOnBtnClickListener(() -> {
            Context appContext = activity.getApplicationContext();
            AppSessionManager.getInstance().logout();
            ActivityUtils.finishAllActivities();
            SplashActivity.start(appContext, true);
        });
        new XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(popup)
                .show();
    }

    // ---- login

    /**
     * A login the server wants confirmed first ({@code hint}, e.g. the account is being deleted):
     * "继续登录" confirms, "取消" cancels. Neither back nor a tap outside closes it.
     */
    public void showLoggingOutDialog(Activity activity, String hint, DialogCallback<Object> callback) {
        showLoginDialog(activity, activity.getString(R.string.login_hint_title), hint,
                activity.getString(R.string.login_cancel), activity.getString(R.string.login_continue), callback);
    }

    /** The account is banned (why and until when): "退出" cancels, "我知道了" confirms. */
    public void showBannedDialog(Activity activity, BannedRecord record, DialogCallback<Object> callback) {
        String content = record == null ? "" : activity.getString(R.string.login_banned_content,
                record.getReason(), record.getEndTime());
        showLoginDialog(activity, activity.getString(R.string.login_banned_title), content,
                activity.getString(R.string.login_exit), activity.getString(R.string.login_known), callback);
    }

    private void showLoginDialog(Activity activity, String title, String content, String cancel,
                                 String confirm, DialogCallback<Object> callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        BaseXpopup popup = new BaseXpopup(activity) {
            @Override
            protected void onDismiss() {
                super.onDismiss();
                callback.onDismiss();
            }
        };
        popup.setTitle(title);
        popup.setContent(content);
        popup.setCancelText(cancel);
        popup.setConfirmText(confirm);
        popup.setOnBtnClickListener(new BaseXpopup.OnBtnClickListener() {
            @Override
            public void onConfirm() {
                callback.onConfirm(null);
            }

            @Override
            public void cancel() {
                callback.cancel();
            }
        });
        new XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(popup)
                .show();
    }

    // ---- the messages tab's pay prompts (recharge, VIP): each opens its web page on confirm
    public void showRechargeDialog(Context context, String source, String scene) {
        Map<String, String> params = new HashMap<>();
        params.put("scene", scene);
        showPayPrompt(context, "钻石充值", "钻石不足时可前往充值，是否前往充值？", "h5/recharge", source, params);
    }

    public void showBuyVipDialog(Context context, String source) {
        showPayPrompt(context, "开通会员", "开通会员享更多特权，是否前往开通？", "h5/vip", source, null);
    }

    private void showPayPrompt(Context context, String title, String content, String page, String source, Map<String, String> params) {
        BaseXpopup popup = new BaseXpopup(context);
        popup.setTitle(title);
        popup.setContent(content);
        popup.setConfirmText("前往");
        popup.setCancelText("取消");
        popup.showCancelButton();
        popup.setOnBtnClickListener(() -> UrlHelper.openWebPage(context, page, title, source, params));
        new XPopup.Builder(context).asCustom(popup).show();
    }

    /** The permission explanation: title and text in a card at the top of the screen. */
    private static class PermissionDesPopup extends BasePopupView {
        private final String title;
        private final String content;

        PermissionDesPopup(@NonNull Context context, String title, String content) {
            super(context);
            this.title = title;
            this.content = content;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.dialog_permission_des;
        }

        @Override
        protected int getPopupGravity() {
            return Gravity.TOP;
        }

        @Override
        protected int getPopupContainerWidth() {
            return LayoutParams.MATCH_PARENT;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            View root = getPopupImplView();
            ((TextView) root.findViewById(R.id.tv_permission_title)).setText(title);
            ((TextView) root.findViewById(R.id.tv_permission_content)).setText(content);
        }
    }

    // ---- mine page

    /** Asks an uncertified user to pass the real-person check; "去认证" opens the certification screen. */
    public void showGeneralCertificationDialog(Context context) {
        BaseXpopup popup = new BaseXpopup(context);
        popup.setTitle("真人认证");
        popup.setContent("完成真人认证，让更多人放心与你聊天");
        popup.setCancelText("以后再说");
        popup.setConfirmText("去认证");
        popup.setOnBtnClickListener(() -> context.startActivity(CertificationActivity.newIntent(context)));
        new XPopup.Builder(context).asCustom(popup).show();
    }
}
