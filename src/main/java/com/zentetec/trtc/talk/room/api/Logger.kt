/*
 * Forwards the room module's logs to android.util.Log, with e and error both writing at error
 * level.
 */
package com.zentetec.trtc.talk.room.api

import android.util.Log

/** The room module's log. */
object Logger {
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
