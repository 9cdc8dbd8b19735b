// Stand-in for the Tencent IM SDK's V2TIMFriendshipManager: friend list, friend requests, remarks and blacklist in memory.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend requests are accepted at once (no approval step). addType / deleteType 1 touch only the
 * caller's list; 2 touch both lists. checkType 1 looks only at the caller's list; 2 at both.
 */
public class V2TIMFriendshipManager {

    V2TIMFriendshipManager() {
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        String me = ImStore.requireLogin(callback);
        if (me == null) {
            return;
        }
        List<V2TIMFriendInfo> list = new ArrayList<>();
        synchronized (ImStore.class) {
            for (V2TIMFriendInfo info : ImStore.user(me).friends.values()) {
                list.add(info.copy());
            }
        }
        ImStore.succeed(callback, list);
    }

    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        String me = ImStore.requireLogin(callback);
        if (me == null) {
            return;
        }
        if (application == null || TextUtils.isEmpty(application.getUserID())) {
            ImStore.fail(callback, ImStore.ERR_INVALID_PARAMETERS, "userID is empty");
            return;
        }
        String other = application.getUserID();
        V2TIMFriendOperationResult result;
        synchronized (ImStore.class) {
            ImStore.User mine = ImStore.user(me);
            ImStore.User theirs = ImStore.user(other);
            if (other.equals(me)) {
                result = new V2TIMFriendOperationResult(other, ImStore.RESULT_SELF, "cannot add yourself");
            } else if (theirs.blackList.contains(me)) {
                result = new V2TIMFriendOperationResult(other, ImStore.RESULT_BLOCKED, "you are in the user's blacklist");
            } else if (mine.friends.containsKey(other)) {
                result = new V2TIMFriendOperationResult(other, ImStore.RESULT_ALREADY_FRIEND, "already a friend");
            } else {
                V2TIMFriendInfo info = new V2TIMFriendInfo();
                info.setUserID(other);
                info.setFriendRemark(application.getFriendRemark());
                mine.friends.put(other, info);
                mine.blackList.remove(other);
                if (application.getAddType() == 2 && !theirs.friends.containsKey(me)) {
                    V2TIMFriendInfo back = new V2TIMFriendInfo();
                    back.setUserID(me);
                    theirs.friends.put(me, back);
                }
                result = new V2TIMFriendOperationResult(other, ImStore.RESULT_OK, "");
            }
        }
        if (result.getResultCode() == ImStore.RESULT_OK) {
            ImStore.succeed(callback, result);
        } else {
            // Self, blocked and already-friend outcomes end in onError here with this stub's own
            // codes, whereas the real SDK reports them through onSuccess with the reason in the
            // result's code.
            int code = result.getResultCode() == ImStore.RESULT_BLOCKED ? ImStore.ERR_IN_BLACKLIST
                    : result.getResultCode() == ImStore.RESULT_ALREADY_FRIEND ? ImStore.ERR_ALREADY_FRIEND
                    : ImStore.ERR_INVALID_PARAMETERS;
            ImStore.fail(callback, code, result.getResultInfo());
        }
    }

    public void deleteFromFriendList(List<String> userIDList, int deleteType, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        String me = ImStore.requireLogin(userIDList, callback);
        if (me == null) {
            return;
        }
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        synchronized (ImStore.class) {
            ImStore.User mine = ImStore.user(me);
            for (String other : userIDList) {
                if (mine.friends.remove(other) == null) {
                    results.add(new V2TIMFriendOperationResult(other, ImStore.RESULT_NOT_FRIEND, "not a friend"));
                    continue;
                }
                if (deleteType == 2) {
                    ImStore.user(other).friends.remove(me);
                }
                results.add(new V2TIMFriendOperationResult(other, ImStore.RESULT_OK, ""));
            }
        }
        ImStore.succeed(callback, results);
    }

    public void checkFriend(List<String> userIDList, int checkType, V2TIMValueCallback<List<V2TIMFriendCheckResult>> callback) {
        String me = ImStore.requireLogin(userIDList, callback);
        if (me == null) {
            return;
        }
        List<V2TIMFriendCheckResult> results = new ArrayList<>();
        synchronized (ImStore.class) {
            ImStore.User mine = ImStore.user(me);
            for (String other : userIDList) {
                boolean inMine = mine.friends.containsKey(other);
                boolean inTheirs = checkType == 2 && ImStore.user(other).friends.containsKey(me);
                int type = (inMine ? 1 : 0) | (inTheirs ? 2 : 0);
                results.add(new V2TIMFriendCheckResult(other, ImStore.RESULT_OK, "", type));
            }
        }
        ImStore.succeed(callback, results);
    }

    /** Only the remark is kept; the user must be in the caller's friend list. */
    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        String me = ImStore.requireLogin(callback);
        if (me == null) {
            return;
        }
        if (info == null || TextUtils.isEmpty(info.getUserID())) {
            ImStore.fail(callback, ImStore.ERR_INVALID_PARAMETERS, "userID is empty");
            return;
        }
        synchronized (ImStore.class) {
            V2TIMFriendInfo stored = ImStore.user(me).friends.get(info.getUserID());
            if (stored == null) {
                ImStore.fail(callback, ImStore.ERR_NOT_FRIEND, "not a friend");
                return;
            }
            stored.setFriendRemark(info.getFriendRemark());
        }
        ImStore.succeed(callback);
    }

    /** A blocked user leaves the caller's friend list and can no longer add or message the caller. */
    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        String me = ImStore.requireLogin(userIDList, callback);
        if (me == null) {
            return;
        }
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        synchronized (ImStore.class) {
            ImStore.User mine = ImStore.user(me);
            for (String other : userIDList) {
                if (other.equals(me)) {
                    results.add(new V2TIMFriendOperationResult(other, ImStore.RESULT_SELF, "cannot block yourself"));
                    continue;
                }
                mine.blackList.add(other);
                mine.friends.remove(other);
                results.add(new V2TIMFriendOperationResult(other, ImStore.RESULT_OK, ""));
            }
        }
        ImStore.succeed(callback, results);
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        String me = ImStore.requireLogin(userIDList, callback);
        if (me == null) {
            return;
        }
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        synchronized (ImStore.class) {
            ImStore.User mine = ImStore.user(me);
            for (String other : userIDList) {
                if (mine.blackList.remove(other)) {
                    results.add(new V2TIMFriendOperationResult(other, ImStore.RESULT_OK, ""));
                } else {
                    results.add(new V2TIMFriendOperationResult(other, ImStore.RESULT_NOT_IN_BLACKLIST, "not in blacklist"));
                }
            }
        }
        ImStore.succeed(callback, results);
    }

    public void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        String me = ImStore.requireLogin(callback);
        if (me == null) {
            return;
        }
        List<V2TIMFriendInfo> list = new ArrayList<>();
        synchronized (ImStore.class) {
            for (String other : ImStore.user(me).blackList) {
                // Only the user ID is filled in; in the real SDK each blacklist entry also carries
                // the user's profile.
                V2TIMFriendInfo info = new V2TIMFriendInfo();
                info.setUserID(other);
                list.add(info);
            }
        }
        ImStore.succeed(callback, list);
    }
}
