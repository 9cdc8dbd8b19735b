/*
 * Hands each kick-out response emitted by a flow to onSuccess, run on the main thread in a
 * coroutine started in the room view model's scope.
 */
package com.zentetec.trtc.talk.room.vm

import androidx.lifecycle.viewModelScope
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class KickOutOfRoomEventV3Collector(
    private val model: RoomViewModel,
    private val onSuccess: (GamResponse<Empty>) -> Unit
) : FlowCollector<GamResponse<Empty>> {
    override suspend fun emit(value: GamResponse<Empty>) {

        // launch returns at once, so emit finishes before onSuccess has run.
        this.model.viewModelScope.launch(context = Dispatchers.Main) {

            onSuccess.invoke(value)

        }

    }
}
