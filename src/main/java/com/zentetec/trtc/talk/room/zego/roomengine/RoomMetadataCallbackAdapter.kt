/*
 * Adapts an IM SDK value callback carrying room metadata to the room's GetRoomMetadataCallback,
 * handing over a HashMap copy so later changes to the SDK's map don't reach the caller.
 */
package com.zentetec.trtc.talk.room.zego.roomengine

import com.tencent.imsdk.v2.V2TIMValueCallback
import com.zentetec.trtc.talk.room.common.CommonDefine
import com.zentetec.trtc.talk.room.common.RoomDefine

internal class RoomMetadataCallbackAdapter(private val callback: RoomDefine.GetRoomMetadataCallback?) : V2TIMValueCallback<Map<String, String>> {
    override fun onSuccess(metadata: Map<String, String>) {
        callback?.onSuccess(HashMap<String, String>(metadata))
    }

    override fun onError(code: Int, desc: String?) {
        // desc.toString() turns a null desc into the text null.
        callback?.onError(CommonDefine.Error.FAILED, desc.toString())
    }
}
