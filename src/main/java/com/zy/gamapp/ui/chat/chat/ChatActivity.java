package com.zy.gamapp.ui.chat.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zy.gamapp.R;

/** The chat with one user (chat type 1) or a group; opened with {@link #startChat}. */
public class ChatActivity extends AppCompatActivity {

    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_DATA = "extra";

    public static void startChat(Context context, int chatType, String userId, String extra) {
        Intent intent = new Intent(context, ChatActivity.class)
                .putExtra(EXTRA_CHAT_TYPE, chatType)
                .putExtra(EXTRA_USER_ID, userId)
                .putExtra(EXTRA_DATA, extra);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        TextView title = findViewById(R.id.chat_title);
        title.setText(getIntent().getStringExtra(EXTRA_USER_ID));
    }
}
