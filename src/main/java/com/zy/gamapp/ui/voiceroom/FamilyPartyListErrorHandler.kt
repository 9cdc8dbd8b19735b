/*
 * Reports a failed family party list request to its callback as an error post.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.ui.voiceroom.bean.VoicePartyResponse

internal fun familyPartyListError(
    liveRequestCallback: LiveRequestCallback<VoicePartyResponse>,
    e: Throwable,
) {
    val description = HttpManager.getErrorMessage(e)
    // Posts with the same fixed code -1000 used by the other error handlers.
    liveRequestCallback.postValue(-1000, description)
}
