/*
 * Passes each GamResponse<RoomRecentMgs> emitted by a flow to a LiveRequestCallbackV2 fixed at
 * construction, without inspecting it, so status handling is left to the callback.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallbackV2
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamapp.ui.voiceroom.bean.RoomRecentMgs
import kotlinx.coroutines.flow.FlowCollector

class RoomHistoryEmitter(private val liveRequestCallbackV2: LiveRequestCallbackV2<RoomRecentMgs>) :
    FlowCollector<GamResponse<RoomRecentMgs>> {
    /**
     * Invoked for each item in the collecting coroutine, and it returns only after postResponse
     * does.
     */
    override suspend fun emit(value: GamResponse<RoomRecentMgs>) {
        postResponse(value)
    }

    private suspend fun postResponse(result: GamResponse<RoomRecentMgs>) {
        liveRequestCallbackV2.postValue(result)
    }
}
