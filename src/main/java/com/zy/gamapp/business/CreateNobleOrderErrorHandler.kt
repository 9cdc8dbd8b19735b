/*
 * Reports a failed flow to the callback as code -1000 plus the HttpManager.parseError result for
 * the exception.
 */
package com.zy.gamapp.business

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

class CreateNobleOrderErrorHandler(private val liveRequestCallback: LiveRequestCallback<AlipayOrderEntity>) {

    /**
     * The collector receiver goes unused, so no order value is emitted after a failure.
     */
    suspend operator fun FlowCollector<GamResponse<AlipayOrderEntity>>.invoke(exceptionThrow: Throwable) {
        liveRequestCallback.postValue(
            -1000,
            HttpManager.parseError(exceptionThrow)
        )
    }

}
