// Stand-in for the Tencent IM SDK's V2TIMMessageManager: creates and delivers C2C text and custom messages in memory, their history and new-message listeners.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMMessageManager {
    /** Message listeners and the user each was added for. */
    private final Map<V2TIMAdvancedMsgListener, String> listeners = new LinkedHashMap<>();

    V2TIMMessageManager() {
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(text);
    }

    /** A message carrying app-defined bytes; its text is empty. */
    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = new V2TIMMessage("");
        message.customElem = new V2TIMCustomElem(data);
        return message;
    }

    /**
     * Delivers to receiver's conversation with the sender (unread + 1, the receiver's listeners
     * hear it) and to the sender's own conversation with the receiver (unread unchanged). Fails when the receiver has blocked the
     * sender, or when the message was already sent.
     */
    public void sendMessage(V2TIMMessage message, String receiver, V2TIMValueCallback<V2TIMMessage> callback) {
        String me = ImStore.requireLogin(callback);
        if (me == null) {
            return;
        }
        if (message == null || TextUtils.isEmpty(receiver) || message.getMsgID() != null) {
            ImStore.fail(callback, ImStore.ERR_INVALID_PARAMETERS, "invalid message or receiver");
            return;
        }
        synchronized (ImStore.class) {
            if (ImStore.user(receiver).blackList.contains(me)) {
                ImStore.fail(callback, ImStore.ERR_IN_BLACKLIST, "you are in the receiver's blacklist");
                return;
            }
            ImStore.messageSeq++;
            message.stamp(ImStore.messageSeq, me + "-" + ImStore.messageSeq, me, receiver, System.currentTimeMillis() / 1000);
            V2TIMConversation.of(ImStore.user(me), receiver).deliver(message, false);
            if (!receiver.equals(me)) {
                V2TIMConversation.of(ImStore.user(receiver), me).deliver(message, true);
                for (Map.Entry<V2TIMAdvancedMsgListener, String> e : listeners.entrySet()) {
                    V2TIMAdvancedMsgListener l = e.getKey();
                    if (receiver.equals(e.getValue())) ImStore.post(() -> l.onRecvNewMessage(message));
                }
            }
        }
        ImStore.succeed(callback, message);
    }

    /** A listener hears the messages to the user logged in when it was added (one process, several users). */
    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        synchronized (ImStore.class) {
            listeners.put(listener, ImStore.currentUser());
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        synchronized (ImStore.class) {
            listeners.remove(listener);
        }
    }

    /** Up to count messages with userID sent before lastMsg (null: from the newest), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String me = ImStore.requireLogin(callback);
        if (me == null) {
            return;
        }
        List<V2TIMMessage> list = new ArrayList<>();
        synchronized (ImStore.class) {
            V2TIMConversation c = ImStore.user(me).conversations.get(userID);
            for (int i = c == null ? -1 : c.messages.size() - 1; i >= 0 && list.size() < count; i--) {
                V2TIMMessage m = c.messages.get(i);
                if (lastMsg == null || m.seq < lastMsg.seq) list.add(m);
            }
        }
        ImStore.succeed(callback, list);
    }
}
