/*
 * Turns a thrown error into an error post on a LiveRequestCallback<Empty>, with HttpManager
 * building the message text and a fixed code of -1000 sent with it.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

class BlackListRemovalErrorHandler(
    private val liveRequestCallback: LiveRequestCallback<Empty>,
) {
    /**
     * Because this is an operator, callers invoke the object like a function, as
     * handler(collector, e).
     */
    suspend operator fun invoke(
        collector: FlowCollector<GamResponse<Empty>>,
        e: Throwable,
    ) {
        val result = HttpManager.getErrorMessage(e)
        // Uses the code-and-message overload of postValue instead of passing on a response object.
        liveRequestCallback.postValue(-1000, result)
    }

}
