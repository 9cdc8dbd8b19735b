/*
 * Reports a failed black list request to its callback as an error message.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.ui.voiceroom.bean.Users

/**
 * 异常 → [LiveRequestCallback.postValue]，错误码 -1000
 */
internal fun blackListError(
    liveRequestCallback: LiveRequestCallback<Users>,
    e: Throwable,
) {
    // The callback receives this text only; the Throwable is dropped here.
    val description = HttpManager.getErrorMessage(e)
    liveRequestCallback.postValue(-1000, description)
}
