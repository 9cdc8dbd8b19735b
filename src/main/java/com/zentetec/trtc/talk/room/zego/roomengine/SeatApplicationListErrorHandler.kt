/*
 * Handles a failure thrown in the seat application list flow: it prints the stack trace, then
 * reports FAILED to the callback with a fixed message rather than the exception's text.
 */
package com.zentetec.trtc.talk.room.zego.roomengine

import com.zentetec.trtc.talk.room.bean.Applies
import com.zentetec.trtc.talk.room.common.CommonDefine
import com.zentetec.trtc.talk.room.common.RoomDefine
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<GamResponse<Applies>>.onSeatApplicationListError(e: Throwable, callback: RoomDefine.RequestListCallback?) {
    e.printStackTrace()
    callback?.onError(
        CommonDefine.Error.FAILED,
        "网络异常"
    )
}
