/*
 * Relays each GamResponse<MetaData> from a flow, unchanged, to a LiveRequestCallbackV2<MetaData>,
 * in emission order and regardless of the response's status.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallbackV2
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamapp.ui.voiceroom.bean.MetaData
import kotlinx.coroutines.flow.FlowCollector

class RoomMetadataEmitter(private val liveRequestCallbackV2: LiveRequestCallbackV2<MetaData>) :
    FlowCollector<GamResponse<MetaData>> {
    /**
     * Runs once for each emitted value, suspending the collector until postResponse finishes.
     */
    override suspend fun emit(value: GamResponse<MetaData>) {
        postResponse(value)
    }

    private suspend fun postResponse(result: GamResponse<MetaData>) {
        liveRequestCallbackV2.postValue(result)
    }
}
