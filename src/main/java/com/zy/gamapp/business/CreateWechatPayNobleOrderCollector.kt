/*
 * Forwards every GamResponse<WechatOrderEntity> the flow emits to the callback given at
 * construction, unfiltered.
 */
package com.zy.gamapp.business

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

class CreateWechatPayNobleOrderCollector(private val liveRequestCallback: LiveRequestCallback<WechatOrderEntity>) :
    FlowCollector<GamResponse<WechatOrderEntity>> {
    /**
     * The whole response is posted unchanged, with no null check on its data.
     */
    override suspend fun emit(value: GamResponse<WechatOrderEntity>) {
        liveRequestCallback.postValue(value)
    }

}
