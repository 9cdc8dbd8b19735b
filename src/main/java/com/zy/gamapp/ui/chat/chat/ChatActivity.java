package com.zy.gamapp.ui.chat.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/** The one-to-one chat screen: holds a ChatFragment for the user in its extras. */
public class ChatActivity extends AppCompatActivity {
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_NAME = "name";

    /** Opens the chat with [userId] ([chatType] 1: one-to-one); an empty name shows the id. */
    public static void startChat(Context context, int chatType, String userId, String name) {
        context.startActivity(new Intent(context, ChatActivity.class).putExtra("chatType", chatType)
                .putExtra(EXTRA_USER_ID, userId).putExtra(EXTRA_NAME, name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(android.R.id.content + 1);
        setContentView(root);
        if (savedInstanceState == null) {
            ChatFragment fragment = new ChatFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(root.getId(), fragment, "chat").commitNow();
        }
    }
}
