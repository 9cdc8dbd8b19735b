/*
 * Forwards room-info responses exactly as EndPartyDataResponseForwarder does: every flow element
 * is posted unchanged to the callback.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamapp.ui.voiceroom.bean.VoiceRoomInfo
import kotlinx.coroutines.flow.FlowCollector

internal class EndPartyResponseForwarder(
    private val liveRequestCallback: LiveRequestCallback<VoiceRoomInfo>,
) : FlowCollector<GamResponse<VoiceRoomInfo>> {
    suspend fun postResponse(response: GamResponse<VoiceRoomInfo>) {
        liveRequestCallback.postValue(response)
    }

    /**
     * Called once per collected element, so responses reach the callback in emission order.
     */
    override suspend fun emit(value: GamResponse<VoiceRoomInfo>) {
        postResponse(value)
    }
}
