/*
 * Converts an exception from the end-party data request into an error post on the room-info
 * callback.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.ui.voiceroom.bean.VoiceRoomInfo

/**
 * 异常 → [LiveRequestCallback.postValue]，错误码 -1000
 */
internal fun endPartyDataError(
    liveRequestCallback: LiveRequestCallback<VoiceRoomInfo>,
    e: Throwable,
) {
    // Only the message text is kept; the exception is not forwarded.
    val description = HttpManager.getErrorMessage(e)
    liveRequestCallback.postValue(-1000, description)
}
