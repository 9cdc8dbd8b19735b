/*
 * Turns an exception from a banner data request into an error post on the banner callback.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.model.responseBean.BannerResponse
import com.zy.gamapp.network.HttpManager

/**
 * 异常 → [LiveRequestCallback.postValue]，错误码 -1000
 */
internal fun bannerDataError(
    liveRequestCallback: LiveRequestCallback<BannerResponse>,
    e: Throwable,
) {
    // The callback gets only this message and the fixed code, not the exception.
    val description = HttpManager.getErrorMessage(e)
    liveRequestCallback.postValue(-1000, description)
}
