/*
 * Forwards every GamResponse<Empty> that a flow emits to the LiveRequestCallback given at
 * construction, unchanged and whatever its status, so a single callback receives each item in
 * turn.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

class BlackListRemovalEmitter(
    private val liveRequestCallback: LiveRequestCallback<Empty>,
) : FlowCollector<GamResponse<Empty>> {
    /**
     * Runs in the collecting coroutine, once for each emitted item.
     */
    override suspend fun emit(value: GamResponse<Empty>) {
        postResponse(value)
    }

    private suspend fun postResponse(result: GamResponse<Empty>) {
        liveRequestCallback.postValue(result)
    }
}
