/*
 * Catches errors from the reward flow, turns each into a response with
 * HttpManager.errorHandler.toResponse and posts it with the fixed code -1000.
 */
package com.zy.gamapp.business

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

internal class RewardsErrorHandler(
	private val liveRequestCallback: LiveRequestCallback<Empty>,
) {
	
	suspend operator fun invoke(collector: FlowCollector<GamResponse<Empty>>, e: Throwable) {
		liveRequestCallback.postValue(-1000, HttpManager.errorHandler.toResponse(e))
	}
}
