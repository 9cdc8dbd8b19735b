/*
 * Adapts the IM SDK's result callback for kicking a user out of a group to a room ActionCallback;
 * a null callback makes both outcomes no-ops.
 */
package com.zentetec.trtc.talk.room.zego.roomengine

import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.zentetec.trtc.talk.room.common.CommonDefine
import com.zentetec.trtc.talk.room.common.RoomDefine

class KickRemoteUserOutOfRoomCallback(private val callback: RoomDefine.ActionCallback?) : V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> {
    override fun onError(code: Int, desc: String?) {
        // The SDK error code is dropped: every failure becomes FAILED, with desc appended to the
        // message.
        callback?.onError(CommonDefine.Error.FAILED, "kickRemoteUserOutOfRoom failed:$desc")
    }

    override fun onSuccess(t: List<V2TIMGroupMemberOperationResult>) {
        callback?.onSuccess()
    }
}
