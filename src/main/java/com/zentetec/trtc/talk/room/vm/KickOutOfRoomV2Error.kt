/*
 * Handles a failure of the version-two kick-out flow by reporting a fixed -1000 to onError on the
 * main thread, whatever throwable arrives.
 */
package com.zentetec.trtc.talk.room.vm

import androidx.lifecycle.viewModelScope
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class KickOutOfRoomV2Error(
    private val model: RoomViewModel,
    private val onError: (Int) -> Unit
) {

    suspend operator fun invoke(collector: FlowCollector<GamResponse<Empty>>, throwable: Throwable) {

        // Runs onError on the main thread no matter which thread the failing flow was on, and
        // invoke returns without waiting for it.
        model.viewModelScope.launch(context = Dispatchers.Main) {

            onError.invoke(-1000)

        }

    }

}
