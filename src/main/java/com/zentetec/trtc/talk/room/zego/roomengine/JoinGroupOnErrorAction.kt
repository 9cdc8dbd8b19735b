package com.zentetec.trtc.talk.room.zego.roomengine

import com.zentetec.trtc.talk.room.api.Logger
import com.zentetec.trtc.talk.room.common.CommonDefine
import com.zentetec.trtc.talk.room.common.RoomDefine

internal class JoinGroupOnErrorAction(
    private val impl: ZegoRoomEngineImpl,
    private val code: Int,
    private val desc: String?,
    private val roomId: String,
    private val callback: RoomDefine.GetRoomInfoCallback?
) : () -> Unit {
    override fun invoke() {
        Logger.info(impl.TAG, "joinGroup onError:" + code + ",desc:" + desc)
        // Any other code is reported to the callback as a failed entry. This branch repeats
        // JoinGroupOnSuccessAction's calls in the same order.
        if (code == 10013) {
            // For this error code, continue as on a successful join
            impl.getAllUserList(roomId, 0)
            impl.loginRTC(roomId, callback)
        } else {
            callback?.onError(CommonDefine.Error.FAILED, desc)
        }
    }
}
