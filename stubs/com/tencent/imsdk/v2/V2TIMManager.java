// Stand-in for the Tencent IM SDK's V2TIMManager: init, login/logout and the entry to the in-memory managers.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.text.TextUtils;

public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMFriendshipManager FRIENDSHIP = new V2TIMFriendshipManager();
    private static final V2TIMMessageManager MESSAGE = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATION = new V2TIMConversationManager();
    private static final V2TIMGroupManager GROUP = new V2TIMGroupManager();

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return FRIENDSHIP;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION;
    }

    /** Returns false for a non-positive app ID; nothing is contacted. */
    public boolean initSDK(Context context, int sdkAppID) {
        synchronized (ImStore.class) {
            ImStore.initialized = context != null && sdkAppID > 0;
            return ImStore.initialized;
        }
    }

    /** Any non-empty userSig is accepted; logging in as another user replaces the current one. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        synchronized (ImStore.class) {
            if (!ImStore.initialized) {
                ImStore.fail(callback, ImStore.ERR_NOT_INITIALIZED, "sdk not initialized");
                return;
            }
            if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
                ImStore.fail(callback, ImStore.ERR_INVALID_PARAMETERS, "userID or userSig is empty");
                return;
            }
            ImStore.loginUser = userID;
            ImStore.user(userID);
        }
        ImStore.succeed(callback);
    }

    public void logout(V2TIMCallback callback) {
        if (ImStore.requireLogin(callback) == null) {
            return;
        }
        synchronized (ImStore.class) {
            ImStore.loginUser = null;
        }
        ImStore.succeed(callback);
    }

    /** The logged-in user's ID, or null. */
    public String getLoginUser() {
        return ImStore.currentUser();
    }

    // ---- groups (voice-party rooms)
    public static V2TIMGroupManager getGroupManager() {
        return GROUP;
    }

    /** Fails with 10013 when the user is already a member. */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        GROUP.join(groupID, callback);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        GROUP.quit(groupID, callback);
    }

    /** A listener hears the groups of the user logged in when it was added (one process, several users). */
    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        synchronized (ImStore.class) {
            GROUP.listeners.put(listener, ImStore.currentUser());
        }
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        synchronized (ImStore.class) {
            GROUP.listeners.remove(listener);
        }
    }

    /** Reaches the listeners of the group's other members; fails for a non-member. */
    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        return GROUP.send(customData, groupID, callback);
    }
}
