/*
 * Passes each GamResponse<Empty> from a flow to a LiveRequestCallbackV2, unchanged, so success and
 * failure both reach the same callback in emission order.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallbackV2
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

class LikeOwnerEmitter(private val liveRequestCallbackV2: LiveRequestCallbackV2<Empty>) :
    FlowCollector<GamResponse<Empty>> {
    /**
     * Suspends the collector until the response has been passed on.
     */
    override suspend fun emit(value: GamResponse<Empty>) {
        postResponse(value)
    }

    private suspend fun postResponse(result: GamResponse<Empty>) {
        liveRequestCallbackV2.postValue(result)
    }
}
