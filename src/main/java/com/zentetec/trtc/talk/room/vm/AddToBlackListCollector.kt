/*
 * Passes each blacklist response from a flow to onSuccess on the main thread, using the view
 * model's scope.
 */
package com.zentetec.trtc.talk.room.vm

import androidx.lifecycle.viewModelScope
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class AddToBlackListCollector(
    private val model: RoomViewModel,
    private val onSuccess: (GamResponse<Empty>) -> Unit
) : FlowCollector<GamResponse<Empty>> {
    override suspend fun emit(response: GamResponse<Empty>) {
        // launch returns at once, so emit never waits for onSuccess, and a cancelled
        // viewModelScope drops the call.
        model.viewModelScope.launch(Dispatchers.Main) {
            onSuccess.invoke(response)
        }
    }
}
