/*
 * Converts a Throwable into an error post on a LiveRequestCallback<VoicePartyList>, using
 * HttpManager's message for that error together with the constant code -1000.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamapp.ui.voiceroom.bean.VoicePartyList
import kotlinx.coroutines.flow.FlowCollector

class MyPartySearchErrorHandler(
    private val liveRequestCallback: LiveRequestCallback<VoicePartyList>,
) {
    /**
     * As an operator, the instance is called directly with the flow's collector and the error.
     */
    suspend operator fun invoke(
        collector: FlowCollector<GamResponse<VoicePartyList>>,
        e: Throwable,
    ) {
        val result = HttpManager.getErrorMessage(e)
        liveRequestCallback.postValue(-1000, result)
    }
}
