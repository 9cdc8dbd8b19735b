/*
 * Prints the stack trace of a failure from the seat list flow and reports nothing to any callback.
 */
package com.zentetec.trtc.talk.room.zego.roomengine

import com.zentetec.trtc.talk.room.bean.SeatDatas
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<GamResponse<SeatDatas>>.onSeatListError(e: Throwable) {
    e.printStackTrace()
}
