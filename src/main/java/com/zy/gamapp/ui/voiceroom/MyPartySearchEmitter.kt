/*
 * Sends every GamResponse<VoicePartyList> that a flow emits straight to a
 * LiveRequestCallback<VoicePartyList>, with no filtering or transformation, so the callback sees
 * each response in the order it was emitted.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamapp.ui.voiceroom.bean.VoicePartyList
import kotlinx.coroutines.flow.FlowCollector

class MyPartySearchEmitter(
    private val liveRequestCallback: LiveRequestCallback<VoicePartyList>,
) : FlowCollector<GamResponse<VoicePartyList>> {
    /**
     * Called once per emitted item, in the coroutine that collects the flow.
     */
    override suspend fun emit(value: GamResponse<VoicePartyList>) {
        postResponse(value)
    }

    private suspend fun postResponse(result: GamResponse<VoicePartyList>) {
        liveRequestCallback.postValue(result)
    }
}
