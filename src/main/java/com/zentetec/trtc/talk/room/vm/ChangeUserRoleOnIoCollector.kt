/*
 * Hands each role-change response to success on the main thread; the class is internal, so only
 * this module can build it.
 */
package com.zentetec.trtc.talk.room.vm

import androidx.lifecycle.viewModelScope
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** 在主线程把修改用户角色的响应交给 success */
internal class ChangeUserRoleOnIoCollector(
    private val model: RoomViewModel,
    private val success: (GamResponse<Empty>) -> Unit
) : FlowCollector<GamResponse<Empty>> {
    override suspend fun emit(response: GamResponse<Empty>) {
        // emit does not wait for the launched job, so success may run after the flow has already
        // completed.
        model.viewModelScope.launch(Dispatchers.Main) {
            success.invoke(response)
        }
    }
}
