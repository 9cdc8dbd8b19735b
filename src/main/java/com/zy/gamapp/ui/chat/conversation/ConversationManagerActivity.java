/*
 * Opens a screen titled 会话管理 whose only content is a TextView showing the same text. start
 * launches it from any Context.
 */
package com.zy.gamapp.ui.chat.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The "会话管理" screen (its content is not part of this app's tree yet). */
public class ConversationManagerActivity extends AppCompatActivity {
    public static void start(Context context, int type) {
        // The type goes into the intent as the int extra "type".
        context.startActivity(new Intent(context, ConversationManagerActivity.class).putExtra("type", type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("会话管理");
        TextView title = new TextView(this);
        title.setText("会话管理");
        setContentView(title);
    }
}
