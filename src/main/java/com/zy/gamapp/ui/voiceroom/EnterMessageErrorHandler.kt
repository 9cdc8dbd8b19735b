/*
 * Reports a failed enter-message request to its Empty-typed callback as an error message.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.model.Empty

/**
 * 异常 → [LiveRequestCallback.postValue]，错误码 -1000
 */
internal fun enterMessageError(
    liveRequestCallback: LiveRequestCallback<Empty>,
    e: Throwable,
) {
    // Only this text is passed on; the Throwable ends here.
    val description = HttpManager.getErrorMessage(e)
    liveRequestCallback.postValue(-1000, description)
}
