/*
 * Turns any Throwable into an error post on a LiveRequestCallbackV2<MetaData>, made up of
 * HttpManager's message for it and the fixed code -1000.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallbackV2
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamapp.ui.voiceroom.bean.MetaData
import kotlinx.coroutines.flow.FlowCollector

class RoomMetadataErrorHandler(private val liveRequestCallbackV2: LiveRequestCallbackV2<MetaData>) {
    /**
     * Being an operator, the handler is called directly as handler(collector, e).
     */
    suspend operator fun invoke(collector: FlowCollector<GamResponse<MetaData>>, e: Throwable) {
        val result = HttpManager.getErrorMessage(e)
        liveRequestCallbackV2.postValue(-1000, result)
    }


}
