/*
 * Collects end-party data responses from a flow and posts each one unchanged to the room-info
 * callback, whatever its content.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamapp.ui.voiceroom.bean.VoiceRoomInfo
import kotlinx.coroutines.flow.FlowCollector

internal class EndPartyDataResponseForwarder(
    private val liveRequestCallback: LiveRequestCallback<VoiceRoomInfo>,
) : FlowCollector<GamResponse<VoiceRoomInfo>> {
    /**
     * Can be called directly to post one response without collecting a flow.
     */
    suspend fun postResponse(response: GamResponse<VoiceRoomInfo>) {
        liveRequestCallback.postValue(response)
    }

    override suspend fun emit(value: GamResponse<VoiceRoomInfo>) {
        postResponse(value)
    }
}
