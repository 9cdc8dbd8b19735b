/*
 * Collects a seat application list response and reports it as a list of apply requests, or as a
 * FAILED error carrying the server's resultInfo.
 */
package com.zentetec.trtc.talk.room.zego.roomengine

import com.zentetec.trtc.talk.room.bean.Applies
import com.zentetec.trtc.talk.room.common.CommonDefine
import com.zentetec.trtc.talk.room.common.RoomDefine
import com.zentetec.trtc.talk.room.common.toApplyRequest
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

internal class SeatApplicationListCollector(private val callback: RoomDefine.RequestListCallback?) : FlowCollector<GamResponse<Applies>> {
    override suspend fun emit(response: GamResponse<Applies>) {
        if (response.isSuccessful()) {
            // A null data or null applyOnMicList gives an empty list, so a successful response
            // always reaches onSuccess with a list, and three entries become three requests in the
            // same order.
            val list = response.data?.applyOnMicList?.map {
                it.toApplyRequest()
            } ?: emptyList()
            callback?.onSuccess(list)
        } else {
            callback?.onError(
                CommonDefine.Error.FAILED,
                response.resultInfo
            )
        }
    }
}
