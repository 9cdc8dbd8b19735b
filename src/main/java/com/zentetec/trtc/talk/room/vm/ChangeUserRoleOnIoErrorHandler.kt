/*
 * Reports any failure of the role-change flow to error with one fixed code, moving to the main
 * thread through viewModelScope.
 */
package com.zentetec.trtc.talk.room.vm

import androidx.lifecycle.viewModelScope
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ChangeUserRoleOnIoErrorHandler(
    private val model: RoomViewModel,
    private val error: (Int) -> Unit
) {
    /**
     * Every Throwable yields the same code, so a caller cannot tell one cause of failure from
     * another here.
     */
    suspend operator fun invoke(f: FlowCollector<GamResponse<Empty>>, e: Throwable) {
        model.viewModelScope.launch(Dispatchers.Main) {
            // -1000 is reported for any failure of the request flow
            error.invoke(-1000)
        }
    }
}
