/*
 * Reports a flow failure to the callback as code -1000 together with whatever
 * HttpManager.parseError returns for the thrown exception.
 */
package com.zy.gamapp.business

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.model.responseBean.SignInResponse
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

class DoCheckInErrorHandler(private val liveRequestCallback: LiveRequestCallback<SignInResponse>) {

    /**
     * The collector receiver goes unused, so no SignInResponse is emitted downstream after a
     * failure.
     */
    suspend operator fun FlowCollector<GamResponse<SignInResponse>>.invoke(exceptionThrow: Throwable) {
        liveRequestCallback.postValue(
            -1000,
            HttpManager.parseError(exceptionThrow)
        )
    }

}
