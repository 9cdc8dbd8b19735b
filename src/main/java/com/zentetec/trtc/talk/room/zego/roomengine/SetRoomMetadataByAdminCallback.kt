/*
 * Adapts an IM SDK V2TIMCallback to a RoomDefine.ActionCallback. Success is forwarded as is, and
 * any SDK error becomes FAILED.
 */
package com.zentetec.trtc.talk.room.zego.roomengine

import com.tencent.imsdk.v2.V2TIMCallback
import com.zentetec.trtc.talk.room.common.CommonDefine
import com.zentetec.trtc.talk.room.common.RoomDefine

class SetRoomMetadataByAdminCallback(
    private val callback: RoomDefine.ActionCallback?,
) : V2TIMCallback {

    override fun onSuccess() {
        this.callback?.onSuccess()
    }

    /**
     * The numeric code is dropped; only desc is carried into the message.
     */
    override fun onError(code: Int, desc: String?) {
        this.callback?.onError(
            CommonDefine.Error.FAILED,
            "setRoomMetadata failed:$desc"
        )
    }
}
