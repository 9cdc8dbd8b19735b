/*
 * Maps any Throwable to an error post on a LiveRequestCallbackV2<Empty>, where HttpManager
 * supplies the message and -1000 is always the code.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallbackV2
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

class LikeOwnerErrorHandler(private val liveRequestCallbackV2: LiveRequestCallbackV2<Empty>) {
    /**
     * Callable as handler(collector, e) because it is an operator; the outcome is the same for
     * every kind of Throwable.
     */
    suspend operator fun invoke(collector: FlowCollector<GamResponse<Empty>>, e: Throwable) {
        val result = HttpManager.getErrorMessage(e)
        liveRequestCallbackV2.postValue(-1000, result)
    }


}
