/*
 * Reports a flow failure to the callback as code -1000 together with whatever
 * HttpManager.parseError returns for the thrown exception.
 */
package com.zy.gamapp.business

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

class CreateWechatPayNobleOrderErrorHandler(private val liveRequestCallback: LiveRequestCallback<WechatOrderEntity>) {

    /**
     * The collector receiver goes unused, so no order value is emitted after a failure.
     */
    suspend operator fun FlowCollector<GamResponse<WechatOrderEntity>>.invoke(exceptionThrow: Throwable) {
        liveRequestCallback.postValue(
            -1000,
            HttpManager.parseError(exceptionThrow)
        )
    }

}
