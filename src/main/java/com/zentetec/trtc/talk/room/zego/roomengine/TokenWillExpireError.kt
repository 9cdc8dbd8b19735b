/*
 * Prints the throwable's stack trace for a failed token request; nothing is emitted into flow.
 */
package com.zentetec.trtc.talk.room.zego.roomengine

import com.zentetec.trtc.talk.room.bean.TokenData
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

suspend fun tokenWillExpireError(flow: FlowCollector<GamResponse<TokenData>>, e: Throwable) {
    e.printStackTrace()
}
