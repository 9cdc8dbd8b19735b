/*
 * Renews a room's token from a token-fetch response. On success with non-null data, it logs the
 * data and hands tokenData.data to the shared engine's renewToken for roomID.
 */
package com.zentetec.trtc.talk.room.zego.roomengine

import com.zentetec.trtc.talk.room.api.Logger
import com.zentetec.trtc.talk.room.bean.TokenData
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

internal class RoomTokenWillExpireCollector(
    private val owner: ZegoRoomEngineImpl,
    private val roomID: String
) : FlowCollector<GamResponse<TokenData>> {

    override suspend fun emit(response: GamResponse<TokenData>) {
        // A failed response returns here, and null data skips the let block, so in those cases
        // nothing is renewed or logged.
        if (!response.isSuccessful()) {
            return
        }
        response.data?.let { tokenData ->
            Logger.info(
                owner.TAG,
                "onRoomTokenWillExpire,roomID:$roomID, getRoomToken success:$tokenData"
            )
            ZegoRoomEngineImpl.engine.renewToken(roomID, tokenData.data)
        }
    }
}
