/*
 * Reports any failure of the seat user info flow to onError as one fixed code, posted to the main
 * thread through the view model's scope.
 */
package com.zentetec.trtc.talk.room.vm

import androidx.lifecycle.viewModelScope
import com.zentetec.trtc.talk.room.bean.Seats
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** 获取麦位用户信息出错时，在主线程以 -1000 回调 onError */
internal class GetSeatUserInfoErrorHandler(
        private val viewModel: RoomViewModel,
        private val onError: (Int) -> Unit
) {

    /**
     * collector and cause go unused, so onError cannot tell errors apart, and nothing is emitted
     * downstream.
     */
    suspend operator fun invoke(collector: FlowCollector<GamResponse<Seats>>, cause: Throwable) {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            onError.invoke(-1000)
        }
    }
}
