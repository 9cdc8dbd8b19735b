/*
 * Turns each server response from the reject-request flow into an ActionCallback call: onSuccess
 * when isSuccessful() holds, otherwise onError with FAILED and the response's resultInfo.
 */
package com.zentetec.trtc.talk.room.zego.roomengine

import com.zentetec.trtc.talk.room.common.CommonDefine
import com.zentetec.trtc.talk.room.common.RoomDefine
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

internal class RejectRemoteRequestCollector(
    private val callback: RoomDefine.ActionCallback?
) : FlowCollector<GamResponse<Empty>> {

    override suspend fun emit(response: GamResponse<Empty>) {
        if (response.isSuccessful()) {
            callback?.onSuccess()
        } else {
            // resultInfo is passed through unchanged, even if it is null.
            callback?.onError(CommonDefine.Error.FAILED, response.resultInfo)
        }
    }
}
