package com.zentetec.trtc.talk.room.zego.roomengine

/**
 * Only prints the stack trace. The RequestCallback is not notified here.
 */
internal fun takeUserOnSeatByAdminError(exception: Throwable) {
    exception.printStackTrace()
}
