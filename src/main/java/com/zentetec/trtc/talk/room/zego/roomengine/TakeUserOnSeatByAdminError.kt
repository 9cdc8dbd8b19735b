package com.zentetec.trtc.talk.room.zego.roomengine

/**
 * Only prints the stack trace. The RequestCallback is notified by the caller, not here.
 */
internal fun takeUserOnSeatByAdminError(exception: Throwable) {
    exception.printStackTrace()
}
