/*
 * Collects enter-party room-info responses from a flow and posts each one unchanged; it is the
 * only forwarder here that targets LiveRequestCallbackV2.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallbackV2
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamapp.ui.voiceroom.bean.VoiceRoomInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * 将 GamResponse 转发给 [LiveRequestCallbackV2]。
 */
internal class EnterPartyResponseForwarder(
    private val liveRequestCallback: LiveRequestCallbackV2<VoiceRoomInfo>,
) : FlowCollector<GamResponse<VoiceRoomInfo>> {
    suspend fun postResponse(response: GamResponse<VoiceRoomInfo>) {
        liveRequestCallback.postValue(response)
    }

    /**
     * Runs once per collected element, in emission order.
     */
    override suspend fun emit(value: GamResponse<VoiceRoomInfo>) {
        postResponse(value)
    }
}
