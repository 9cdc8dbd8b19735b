/*
 * Handles a take-seat exception. It prints and logs the exception and reports FAILED with a fixed
 * message for this requestId and the local user. It then removes the pending entry from
 * owner.requests.
 */
package com.zentetec.trtc.talk.room.zego.roomengine

import com.zentetec.trtc.talk.room.api.Logger
import com.zentetec.trtc.talk.room.common.CommonDefine
import com.zentetec.trtc.talk.room.common.RoomDefine

internal fun takeSeatError(exception: Throwable, ownerRef: ZegoRoomEngineImpl, requestId: String, cb: RoomDefine.RequestCallback?) {
    exception.printStackTrace()
    Logger.e(ownerRef.TAG, "takeSeat exception:${exception.message}")
    cb?.onError(
        requestId,
        ownerRef.zegoUser.userID,
        CommonDefine.Error.FAILED,
        "服务异常"
    )
    ownerRef.requests.remove(requestId)
}
