/*
 * Bridges the IM SDK's V2TIMCallback for muting the whole group to the room's ActionCallback:
 * success passes through, and every SDK error code becomes FAILED with a prefixed description.
 */
package com.zentetec.trtc.talk.room.zego.roomengine

import com.tencent.imsdk.v2.V2TIMCallback
import com.zentetec.trtc.talk.room.common.CommonDefine
import com.zentetec.trtc.talk.room.common.RoomDefine

internal class DisableSendingMessageForAllUserCallback(private val callback: RoomDefine.ActionCallback?) : V2TIMCallback {
    override fun onSuccess() {
        callback?.onSuccess()
    }

    override fun onError(code: Int, desc: String?) {
        callback?.onError(
            CommonDefine.Error.FAILED,
            "muteAllGroupMembers failed:" + desc
        )
    }
}
