/*
 * Takes each response the flow emits and schedules the success callback with it on the main
 * thread, using the view model's coroutine scope.
 */
package com.zentetec.trtc.talk.room.vm

import androidx.lifecycle.viewModelScope
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** 在主线程把禁言请求的响应交给 success */
internal class DisableSendingMessageCollector(
        private val viewModel: RoomViewModel,
        private val success: (GamResponse<Empty>) -> Unit
) : FlowCollector<GamResponse<Empty>> {

    override suspend fun emit(response: GamResponse<Empty>) {
        // emit returns without waiting for success; if the view model scope is already cancelled,
        // the callback is dropped.
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            success.invoke(response)
        }
    }
}
