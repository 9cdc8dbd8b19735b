/*
 * Converts a failure in the noble detail flow with HttpManager.errorHandler.toResponse and posts
 * it to the callback with the fixed code -1000.
 */
package com.zy.gamapp.business

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

internal class MyNobleDetailErrorHandler(
	private val liveRequestCallback: LiveRequestCallback<NobleRightCard>,
) {
	
	suspend operator fun invoke(collector: FlowCollector<GamResponse<NobleRightCard>>, e: Throwable) {
		liveRequestCallback.postValue(-1000, HttpManager.errorHandler.toResponse(e))
	}
}
