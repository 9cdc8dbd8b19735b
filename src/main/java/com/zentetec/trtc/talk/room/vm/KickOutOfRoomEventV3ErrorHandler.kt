/*
 * Reports any failure of the kick-out-of-room flow to onError as one fixed code, posted to the
 * main thread through the view model's scope.
 */
package com.zentetec.trtc.talk.room.vm

import androidx.lifecycle.viewModelScope
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** 踢出房间请求出错时，在主线程以 -1000 回调 onError */
internal class KickOutOfRoomEventV3ErrorHandler(
        private val viewModel: RoomViewModel,
        private val onError: (Int) -> Unit
) {

    /**
     * collector and cause go unused, so onError cannot tell errors apart; because of launch,
     * invoke returns before onError runs.
     */
    suspend operator fun invoke(collector: FlowCollector<GamResponse<Empty>>, cause: Throwable) {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            onError.invoke(-1000)
        }
    }
}
