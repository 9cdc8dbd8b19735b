/*
 * Handles a failure of the ghost-mic report flow by passing a fixed -1000 to onError on the main
 * thread, regardless of the throwable.
 */
package com.zentetec.trtc.talk.room.vm

import androidx.lifecycle.viewModelScope
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class ReportGhostMicError(
    private val model: RoomViewModel,
    private val onError: (Int) -> Unit
) {

    suspend operator fun invoke(collector: FlowCollector<GamResponse<Empty>>, throwable: Throwable) {

        // invoke returns before onError runs, and onError is skipped if the view model's scope was
        // already cancelled.
        model.viewModelScope.launch(context = Dispatchers.Main) {

            onError.invoke(-1000)

        }

    }

}
