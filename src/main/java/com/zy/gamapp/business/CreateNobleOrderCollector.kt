/*
 * Forwards every GamResponse<AlipayOrderEntity> the flow emits to the callback given at
 * construction, unfiltered.
 */
package com.zy.gamapp.business

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

class CreateNobleOrderCollector(private val liveRequestCallback: LiveRequestCallback<AlipayOrderEntity>) :
    FlowCollector<GamResponse<AlipayOrderEntity>> {
    /**
     * The whole response is posted unchanged, with no null check on its data.
     */
    override suspend fun emit(value: GamResponse<AlipayOrderEntity>) {
        liveRequestCallback.postValue(value)
    }

}
