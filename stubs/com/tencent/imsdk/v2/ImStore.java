// Stand-in for the Tencent IM service: the in-process, in-memory state behind the V2TIM stand-ins.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * One store for all users of this process, so that what user A does is seen by user B after B
 * logs in. Every callback is posted to the main thread (never answered synchronously).
 */
final class ImStore {
    static final int ERR_NOT_INITIALIZED = 1001;
    static final int ERR_NOT_LOGGED_IN = 1002;
    static final int ERR_INVALID_PARAMETERS = 1003;
    static final int ERR_IN_BLACKLIST = 1004;
    static final int ERR_NOT_FRIEND = 1005;
    static final int ERR_ALREADY_FRIEND = 1006;

    /** Per-item result codes (V2TIMFriendOperationResult / V2TIMFriendCheckResult). */
    static final int RESULT_OK = 0;
    static final int RESULT_ALREADY_FRIEND = 1;
    static final int RESULT_NOT_FRIEND = 2;
    static final int RESULT_BLOCKED = 3;
    static final int RESULT_SELF = 4;
    static final int RESULT_NOT_IN_BLACKLIST = 5;

    static final class User {
        final Map<String, V2TIMFriendInfo> friends = new LinkedHashMap<>();
        final Set<String> blackList = new LinkedHashSet<>();
        final Map<String, V2TIMConversation> conversations = new LinkedHashMap<>();
    }

    private static final Map<String, User> USERS = new LinkedHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static boolean initialized;
    static String loginUser;
    static long messageSeq;

    private ImStore() {
    }

    static synchronized User user(String userID) {
        User u = USERS.get(userID);
        if (u == null) {
            u = new User();
            USERS.put(userID, u);
        }
        return u;
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    static void fail(V2TIMCallback cb, int code, String desc) {
        if (cb != null) {
            post(() -> cb.onError(code, desc));
        }
    }

    static <T> void fail(V2TIMValueCallback<T> cb, int code, String desc) {
        if (cb != null) {
            post(() -> cb.onError(code, desc));
        }
    }

    static void succeed(V2TIMCallback cb) {
        if (cb != null) {
            post(cb::onSuccess);
        }
    }

    static <T> void succeed(V2TIMValueCallback<T> cb, T value) {
        if (cb != null) {
            post(() -> cb.onSuccess(value));
        }
    }

    /** The logged-in user, or null after failing cb with the reason. */
    static String requireLogin(V2TIMCallback cb) {
        String me = currentUser();
        if (me == null) {
            fail(cb, initialized ? ERR_NOT_LOGGED_IN : ERR_NOT_INITIALIZED,
                    initialized ? "not logged in" : "sdk not initialized");
        }
        return me;
    }

    /** The logged-in user, when there is one and [ids] is not empty; else [cb] fails, null. */
    static <T> String requireLogin(java.util.List<String> ids, V2TIMValueCallback<T> cb) {
        String me = requireLogin(cb);
        if (me != null && (ids == null || ids.isEmpty())) {
            fail(cb, ERR_INVALID_PARAMETERS, "userIDList is empty");
            return null;
        }
        return me;
    }

    static <T> String requireLogin(V2TIMValueCallback<T> cb) {
        String me = currentUser();
        if (me == null) {
            fail(cb, initialized ? ERR_NOT_LOGGED_IN : ERR_NOT_INITIALIZED,
                    initialized ? "not logged in" : "sdk not initialized");
        }
        return me;
    }

    static synchronized String currentUser() {
        return initialized ? loginUser : null;
    }
}
