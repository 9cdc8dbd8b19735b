package com.zentetec.trtc.talk.room.zego.roomengine

import com.zentetec.trtc.talk.room.bean.Applies
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits nothing into flow. The exception is only printed; the caller then tells the callback.
 */
suspend fun kickUserOffSeatError(flow: FlowCollector<GamResponse<Applies>>, e: Throwable) {
    e.printStackTrace()
}
