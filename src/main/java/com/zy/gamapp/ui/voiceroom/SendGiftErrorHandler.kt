/*
 * Turns a thrown failure into a callback result: code -1000 with the message
 * HttpManager.getErrorMessage derives from the exception.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallbackV2
import com.zy.gamapp.model.responseBean.SendGiftResponse
import com.zy.gamapp.network.HttpManager

internal class SendGiftErrorHandler(
    private val liveRequestCallback: LiveRequestCallbackV2<SendGiftResponse>
) {

    suspend fun onError(e: Throwable) {
        liveRequestCallback.postValue(-1000, HttpManager.getErrorMessage(e))
    }
}
