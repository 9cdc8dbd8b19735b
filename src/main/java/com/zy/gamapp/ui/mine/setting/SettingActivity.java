/*
 * Builds the settings screen in code as one full-width tappable row that logs out through AppApi's
 * shared instance; newIntent gives the intent that opens it.
 */
package com.zy.gamapp.ui.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import api.AppApi;

/** 设置: the screen the mine page opens; its one item, 退出登录, ends the session. */
public class SettingActivity extends AppCompatActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置");
        TextView logout = new TextView(this);
        logout.setText("退出登录");
        logout.setTextSize(16);
        // Padding is given in pixels, not dp, so the row's spacing changes with screen density;
        // the text size of 16 is in sp.
        logout.setPadding(48, 48, 48, 48);
        // Each tap calls logout again, and this screen does not finish itself afterwards.
        logout.setOnClickListener(v -> AppApi.Companion.getInstance().logout());
        setContentView(logout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
