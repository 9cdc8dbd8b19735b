/*
 * Reports any failure of the disable-sending-message flow to error as one fixed code, posted to
 * the main thread through the view model's scope.
 */
package com.zentetec.trtc.talk.room.vm

import androidx.lifecycle.viewModelScope
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** 禁言请求出错时，在主线程以 -1000 回调 error */
internal class DisableSendingMessageErrorHandler(
        private val viewModel: RoomViewModel,
        private val error: (Int) -> Unit
) {

    /**
     * Both collector and cause go unused, so every failure gives the same code and nothing is
     * emitted downstream.
     */
    suspend operator fun invoke(collector: FlowCollector<GamResponse<Empty>>, cause: Throwable) {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            error.invoke(-1000)
        }
    }
}
