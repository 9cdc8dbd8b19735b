/*
 * Reports a failure of the blacklist request flow by calling onError, with no arguments, on the
 * main thread.
 */
package com.zentetec.trtc.talk.room.vm

import androidx.lifecycle.viewModelScope
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class AddToBlackListErrorHandler(
    private val model: RoomViewModel,
    private val onError: () -> Unit
) {
    /**
     * Takes a collector and a cause, the same shape as a Flow.catch action; the callback is
     * launched, not awaited.
     */
    suspend operator fun invoke(f: FlowCollector<GamResponse<Empty>>, e: Throwable) {
        model.viewModelScope.launch(Dispatchers.Main) {
            onError.invoke()
        }
    }
}
