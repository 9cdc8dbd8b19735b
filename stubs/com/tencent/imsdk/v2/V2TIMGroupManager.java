// Stand-in for the Tencent IM SDK's V2TIMGroupManager: in-memory groups (members, roles, mutes, attributes, custom messages), results on the main thread.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups are made on first join; the first member is the owner. Only the owner or an admin may
 * change roles, mute, kick or set attributes. Mutes keep their end time; nothing else expires.
 */
public class V2TIMGroupManager {
    public static final int V2TIM_GROUP_MEMBER_ROLE_MEMBER = 200;
    public static final int V2TIM_GROUP_MEMBER_ROLE_ADMIN = 300;
    public static final int V2TIM_GROUP_MEMBER_ROLE_OWNER = 400;
    static final int ERR_ALREADY_MEMBER = 10013;
    static final int ERR_NO_PERMISSION = 10004;
    static final int ERR_NOT_MEMBER = 10007;

    static final class Group {
        final Map<String, Integer> roles = new LinkedHashMap<>();
        final Map<String, Long> mutedUntil = new HashMap<>();
        final Map<String, String> attributes = new HashMap<>();
        boolean allMuted;
    }

    private static final Map<String, Group> GROUPS = new HashMap<>();
    /** Message listeners and the user each was added for. */
    final Map<V2TIMSimpleMsgListener, String> listeners = new LinkedHashMap<>();

    V2TIMGroupManager() {
    }

    void join(String groupID, V2TIMCallback callback) {
        String me = ImStore.requireLogin(callback);
        if (me == null) return;
        synchronized (ImStore.class) {
            Group g = GROUPS.get(groupID);
            // A missing group is created here, so joining any ID succeeds and the first joiner
            // becomes owner; in the SDK, joining a group that does not exist fails instead.
            if (g == null) {
                g = new Group();
                GROUPS.put(groupID, g);
            }
            if (g.roles.containsKey(me)) {
                ImStore.fail(callback, ERR_ALREADY_MEMBER, "already group member");
                return;
            }
            g.roles.put(me, g.roles.isEmpty() ? V2TIM_GROUP_MEMBER_ROLE_OWNER : V2TIM_GROUP_MEMBER_ROLE_MEMBER);
        }
        ImStore.succeed(callback);
    }

    void quit(String groupID, V2TIMCallback callback) {
        String me = ImStore.requireLogin(callback);
        if (me == null) return;
        synchronized (ImStore.class) {
            Group g = GROUPS.get(groupID);
            if (g == null || g.roles.remove(me) == null) {
                ImStore.fail(callback, ERR_NOT_MEMBER, "not group member");
                return;
            }
        }
        ImStore.succeed(callback);
    }

    String send(byte[] data, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        String me = ImStore.requireLogin(callback);
        if (me == null) return null;
        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(data);
        synchronized (ImStore.class) {
            Group g = GROUPS.get(groupID);
            // Membership is the only check before sending, and mutedUntil and allMuted are never
            // read, unlike the SDK, where a message from a muted member fails.
            if (g == null || !g.roles.containsKey(me)) {
                ImStore.fail(callback, ERR_NOT_MEMBER, "not group member");
                return null;
            }
            ImStore.messageSeq++;
            message.stamp(ImStore.messageSeq, me + "-" + ImStore.messageSeq, me, groupID, System.currentTimeMillis() / 1000);
            V2TIMGroupMemberInfo sender = new V2TIMGroupMemberInfo(me);
            for (Map.Entry<V2TIMSimpleMsgListener, String> e : listeners.entrySet()) {
                V2TIMSimpleMsgListener l = e.getKey();
                if (e.getValue() != null && !e.getValue().equals(me) && g.roles.containsKey(e.getValue())) {
                    ImStore.post(() -> l.onRecvGroupCustomMessage(message.getMsgID(), groupID, sender, data));
                }
            }
        }
        ImStore.succeed(callback, message);
        return message.getMsgID();
    }

    /** The group if the current user may manage it, else null after failing the callback. */
    private Group managed(String groupID, String me, Runnable denied) {
        Group g = GROUPS.get(groupID);
        Integer role = g == null ? null : g.roles.get(me);
        if (role == null || role < V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
            denied.run();
            return null;
        }
        return g;
    }

    public void setGroupMemberRole(String groupID, String userID, int role, V2TIMCallback callback) {
        String me = ImStore.requireLogin(callback);
        if (me == null) return;
        synchronized (ImStore.class) {
            Group g = managed(groupID, me, () -> ImStore.fail(callback, ERR_NO_PERMISSION, "no permission"));
            if (g == null) return;
            if (!g.roles.containsKey(userID)) {
                ImStore.fail(callback, ERR_NOT_MEMBER, "not group member");
                return;
            }
            g.roles.put(userID, role);
        }
        ImStore.succeed(callback);
    }

    /** seconds 0 lifts the mute. */
    public void muteGroupMember(String groupID, String userID, int seconds, V2TIMCallback callback) {
        String me = ImStore.requireLogin(callback);
        if (me == null) return;
        synchronized (ImStore.class) {
            Group g = managed(groupID, me, () -> ImStore.fail(callback, ERR_NO_PERMISSION, "no permission"));
            if (g == null) return;
            if (seconds > 0) g.mutedUntil.put(userID, System.currentTimeMillis() + seconds * 1000L);
            else g.mutedUntil.remove(userID);
        }
        ImStore.succeed(callback);
    }

    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        String me = ImStore.requireLogin(callback);
        if (me == null) return;
        synchronized (ImStore.class) {
            Group g = managed(info.getGroupID(), me, () -> ImStore.fail(callback, ERR_NO_PERMISSION, "no permission"));
            if (g == null) return;
            g.allMuted = info.isAllMuted();
        }
        ImStore.succeed(callback);
    }

    public void kickGroupMember(String groupID, List<String> memberList, String reason,
                                V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        String me = ImStore.requireLogin(callback);
        if (me == null) return;
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        synchronized (ImStore.class) {
            Group g = managed(groupID, me, () -> ImStore.fail(callback, ERR_NO_PERMISSION, "no permission"));
            if (g == null) return;
            for (String id : memberList) {
                results.add(new V2TIMGroupMemberOperationResult(id, g.roles.remove(id) != null ? 1 : 0));
            }
        }
        ImStore.succeed(callback, results);
    }

    public void setGroupAttributes(String groupID, HashMap<String, String> attributes, V2TIMCallback callback) {
        String me = ImStore.requireLogin(callback);
        if (me == null) return;
        synchronized (ImStore.class) {
            Group g = managed(groupID, me, () -> ImStore.fail(callback, ERR_NO_PERMISSION, "no permission"));
            if (g == null) return;
            g.attributes.putAll(attributes);
        }
        ImStore.succeed(callback);
    }

    /** keys null or empty: all attributes. */
    public void getGroupAttributes(String groupID, List<String> keys, V2TIMValueCallback<Map<String, String>> callback) {
        String me = ImStore.requireLogin(callback);
        if (me == null) return;
        Map<String, String> result = new HashMap<>();
        synchronized (ImStore.class) {
            Group g = GROUPS.get(groupID);
            if (g == null || !g.roles.containsKey(me)) {
                ImStore.fail(callback, ERR_NOT_MEMBER, "not group member");
                return;
            }
            for (Map.Entry<String, String> e : g.attributes.entrySet()) {
                if (keys == null || keys.isEmpty() || keys.contains(e.getKey())) result.put(e.getKey(), e.getValue());
            }
        }
        ImStore.succeed(callback, result);
    }
}
