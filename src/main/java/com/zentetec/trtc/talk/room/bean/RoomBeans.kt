package com.zentetec.trtc.talk.room.bean

/** A seat of the room. */
data class SeatBean(val index: Int = 0, val userId: String? = null, val nickName: String? = null, val locked: Boolean = false)

data class SeatDatas(val seatList: List<SeatBean>? = null, val seatMode: String? = null)

/** A room user as the party server knows them; [role] 0 member, 1 manager, 2 owner. */
data class PartyUser(
    val userId: String = "", val nickName: String? = null, val headImg: String? = null, val role: Int = 0,
    val applied: Boolean = false
)

data class ApplyEntity(val partyUserInfos: List<PartyUser> = emptyList())

data class ApplyUser(val requestId: String = "", val userId: String = "", val seatIndex: Int = -1)

data class Applies(val applyOnMicList: List<ApplyUser>? = null)

data class Seats(val seat: SeatBean? = null)

data class TakeSeatResult(val micMode: String? = null)

data class TokenData(val data: String = "")
