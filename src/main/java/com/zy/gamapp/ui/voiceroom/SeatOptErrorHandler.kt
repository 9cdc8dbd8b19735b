/*
 * Reports a Throwable to a LiveRequestCallback<Empty> as an error, pairing the message HttpManager
 * builds for it with the constant code -1000.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

class SeatOptErrorHandler(private val liveRequestCallback: LiveRequestCallback<Empty>) {
    /**
     * Called like a function because it is an operator, and every Throwable gives the same code.
     */
    suspend operator fun invoke(collector: FlowCollector<GamResponse<Empty>>, e: Throwable) {
        val result = HttpManager.getErrorMessage(e)
        liveRequestCallback.postValue(-1000, result)
    }
}
