/*
 * Forwards every GamResponse<VoicePartyResponse> from a flow, unchanged, to a
 * LiveRequestCallback<VoicePartyResponse>, so a single callback receives success and error
 * responses alike and in order.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamapp.ui.voiceroom.bean.VoicePartyResponse
import kotlinx.coroutines.flow.FlowCollector

class RecentPartyEmitter(
    private val liveRequestCallback: LiveRequestCallback<VoicePartyResponse>,
) : FlowCollector<GamResponse<VoicePartyResponse>> {
    /**
     * Suspends until the response has been handed to the callback, once for each item the flow
     * emits.
     */
    override suspend fun emit(value: GamResponse<VoicePartyResponse>) {
        postResponse(value)
    }

    private suspend fun postResponse(result: GamResponse<VoicePartyResponse>) {
        liveRequestCallback.postValue(result)
    }
}
