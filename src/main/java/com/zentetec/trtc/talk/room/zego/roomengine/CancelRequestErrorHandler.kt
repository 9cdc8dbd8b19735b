package com.zentetec.trtc.talk.room.zego.roomengine

import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Only prints the stack trace. Nothing is emitted; the caller then tells the callback.
 */
internal suspend fun FlowCollector<GamResponse<Empty>>.onCancelRequestError(e: Throwable) {
    e.printStackTrace()
}
