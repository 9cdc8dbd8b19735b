/*
 * Resolves a get-user-info request from the server. A successful reply with data yields its first
 * party user, converted to UserInfo. Every other outcome reports FAILED with an empty message.
 * roomId and userId serve only the failure log.
 */
package com.zentetec.trtc.talk.room.zego.roomengine

import com.zentetec.trtc.talk.room.api.Logger
import com.zentetec.trtc.talk.room.bean.ApplyEntity
import com.zentetec.trtc.talk.room.common.CommonDefine
import com.zentetec.trtc.talk.room.common.RoomDefine
import com.zentetec.trtc.talk.room.common.toUserInfo
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

class UserInfoFromApiCollector(
    private val engine: ZegoRoomEngineImpl,
    private val callback: RoomDefine.GetUserInfoCallback?,
    private val roomId: String,
    private val userId: String
) : FlowCollector<GamResponse<ApplyEntity>> {

    override suspend fun emit(response: GamResponse<ApplyEntity>) {
        Logger.e(
            engine.TAG,
            "collect thread:" + Thread.currentThread().name + " getUserInfoFromApi"
        )
        if (response.isSuccessful() && response.data != null) {
            val applyEntity = response.data!!
            // Only the first entry is used; an empty partyUserInfos list gives null, which reaches
            // the error branch.
            val partyUser = applyEntity.partyUserInfos.firstOrNull()
            val userInfo = partyUser?.toUserInfo()
            if (userInfo != null) {
                callback?.onSuccess(userInfo)
            } else {
                callback?.onError(CommonDefine.Error.FAILED, "")
            }
        } else {
            // Reached when the reply failed or its data was null.
            callback?.onError(CommonDefine.Error.FAILED, "")
            Logger.error(
                engine.TAG,
                "getUserInfo failed: empty user info, roomId:$roomId userId:$userId"
            )
        }
    }
}
