/*
 * Holds one process-wide, thread-safe, sorted set of the user IDs whose remote streams are being
 * played; ZegoEventHandler adds and removes entries as streams appear and vanish.
 */
package com.zentetec.trtc.talk.room.zego.internal

import com.zentetec.trtc.talk.room.api.Logger

import java.util.concurrent.ConcurrentSkipListSet

object StreamManager {
  val TAG = "StreamManager"
  private val streamMap = ConcurrentSkipListSet<String>()

  fun addStream(userId: String) {
    Logger.info(TAG, "addStream: userId=$userId")
    streamMap.add(userId)
  }

  fun removeStream(userId: String) {
    Logger.info(TAG, "removeStream: userId=$userId")
    streamMap.remove(userId)
  }

  fun clear() {
    streamMap.clear()
  }

  fun contains(userId: String): Boolean {
    return streamMap.contains(userId)
  }

  /**
   * Returns a snapshot copy in sorted user-ID order, so later changes to the set do not show up in
   * it.
   */
  fun getAllStreams(): List<String> {
    return streamMap.toList()
  }
}
