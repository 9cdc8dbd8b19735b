package com.zy.gamapp.ui.chat.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.zy.gamapp.R;

/**
 * The chat with one user (chat type 1) or a group; opened with {@link #startChat}. Opened with a
 * prepared message, it sends that message to the peer when it opens.
 */
public class ChatActivity extends AppCompatActivity {

    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_DATA = "extra";
    /** The prepared message for the next chat that opens (messages don't travel in intents). */
    private static MessageInfo pendingMessage;

    public static void startChat(Context context, int chatType, String userId, String extra) {
        pendingMessage = null;
        Intent intent = new Intent(context, ChatActivity.class)
                .putExtra(EXTRA_CHAT_TYPE, chatType)
                .putExtra(EXTRA_USER_ID, userId)
                .putExtra(EXTRA_DATA, extra);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startChat(Context context, int chatType, String userId, MessageInfo message) {
        startChat(context, chatType, userId, "");
        pendingMessage = message;
    }

    public static void startWithMessage(Activity activity, int chatType, String userId, MessageInfo message) {
        startChat(activity, chatType, userId, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        TextView title = findViewById(R.id.chat_title);
        title.setText(getIntent().getStringExtra(EXTRA_USER_ID));
        MessageInfo message = pendingMessage;
        pendingMessage = null;
        if (message != null) {
            ChatInfo info = new ChatInfo();
            info.setId(getIntent().getStringExtra(EXTRA_USER_ID));
            info.setChatName("");
            info.setType(getIntent().getIntExtra(EXTRA_CHAT_TYPE, 1));
            C2CChatManagerKit.getInstance().setCurrentChatInfo(info);
            C2CChatManagerKit.getInstance().sendMessage(message, false, true, new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    title.setText(errMsg);
                }
            });
        }
    }
}
