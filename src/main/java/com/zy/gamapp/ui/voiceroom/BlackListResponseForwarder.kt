/*
 * Collects black list responses from a flow and posts each one unchanged to the callback passed in
 * at construction.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamapp.ui.voiceroom.bean.Users
import kotlinx.coroutines.flow.FlowCollector

internal class BlackListResponseForwarder(
    private val liveRequestCallback: LiveRequestCallback<Users>,
) : FlowCollector<GamResponse<Users>> {
    suspend fun postResponse(response: GamResponse<Users>) {
        liveRequestCallback.postValue(response)
    }

    /**
     * Only delegates, so all posting logic lives in postResponse.
     */
    override suspend fun emit(value: GamResponse<Users>) {
        postResponse(value)
    }
}
