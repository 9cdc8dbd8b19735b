package com.zy.gamapp.ui.login.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.liteav.login.UserInfo;
import com.zy.gamapp.ui.home.HomeActivity;
import com.zy.gamapp.ui.login.PhoneLoginActivity;

import pj.DeepLinkManager;
import session.AppSessionManager;

/**
 * The launcher: opens the main screen for a stored session, else the phone login. A link the app
 * was opened with (e.g. an invite code) is handed to DeepLinkManager.
 */
public class SplashActivity extends AppCompatActivity {

    private static final String EXTRA_RESTART = "restart";

    /**
     * Starts the app again from here. With {@code restart} the session is dropped first, so the
     * login screen shows (logout, or a new user leaving profile completion).
     */
    public static void start(Context context, boolean restart) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(EXTRA_RESTART, restart);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_RESTART, false)) {
            AppSessionManager.getInstance().logout();
        }
        DeepLinkManager.getInstance().onLink(getIntent().getData());
        if (UserInfo.getInstance().isLogin()) {
            AppSessionManager.getInstance().onLoggedIn();
            startActivity(HomeActivity.newIntent(this));
        } else {
            startActivity(new Intent(this, PhoneLoginActivity.class));
        }
        finish();
    }
}
