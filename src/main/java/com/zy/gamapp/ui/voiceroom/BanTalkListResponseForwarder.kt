/*
 * Collects a flow of ban-talk list responses and posts each one, unchanged and uninspected, to the
 * callback it was built with.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamapp.ui.voiceroom.bean.UsersBanTalk
import kotlinx.coroutines.flow.FlowCollector

internal class BanTalkListResponseForwarder(
    private val liveRequestCallback: LiveRequestCallback<UsersBanTalk>,
) : FlowCollector<GamResponse<UsersBanTalk>> {
    /**
     * Can also be called directly to post a single response without collecting a flow.
     */
    suspend fun postResponse(response: GamResponse<UsersBanTalk>) {
        liveRequestCallback.postValue(response)
    }

    override suspend fun emit(value: GamResponse<UsersBanTalk>) {
        postResponse(value)
    }
}
