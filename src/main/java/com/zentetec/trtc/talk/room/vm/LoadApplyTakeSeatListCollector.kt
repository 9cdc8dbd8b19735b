/*
 * Delivers each apply-take-seat list response from a flow to onSuccess on the main thread, through
 * a coroutine in the room view model's scope.
 */
package com.zentetec.trtc.talk.room.vm

import androidx.lifecycle.viewModelScope
import com.zentetec.trtc.talk.room.bean.ApplyEntity
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class LoadApplyTakeSeatListCollector(
    private val model: RoomViewModel,
    private val onSuccess: (GamResponse<ApplyEntity>) -> Unit
) : FlowCollector<GamResponse<ApplyEntity>> {
    override suspend fun emit(value: GamResponse<ApplyEntity>) {

        // Each emitted value gets its own launched coroutine, so emit never waits for onSuccess to
        // finish.
        this.model.viewModelScope.launch(context = Dispatchers.Main) {

            onSuccess.invoke(value)

        }

    }
}
