/*
 * Turns a failure in the check-in flow into a response through HttpManager.errorHandler.toResponse
 * and posts it to the callback with the fixed code -1000.
 */
package com.zy.gamapp.business

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.model.responseBean.SignInResponse
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

internal class CheckInErrorHandler(
	private val liveRequestCallback: LiveRequestCallback<SignInResponse>,
) {
	
	suspend operator fun invoke(collector: FlowCollector<GamResponse<SignInResponse>>, e: Throwable) {
		liveRequestCallback.postValue(-1000, HttpManager.errorHandler.toResponse(e))
	}
}
