package com.zentetec.trtc.talk.room.zego.roomengine

import com.zentetec.trtc.talk.room.common.CommonDefine
import com.zentetec.trtc.talk.room.common.RoomDefine
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reports only failures of an admin take-user-on-seat response: onError gets requestId, the target
 * userId, FAILED and resultInfo.
 */
internal class TakeUserOnSeatByAdminCollector(private val callback: RoomDefine.RequestCallback?, private val requestId: String, private val userId: String) : FlowCollector<GamResponse<Empty>> {

    override suspend fun emit(response: GamResponse<Empty>) {
        // A successful response triggers no callback, so this collector never calls onAccepted.
        if (!response.isSuccessful()) {
            callback?.onError(
                requestId,
                userId,
                CommonDefine.Error.FAILED,
                response.resultInfo
            )
        }
    }
}
