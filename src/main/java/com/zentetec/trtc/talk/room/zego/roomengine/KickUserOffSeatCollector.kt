/*
 * Turns the server reply to a kick-off-seat request into an ActionCallback result: onSuccess when
 * isSuccessful() holds, otherwise FAILED carrying the server's resultInfo text; a null callback
 * ignores both.
 */
package com.zentetec.trtc.talk.room.zego.roomengine

import com.zentetec.trtc.talk.room.bean.Applies
import com.zentetec.trtc.talk.room.common.CommonDefine
import com.zentetec.trtc.talk.room.common.RoomDefine
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

class KickUserOffSeatCollector(private val callback: RoomDefine.ActionCallback?) : FlowCollector<GamResponse<Applies>> {

    override suspend fun emit(value: GamResponse<Applies>) {
        if (value.isSuccessful()) {
            callback?.onSuccess()
        } else {
            callback?.onError(CommonDefine.Error.FAILED, value.resultInfo)
        }
    }
}
