package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.zy.gamapp.utils.AppLogger;

import java.util.Collections;
import java.util.List;

/** The one-to-one chat's link to the IM: the chat on show, sending to its peer, the blacklist. */
public class C2CChatManagerKit {

    private static final C2CChatManagerKit INSTANCE = new C2CChatManagerKit();
    private ChatInfo currentChatInfo;

    public static C2CChatManagerKit getInstance() {
        return INSTANCE;
    }

    public void setCurrentChatInfo(ChatInfo chatInfo) {
        currentChatInfo = chatInfo;
    }

    public ChatInfo getCurrentChatInfo() {
        return currentChatInfo;
    }

    /** Sends [message] to the current chat's peer; the callback hears the message or the IM error. */
    public void sendMessage(MessageInfo message, boolean retry, boolean online, IUIKitCallBack callBack) {
        if (currentChatInfo == null) {
            callBack.onError("C2CChatManagerKit", -1, "no chat");
            return;
        }
        V2TIMManager.getMessageManager().sendMessage(message.getTimMessage(), currentChatInfo.getId(), new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage sent) {
                callBack.onSuccess(message);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError("C2CChatManagerKit", code, desc);
            }
        });
    }

    /** Takes the user off the IM blacklist, so messages from and to them flow again. */
    public void deleteBlack(String userId) {
        V2TIMManager.getFriendshipManager().deleteFromBlackList(Collections.singletonList(userId),
                new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMFriendOperationResult> results) {
                    }

                    @Override
                    public void onError(int code, String desc) {
                        AppLogger.e("deleteBlack " + userId + " failed: " + code + " " + desc);
                    }
                });
    }
}
