/*
 * Takes each seat user info response the flow emits and schedules onSuccess with it on the main
 * thread, using the view model's coroutine scope.
 */
package com.zentetec.trtc.talk.room.vm

import androidx.lifecycle.viewModelScope
import com.zentetec.trtc.talk.room.bean.Seats
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** 在主线程把麦位用户信息的响应交给 onSuccess */
internal class GetSeatUserInfoCollector(
        private val viewModel: RoomViewModel,
        private val onSuccess: (GamResponse<Seats>) -> Unit
) : FlowCollector<GamResponse<Seats>> {

    override suspend fun emit(response: GamResponse<Seats>) {
        // emit returns without waiting for onSuccess; if the view model scope is already
        // cancelled, the callback is dropped.
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            onSuccess.invoke(response)
        }
    }
}
