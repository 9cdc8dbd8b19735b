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

/**
 * The chat with one user. Opened with a prepared message, it sends that message to the peer
 * when it opens.
 */
public class ChatActivity extends AppCompatActivity {
    private static final String EXTRA_TYPE = "chatType";
    private static final String EXTRA_USER = "userId";
    /** The prepared message for the next chat that opens (messages don't travel in intents). */
    private static MessageInfo pendingMessage;

    public static void startChat(Context context, int chatType, String userId, MessageInfo message) {
        pendingMessage = message;
        context.startActivity(new Intent(context, ChatActivity.class)
                .putExtra(EXTRA_TYPE, chatType).putExtra(EXTRA_USER, userId)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void startWithMessage(Activity activity, int chatType, String userId, MessageInfo message) {
        startChat(activity, chatType, userId, message);
    }

    public static void startChat(Context context, int chatType, String userId, String text) {
        pendingMessage = null;
        context.startActivity(new Intent(context, ChatActivity.class)
                .putExtra(EXTRA_TYPE, chatType).putExtra(EXTRA_USER, userId)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        String userId = getIntent().getStringExtra(EXTRA_USER);
        title.setText(userId);
        setContentView(title);
        ChatInfo info = new ChatInfo();
        info.setId(userId);
        info.setChatName("");
        info.setType(getIntent().getIntExtra(EXTRA_TYPE, 1));
        C2CChatManagerKit.getInstance().setCurrentChatInfo(info);
        MessageInfo message = pendingMessage;
        pendingMessage = null;
        if (message != null) {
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
