package com.zentetec.trtc.talk.room.zego.roomengine

import com.zentetec.trtc.talk.room.bean.TakeSeatResult
import com.zentetec.trtc.talk.room.common.CommonDefine
import com.zentetec.trtc.talk.room.common.RoomDefine
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * A rejection clears the request and reports an error. An accept clears it too, while
 * "ApplyToTake" leaves the entry in owner.requests until the admin answers.
 */
internal class TakeSeatCollector(private val callback: RoomDefine.RequestCallback?, private val requestId: String, private val owner: ZegoRoomEngineImpl) : FlowCollector<GamResponse<TakeSeatResult>> {
    override suspend fun emit(response: GamResponse<TakeSeatResult>) {
        if (response.isSuccessful()) {
            // A successful response with no data counts as an immediate accept.
            if (response.data == null) {
                callback?.onAccepted(requestId, owner.zegoUser.userID)
                owner.requests.remove(requestId)
            } else if (response.data!!.micMode != "ApplyToTake") {
                // "ApplyToTake" keeps the request pending without accepting it here
                callback?.onAccepted(requestId, owner.zegoUser.userID)
                owner.requests.remove(requestId)
            }
        } else {
            // 服务端拒绝上麦
            owner.requests.remove(requestId)
            // The request is removed before onError runs, so the callback already sees it gone.
            callback?.onError(
                requestId,
                owner.zegoUser.userID,
                CommonDefine.Error.FAILED,
                response.resultInfo
            )
        }
    }
}
