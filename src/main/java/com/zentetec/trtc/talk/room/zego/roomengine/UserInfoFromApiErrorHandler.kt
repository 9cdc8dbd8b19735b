package com.zentetec.trtc.talk.room.zego.roomengine

import com.zentetec.trtc.talk.room.bean.ApplyEntity
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Only prints the stack trace. Nothing is emitted downstream; the caller then tells the callback.
 */
internal suspend fun FlowCollector<GamResponse<ApplyEntity>>.onUserInfoFromApiError(e: Throwable) {
    e.printStackTrace()
}
