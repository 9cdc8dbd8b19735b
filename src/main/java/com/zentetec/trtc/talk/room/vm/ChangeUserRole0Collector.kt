package com.zentetec.trtc.talk.room.vm

import androidx.lifecycle.viewModelScope
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ChangeUserRole0Collector(
    private val model: RoomViewModel,
    private val success: (GamResponse<Empty>) -> Unit
) : FlowCollector<GamResponse<Empty>> {
    /**
     * emit returns without waiting for success, which runs on the main thread and is skipped after
     * viewModelScope is cancelled.
     */
    override suspend fun emit(response: GamResponse<Empty>) {
        model.viewModelScope.launch(Dispatchers.Main) {
            success.invoke(response)
        }
    }
}
