/*
 * Collects banner data responses from a flow and hands every one to the callback as is, with no
 * filtering by success or error.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.model.responseBean.BannerResponse
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

internal class BannerDataResponseForwarder(
    private val liveRequestCallback: LiveRequestCallback<BannerResponse>,
) : FlowCollector<GamResponse<BannerResponse>> {
    suspend fun postResponse(response: GamResponse<BannerResponse>) {
        liveRequestCallback.postValue(response)
    }

    /**
     * Runs once per emitted element, so responses are posted in emission order.
     */
    override suspend fun emit(value: GamResponse<BannerResponse>) {
        postResponse(value)
    }
}
