/*
 * Reports a Throwable to a LiveRequestCallbackV2<RoomRecentMgs> as an error, with HttpManager
 * converting the error to a message and the constant -1000 sent as its code.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallbackV2
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamapp.ui.voiceroom.bean.RoomRecentMgs
import kotlinx.coroutines.flow.FlowCollector

class RoomHistoryErrorHandler(private val liveRequestCallbackV2: LiveRequestCallbackV2<RoomRecentMgs>) {
    /**
     * Being an operator, the handler is called like a function, and every kind of Throwable
     * produces the same code.
     */
    suspend operator fun invoke(
        collector: FlowCollector<GamResponse<RoomRecentMgs>>,
        e: Throwable,
    ) {
        val result = HttpManager.getErrorMessage(e)
        liveRequestCallbackV2.postValue(-1000, result)
    }


}
