package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.zy.gamapp.utils.AppLogger;

import java.util.Collections;
import java.util.List;

/** The one-to-one chat's link to the IM: here, the blacklist. */
public class C2CChatManagerKit {

    private static final C2CChatManagerKit INSTANCE = new C2CChatManagerKit();

    public static C2CChatManagerKit getInstance() {
        return INSTANCE;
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
