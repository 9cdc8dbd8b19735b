package com.zentetec.trtc.talk.room.zego.roomengine

/**
 * A failure here only prints a stack trace and notifies no callback.
 */
internal fun updateRoomSeatModeByAdminError(exception: Throwable) {
    exception.printStackTrace()
}
