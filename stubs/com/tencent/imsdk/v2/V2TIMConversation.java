// Stand-in for the Tencent IM SDK's V2TIMConversation: one C2C conversation with its messages, unread count and last message.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversation {
    private final String userID;
    private int unreadCount;
    private V2TIMMessage lastMessage;
    /** Every message of the conversation, oldest first. */
    final List<V2TIMMessage> messages = new ArrayList<>();

    private V2TIMConversation(String userID) {
        this.userID = userID;
    }

    static V2TIMConversation of(ImStore.User owner, String peer) {
        V2TIMConversation c = owner.conversations.get(peer);
        if (c == null) {
            c = new V2TIMConversation(peer);
            owner.conversations.put(peer, c);
        }
        return c;
    }

    void deliver(V2TIMMessage message, boolean incoming) {
        lastMessage = message;
        messages.add(message);
        if (incoming) {
            unreadCount++;
        }
    }

    void markRead() {
        unreadCount = 0;
    }

    V2TIMConversation snapshot() {
        V2TIMConversation c = new V2TIMConversation(userID);
        c.unreadCount = unreadCount;
        c.lastMessage = lastMessage;
        return c;
    }

    public String getConversationID() {
        return "c2c_" + userID;
    }

    public String getUserID() {
        return userID;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
