/*
 * Collects a seat list response, logs it, and converts it to seat info objects for the
 * GetSeatListCallback, or reports FAILED when the response is not successful.
 */
package com.zentetec.trtc.talk.room.zego.roomengine

import com.google.gson.Gson
import com.zentetec.trtc.talk.room.api.Logger
import com.zentetec.trtc.talk.room.bean.SeatDatas
import com.zentetec.trtc.talk.room.common.CommonDefine
import com.zentetec.trtc.talk.room.common.RoomDefine
import com.zentetec.trtc.talk.room.common.toSeatInfo
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

internal class SeatListCollector(
    private val impl: ZegoRoomEngineImpl,
    private val callback: RoomDefine.GetSeatListCallback?
) : FlowCollector<GamResponse<SeatDatas>> {
    override suspend fun emit(response: GamResponse<SeatDatas>) {
        // Every response is serialized to JSON and logged with the current thread's name before
        // any branching, even when callback is null.
        Logger.e(impl.TAG, "thread:" + Thread.currentThread().name + ",getSeatList:" + Gson().toJson(response))
        if (response.isSuccessful()) {
            // Null data or a null seatList yields an empty list, and the conversion keeps the
            // server's order.
            callback?.onSuccess(
                response.data?.seatList?.map { seatInfo ->
                    seatInfo.toSeatInfo()
                } ?: emptyList()
            )
        } else {
            // A null resultInfo is replaced by fixed text, so onError never receives a null
            // message here.
            callback?.onError(
                CommonDefine.Error.FAILED,
                response.resultInfo ?: "fetch seat list failed"
            )
        }
    }
}
