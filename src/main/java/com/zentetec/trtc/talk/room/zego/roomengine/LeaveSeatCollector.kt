/*
 * Handles the server reply to a leave-seat request by logging its resultCode and resultInfo. On
 * success it mutes local audio through the engine and then reports success. On failure it reports
 * FAILED with resultInfo.
 */
package com.zentetec.trtc.talk.room.zego.roomengine

import com.zentetec.trtc.talk.room.api.Logger
import com.zentetec.trtc.talk.room.bean.Applies
import com.zentetec.trtc.talk.room.common.CommonDefine
import com.zentetec.trtc.talk.room.common.RoomDefine
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

class LeaveSeatCollector(private val engine: ZegoRoomEngineImpl, private val callback: RoomDefine.ActionCallback?) : FlowCollector<GamResponse<Applies>> {

    override suspend fun emit(value: GamResponse<Applies>) {
        Logger.info(
            engine.TAG,
            "leaveSeat result:" + value.resultCode.toString() + " , info:" + value.resultInfo
        )
        if (value.isSuccessful()) {
            // Runs before onSuccess, so local audio is already muted when the callback fires.
            engine.muteLocalAudio()
            Logger.info(engine.TAG, "leaveSeat stopPublishingStream")
            callback?.onSuccess()
        } else {
            callback?.onError(CommonDefine.Error.FAILED, value.resultInfo)
        }
    }
}
