/*
 * Passes every response of the version-two kick-out request to onSuccess on the main thread,
 * through a coroutine launched in the room view model's scope.
 */
package com.zentetec.trtc.talk.room.vm

import androidx.lifecycle.viewModelScope
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class KickOutOfRoomV2Collector(
    private val model: RoomViewModel,
    private val onSuccess: (GamResponse<Empty>) -> Unit
) : FlowCollector<GamResponse<Empty>> {
    override suspend fun emit(value: GamResponse<Empty>) {

        // If the model's scope is already cancelled, this coroutine never starts its body, so
        // onSuccess is not called.
        this.model.viewModelScope.launch(context = Dispatchers.Main) {

            onSuccess.invoke(value)

        }

    }
}
