/*
 * Reports a flow failure to the V2 callback as code -1000 plus the HttpManager.parseError result
 * for the exception.
 */
package com.zy.gamapp.business

import com.zy.gamapp.base.LiveRequestCallbackV2
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

class GetGiftDetailErrorHandler(private val liveRequestCallbackV2: LiveRequestCallbackV2<GiftWrapper>) {

    /**
     * The collector receiver goes unused, so no GiftWrapper is emitted after a failure.
     */
    suspend operator fun FlowCollector<GamResponse<GiftWrapper>>.invoke(exceptionThrow: Throwable) {
        liveRequestCallbackV2.postValue(
            -1000,
            HttpManager.parseError(exceptionThrow)
        )
    }

}
