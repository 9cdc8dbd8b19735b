/*
 * Collects enter-message responses, which carry an Empty payload, and posts each one unchanged to
 * the callback.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

internal class EnterMessageResponseForwarder(
    private val liveRequestCallback: LiveRequestCallback<Empty>,
) : FlowCollector<GamResponse<Empty>> {
    suspend fun postResponse(response: GamResponse<Empty>) {
        liveRequestCallback.postValue(response)
    }

    /**
     * Delegates to postResponse, which can also be called directly for a single response.
     */
    override suspend fun emit(value: GamResponse<Empty>) {
        postResponse(value)
    }
}
