/*
 * Shows a notification-settings placeholder: the bar title and, as the whole content, a single
 * TextView with the same text; newIntent builds the intent that opens it.
 */
package com.zy.gamapp.ui.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The "通知设置" screen (its content is not part of this app's tree yet). */
public class NotificationSettingActivity extends AppCompatActivity {
    public static Intent newIntent(Context context) {
        return new Intent(context, NotificationSettingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("通知设置");
        // The TextView is the entire content view, so no layout file is used.
        TextView title = new TextView(this);
        title.setText("通知设置");
        setContentView(title);
    }
}
