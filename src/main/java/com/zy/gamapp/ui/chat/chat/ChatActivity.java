package com.zy.gamapp.ui.chat.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.zy.gamapp.utils.AppLogger;

/**
 * The one-to-one chat screen: holds a ChatFragment for the user in its extras. Opened with a
 * prepared message, it sends that message to the peer when it opens.
 */
public class ChatActivity extends AppCompatActivity {
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_NAME = "name";
    /** The prepared message for the next chat that opens (messages don't travel in intents). */
    private static MessageInfo pendingMessage;

    /** Opens the chat with [userId] ([chatType] 1: one-to-one); an empty name shows the id. */
    public static void startChat(Context context, int chatType, String userId, String name) {
        pendingMessage = null;
        context.startActivity(intent(context, chatType, userId, name));
    }

    private static Intent intent(Context context, int chatType, String userId, String name) {
        return new Intent(context, ChatActivity.class).putExtra("chatType", chatType)
                .putExtra(EXTRA_USER_ID, userId).putExtra(EXTRA_NAME, name);
    }

    /**
     * Opens the chat with [userId], which then sends [message] to that user; the chat already open
     * below the caller is brought back instead of a second one.
     */
    public static void startChat(Context context, int chatType, String userId, MessageInfo message) {
        context.startActivity(intent(context, chatType, userId, "")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        pendingMessage = message;
    }

    public static void startWithMessage(Activity activity, int chatType, String userId, MessageInfo message) {
        startChat(activity, chatType, userId, message);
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
        sendPendingMessage();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sendPendingMessage();
    }

    private void sendPendingMessage() {
        MessageInfo message = pendingMessage;
        pendingMessage = null;
        if (message == null) return;
        ChatInfo info = new ChatInfo();
        info.setId(getIntent().getStringExtra(EXTRA_USER_ID));
        info.setChatName("");
        info.setType(getIntent().getIntExtra("chatType", 1));
        C2CChatManagerKit.getInstance().setCurrentChatInfo(info);
        C2CChatManagerKit.getInstance().sendMessage(message, false, true, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                AppLogger.e("prepared message to " + info.getId() + " failed: " + errCode + " " + errMsg);
            }
        });
    }
}
