/*
 * Forwards every GamResponse<GiftWrapper> the flow emits to the LiveRequestCallbackV2 given at
 * construction.
 */
package com.zy.gamapp.business

import com.zy.gamapp.base.LiveRequestCallbackV2
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

class GetGiftDetailCollector(private val liveRequestCallbackV2: LiveRequestCallbackV2<GiftWrapper>) :
    FlowCollector<GamResponse<GiftWrapper>> {
    /**
     * The whole response is posted unchanged, with no null check on its data.
     */
    override suspend fun emit(value: GamResponse<GiftWrapper>) {
        liveRequestCallbackV2.postValue(value)
    }

}
