/*
 * Reports a failed enter-party request through LiveRequestCallbackV2, where the other error
 * handlers here use LiveRequestCallback.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallbackV2
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.ui.voiceroom.bean.VoiceRoomInfo

/**
 * 异常 → [LiveRequestCallbackV2.postValue]，错误码 -1000
 */
internal fun enterPartyError(
    liveRequestCallback: LiveRequestCallbackV2<VoiceRoomInfo>,
    e: Throwable,
) {
    // The callback gets only this message text, not the exception.
    val description = HttpManager.getErrorMessage(e)
    liveRequestCallback.postValue(-1000, description)
}
