// Stand-in for the Tencent IM SDK's V2TIMMessageManager: creates and delivers C2C text and custom messages in memory.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

public class V2TIMMessageManager {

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
     * Delivers to receiver's conversation with the sender (unread + 1) and to the sender's own
     * conversation with the receiver (unread unchanged). Fails when the receiver has blocked the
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
            }
        }
        ImStore.succeed(callback, message);
    }
}
