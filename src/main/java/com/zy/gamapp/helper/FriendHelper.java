/*
 * Wraps the IM SDK friendship calls (add, check, delete, change remark) and turns each
 * asynchronous result into an Android Handler Message. Each result sets Message.what to one of the
 * constants below, so a single Handler can switch over all four operations. On errors, Message.obj
 * carries the SDK's description text. On success it carries the caller's message text, except for
 * delete, which sets no obj. A null Handler means the result is only logged.
 */
package com.zy.gamapp.helper;

import android.os.Handler;
import android.os.Message;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.zy.gamapp.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class FriendHelper {

    public static final String TAG = "FriendHelper";
    /**
     * Values run from 0x1001 to 0x1009 and are all distinct, so a Handler can tell every outcome
     * apart by what alone.
     */
    public static final int CHECK_FRIEND_ERROR = 0x1001;
    public static final int ADD_FRIEND_ERROR = 0x1002;
    public static final int ADD_FRIEND_SUCCESS = 0x1003;
    public static final int MODIFY_REMARK_ERROR = 0x1004;
    public static final int MODIFY_REMARK_SUCCESS = 0x1005;
    public static final int DELETE_FRIEND_ERROR = 0x1006;
    public static final int DELETE_FRIEND_SUCCESS = 0x1007;
    public static final int IS_FRIEND = 0x1008;
    public static final int NOT_FRIEND = 0x1009;

    public static String getTag() {
        return TAG;
    }

    /**
     * 添加好友
     */
    public static void addFriend(String id, final String message, Handler handler) {
        // The message text becomes the friend remark. On success the same text is echoed back in
        // obj, so the Handler can show it without keeping its own copy.
        V2TIMFriendAddApplication application = new V2TIMFriendAddApplication(id);
        //添加备注
        application.setFriendRemark(message);
        application.setAddType(1);
        V2TIMManager.getFriendshipManager().addFriend(application, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = ADD_FRIEND_SUCCESS;
                    msg.obj = message;
                    handler.sendMessage(msg);
                }
                AppLogger.e(getTag() + "/addFriend success ");
            }

            @Override
            public void onError(int code, String desc) {
                AppLogger.e(getTag() + "/addFriend err code = " + code + ", desc = " + desc);
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = ADD_FRIEND_ERROR;
                    msg.obj = desc;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Sends a one-element list and checks friendship with check type 2. Only the result whose user
     * ID equals userId is used; the loop stops at the first match.
     */
    public static void checkFriendship(String userId, String message, Handler handler) {
        List<String> userIDList = new ArrayList<>();
        userIDList.add(userId);
        V2TIMManager.getFriendshipManager().checkFriend(userIDList, 2, new V2TIMValueCallback<List<V2TIMFriendCheckResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendCheckResult> v2TIMFriendCheckResults) {
                AppLogger.e(getTag() + " /checkFriend success " + GsonUtils.toJson(v2TIMFriendCheckResults));
                Message msg = Message.obtain();
                // If no returned entry matches userId, msg.what stays 0, which is none of the
                // constants above, and that message is still sent.
                for (int i = 0; i < v2TIMFriendCheckResults.size(); i++) {
                    String resultUserId = v2TIMFriendCheckResults.get(i).getUserID();
                    int resultType = v2TIMFriendCheckResults.get(i).getResultType();
                    if (resultUserId.equals(userId)) {
                        // 关系类型为 1 或 3 时视为好友
                        if (resultType == 1 || resultType == 3) {
                            // Result types 1 and 3 both count as friends; every other type is
                            // reported as NOT_FRIEND.
                            msg.what = IS_FRIEND;
                        } else {
                            msg.what = NOT_FRIEND;
                        }
                        break;
                    }
                }
                // The echoed text goes into obj for both IS_FRIEND and NOT_FRIEND, so the Handler
                // can tell which request the answer belongs to.
                if (handler != null) {
                    msg.obj = message;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(int code, String desc) {
                AppLogger.e(getTag() + "/modifyRemark err code = " + code + ", desc = " + desc);
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = CHECK_FRIEND_ERROR;
                    msg.obj = desc;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Deletes the single user with delete type 1. The success message carries no obj, so the
     * Handler gets only DELETE_FRIEND_SUCCESS.
     */
    public static void deleteFriend(String userId, Handler handler) {
        List<String> list = new ArrayList<>();
        list.add(userId);
        V2TIMManager.getFriendshipManager().deleteFromFriendList(list, 1, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                AppLogger.d(getTag() + "/deleteFriend success ");
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = DELETE_FRIEND_SUCCESS;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(int code, String desc) {
                AppLogger.d(getTag() + "/deleteFriend err code = " + code + ", desc = " + desc);
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = DELETE_FRIEND_ERROR;
                    msg.obj = desc;
                    handler.sendMessage(msg);
                }
            }
        });
    }


    /**
     * Sets only the user ID and the remark on a fresh V2TIMFriendInfo. On success the new remark
     * is echoed in obj, and on error the SDK description is sent instead.
     */
    public static void modifyRemark(String id, final String message, Handler handler) {
        V2TIMFriendInfo info = new V2TIMFriendInfo();
        info.setUserID(id);
        info.setFriendRemark(message); //修改好友备注
        V2TIMManager.getFriendshipManager().setFriendInfo(info, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                AppLogger.e(getTag() + "/modifyRemark err code = " + code + ", desc = " + desc);
                if (handler != null) {
                    // handler.obtainMessage already targets this handler; the other paths use
                    // Message.obtain, and both reach the same handler through sendMessage.
                    Message msg = handler.obtainMessage();
                    msg.what = MODIFY_REMARK_ERROR;
                    msg.obj = desc;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onSuccess() {
                AppLogger.e(getTag() + "/modifyRemark success");
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = MODIFY_REMARK_SUCCESS;
                    msg.obj = message;
                    handler.sendMessage(msg);
                }
            }
        });
    }
}
