/*
 * Shows a screen titled 搜索用户, opened through start with a plain intent that carries no extras.
 */
package com.zy.gamapp.ui.chat.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The "搜索用户" screen (its content is not part of this app's tree yet). */
public class SearchActivity extends AppCompatActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("搜索用户");
        // A bare TextView becomes the whole content view, so the repeated title text is all the
        // screen shows.
        TextView title = new TextView(this);
        title.setText("搜索用户");
        setContentView(title);
    }
}
