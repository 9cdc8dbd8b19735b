/*
 * Converts the party server's beans field by field into the engine's RoomDefine types. nickName
 * becomes the seat or user name and headImg the avatar, and PartyUser's applied flag is not
 * carried over.
 */
package com.zentetec.trtc.talk.room.common

import com.zentetec.trtc.talk.room.bean.ApplyUser
import com.zentetec.trtc.talk.room.bean.PartyUser
import com.zentetec.trtc.talk.room.bean.SeatBean

fun SeatBean.toSeatInfo(): RoomDefine.SeatInfo = RoomDefine.SeatInfo(index, userId, nickName, locked)

fun PartyUser.toUserInfo(): RoomDefine.UserInfo = RoomDefine.UserInfo(userId, nickName, headImg, role)

fun ApplyUser.toApplyRequest(): RoomDefine.Request = RoomDefine.Request(requestId, userId, seatIndex)
