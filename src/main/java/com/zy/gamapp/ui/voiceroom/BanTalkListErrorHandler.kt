/*
 * Turns a failed ban-talk list request into an error post on its callback.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.ui.voiceroom.bean.UsersBanTalk

/**
 * 异常 → [LiveRequestCallback.postValue]，错误码 -1000
 */
internal fun banTalkListError(
    liveRequestCallback: LiveRequestCallback<UsersBanTalk>,
    e: Throwable,
) {
    // Only this text reaches the callback; the Throwable itself is not passed on.
    val description = HttpManager.getErrorMessage(e)
    liveRequestCallback.postValue(-1000, description)
}
