// Stand-in for the Tencent IM SDK's V2TIMConversationManager: the logged-in user's C2C conversations in memory.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversationManager {

    V2TIMConversationManager() {
    }

    /** Newest last message first; each entry is a snapshot taken now. */
    public void getConversationList(V2TIMValueCallback<List<V2TIMConversation>> callback) {
        String me = ImStore.requireLogin(callback);
        if (me == null) {
            return;
        }
        List<V2TIMConversation> list = new ArrayList<>();
        synchronized (ImStore.class) {
            for (V2TIMConversation c : ImStore.user(me).conversations.values()) {
                list.add(c.snapshot());
            }
        }
        list.sort((a, b) -> Long.compare(time(b), time(a)));
        ImStore.succeed(callback, list);
    }

    /** Sets the unread count of the conversation with userID to 0. */
    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        String me = ImStore.requireLogin(callback);
        if (me == null) {
            return;
        }
        if (TextUtils.isEmpty(userID)) {
            ImStore.fail(callback, ImStore.ERR_INVALID_PARAMETERS, "userID is empty");
            return;
        }
        synchronized (ImStore.class) {
            V2TIMConversation c = ImStore.user(me).conversations.get(userID);
            if (c != null) {
                c.markRead();
            }
        }
        ImStore.succeed(callback);
    }

    private static long time(V2TIMConversation c) {
        V2TIMMessage m = c.getLastMessage();
        return m == null ? 0 : m.seq;
    }
}
