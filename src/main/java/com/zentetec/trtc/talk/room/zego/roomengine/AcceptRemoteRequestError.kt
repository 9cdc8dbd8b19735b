package com.zentetec.trtc.talk.room.zego.roomengine

/**
 * Prints the stack trace only; no callback is notified here.
 */
internal fun acceptRemoteRequestError(exception: Throwable) {
    exception.printStackTrace()
}
