/*
 * Response bodies for the party requests. Every constructor parameter has a default, so each class
 * also gets a no-argument constructor. Only VoicePartyList and VoiceRoomInfo are Serializable,
 * which lets a VoiceRoomInfo travel as an Intent extra.
 */
package com.zy.gamapp.ui.voiceroom.bean

import java.io.Serializable

/** A party as the lists and the detail popup show it. */
data class VoicePartyList(
    val partyId: Long = 0, val roomId: String = "", val partyName: String? = null, val partyType: Int = 0,
    val ownerId: String = "", val ownerName: String? = null, val ownerHead: String? = null,
    val onlineNum: Int = 0, val familyId: Int = 0, val status: Int = 1
) : Serializable

/**
 * One page of parties; VoicePartyListActivity reads a null list as empty.
 */
data class VoicePartyResponse(val list: List<VoicePartyList>? = null, val hasMore: Boolean = false)

/** A party room as entering, creating or ending it answers. */
data class VoiceRoomInfo(
    val partyId: Long = 0, val roomId: String = "", val partyName: String? = null, val partyType: Int = 0,
    val ownerId: String = "", val ownerName: String? = null, val seatMode: String? = null,
    val onlineNum: Int = 0, val familyId: Int = 0, val role: Int = 0, val leftFreeBulletMsgCount: Int = 0, val maxCardLevel: Int = 0,
    val diamond: Int = 0, val likeNum: Int = 0, val giftIncome: Int = 0, val durationSeconds: Long = 0, val status: Int = 1
) : Serializable

/** A user in a room list (blacklist, managers, online members). */
data class RoomUser(val userId: String = "", val nickName: String? = null, val headImg: String? = null, val role: Int = 0)

data class Users(val list: List<RoomUser>? = null)

data class BanTalkUser(val userId: String = "", val nickName: String? = null, val endTime: Long = 0)

data class UsersBanTalk(val list: List<BanTalkUser>? = null)

/**
 * total comes alongside list, and the request that returns this takes a page number.
 */
data class OnlineMembers(val list: List<RoomUser>? = null, val total: Int = 0)

data class MetaData(val key: String = "", val value: String? = null)

data class RoomMsg(val userId: String = "", val nickName: String? = null, val content: String = "", val isDanmu: Boolean = false)

/**
 * The body that loadRoomHistory returns for a room id.
 */
data class RoomRecentMgs(val list: List<RoomMsg>? = null)
