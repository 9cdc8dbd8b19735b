package com.zy.gamapp.ui.login.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zy.gamapp.ui.home.HomeActivity;

/**
 * The launcher: opens the screen the user should see first.
 */
public class SplashActivity extends AppCompatActivity {

    private static final String EXTRA_RESTART = "restart";

    public static void start(Context context, boolean restart) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(EXTRA_RESTART, restart);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(HomeActivity.newIntent(this));
        finish();
    }
}
