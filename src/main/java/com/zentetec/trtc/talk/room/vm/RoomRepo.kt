/*
 * Exposes each party-server call as one line that names a fixed request code and its parameters.
 * The shared party helper turns these into a map and sends them through getJsonObject under the
 * module "party". Every call returns HttpManager.request's Flow of GamResponse, typed by the data
 * bean the call names. ZegoRoomEngineImpl collects these flows on its main-thread scope.
 */
package com.zentetec.trtc.talk.room.vm

import com.zentetec.trtc.talk.room.bean.Applies
import com.zentetec.trtc.talk.room.bean.ApplyEntity
import com.zentetec.trtc.talk.room.bean.SeatDatas
import com.zentetec.trtc.talk.room.bean.Seats
import com.zentetec.trtc.talk.room.bean.TakeSeatResult
import com.zentetec.trtc.talk.room.bean.TokenData
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.LiveRequestHelper
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.Flow

/** The party server's room, seat and admin requests (module "party"). */
class RoomRepo {

    /**
     * The function is inline so that T can be reified: each call names its data type once, and
     * that type reaches HttpManager.request. mapOf keeps the pairs in the given order, and a
     * repeated key keeps its last value.
     */
    private inline fun <reified T> party(code: Int, vararg params: Pair<String, Any?>): Flow<GamResponse<T>> =
        HttpManager.request(LiveRequestHelper.getJsonObject("party", mapOf(*params), code))

    /**
     * The seat calls identify the room by roomId; the admin calls further down identify it by
     * partyId, some together with ownerId.
     */
    fun getSeatList(roomId: String) = party<SeatDatas>(940, "roomId" to roomId)
    fun takeSeat(roomId: String, seatIndex: Int, requestId: String) =
        party<TakeSeatResult>(941, "roomId" to roomId, "seatIndex" to seatIndex, "requestId" to requestId)
    fun leaveSeat(roomId: String) = party<Applies>(942, "roomId" to roomId)
    fun lockSeat(roomId: String, seatIndex: Int, lock: Boolean) =
        party<Applies>(943, "roomId" to roomId, "seatIndex" to seatIndex, "lock" to lock)
    fun moveToSeat(roomId: String, seatIndex: Int) = party<Applies>(944, "roomId" to roomId, "seatIndex" to seatIndex)
    fun kickUserOffSeat(roomId: String, seatIndex: Int, userId: String) =
        party<Applies>(945, "roomId" to roomId, "seatIndex" to seatIndex, "userId" to userId)
    fun takeUserOnSeat(roomId: String, seatIndex: Int, userId: String) =
        party<Empty>(946, "roomId" to roomId, "seatIndex" to seatIndex, "userId" to userId)
    fun getSeatApplicationList(roomId: String) = party<Applies>(947, "roomId" to roomId)
    fun responseRemoteRequest(roomId: String, requestId: String, agree: Boolean) =
        party<Empty>(948, "roomId" to roomId, "requestId" to requestId, "agree" to agree)
    fun cancelRequest(roomId: String, requestId: String) = party<Empty>(949, "roomId" to roomId, "requestId" to requestId)
    fun updateSeatMode(roomId: String, seatMode: String) = party<Empty>(950, "roomId" to roomId, "seatMode" to seatMode)
    fun getRoomToken(roomId: String) = party<TokenData>(951, "roomId" to roomId)

    /**
     * userIds is sent as a single string. The engine passes an empty string to load the room's
     * users and one id to read a single user's info.
     */
    fun loadApplyTakeSeatList(userIds: String, partyId: Long) =
        party<ApplyEntity>(952, "userIds" to userIds, "partyId" to partyId)
    /**
     * Unlike the other calls, this one names the user as toUserId and sends no room or party id.
     */
    fun addToBlackList(userId: String, type: Int) = party<Empty>(918, "toUserId" to userId, "type" to type)
    /**
     * This is the party-server role change; the engine's own changeUserRole goes to the IM group
     * instead.
     */
    fun changeUserRole(userId: String, partyId: Long, ownerId: String, type: Int) =
        party<Empty>(953, "userId" to userId, "partyId" to partyId, "ownerId" to ownerId, "type" to type)
    /**
     * seconds and flag are sent exactly as given, and nothing here checks their range.
     */
    fun disableSendingMessageByAdmin(roomId: String, partyId: Long, ownerId: String, userId: String, seconds: Int, flag: Int) =
        party<Empty>(954, "roomId" to roomId, "partyId" to partyId, "ownerId" to ownerId, "userId" to userId,
            "seconds" to seconds, "flag" to flag)
    fun getSeatUserInfo(userId: String) = party<Seats>(955, "userId" to userId)
    /**
     * This request and kickOutOfRoomV2 send the same two parameters and differ only in their code.
     */
    fun kickOutOfRoomEventV3(userId: String, partyId: Long) = party<Empty>(956, "userId" to userId, "partyId" to partyId)
    fun kickOutOfRoomV2(userId: String, partyId: Long) = party<Empty>(957, "userId" to userId, "partyId" to partyId)
    fun reportGhostMic(userId: String, partyId: Long) = party<Empty>(958, "userId" to userId, "partyId" to partyId)
}
