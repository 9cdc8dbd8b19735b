package com.zentetec.trtc.talk.room.zego.roomengine

/**
 * A failure here only prints a stack trace; the caller then notifies the callback.
 */
internal fun updateRoomSeatModeByAdminError(exception: Throwable) {
    exception.printStackTrace()
}
