/*
 * Runs after the IM group is joined: it logs, starts fetching the room's user list, then logs in
 * to RTC, handing over the caller's callback, which only loginRTC answers.
 */
package com.zentetec.trtc.talk.room.zego.roomengine

import com.zentetec.trtc.talk.room.api.Logger
import com.zentetec.trtc.talk.room.common.RoomDefine

internal class JoinGroupOnSuccessAction(
    private val impl: ZegoRoomEngineImpl,
    private val roomId: String,
    private val callback: RoomDefine.GetRoomInfoCallback?
) : () -> Unit {
    override fun invoke() {
        Logger.info(impl.TAG, "joinGroup onSuccess")
        impl.getAllUserList(roomId, 0)
        impl.loginRTC(roomId, callback)
    }
}
