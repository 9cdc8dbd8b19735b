/*
 * Collects report responses from a flow and passes each one to the callback on the main thread
 * through the room view model's scope, so emit returns once the launch is queued without waiting
 * for the callback.
 */
package com.zentetec.trtc.talk.room.vm

import androidx.lifecycle.viewModelScope

import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

internal class ReportGhostMicCollector(private val viewModel: RoomViewModel, private val onSuccess: (GamResponse<Empty>) -> Unit) :
    FlowCollector<GamResponse<Empty>> {

    override suspend fun emit(value: GamResponse<Empty>) {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            onSuccess.invoke(value)
        }
    }
}
