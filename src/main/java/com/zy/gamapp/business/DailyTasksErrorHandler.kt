/*
 * Handles a thrown error in the daily-task flow by converting it with
 * HttpManager.errorHandler.toResponse and posting the result with code -1000.
 */
package com.zy.gamapp.business

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

internal class DailyTasksErrorHandler(
	private val liveRequestCallback: LiveRequestCallback<DailyTaskEntity>,
) {
	
	suspend operator fun invoke(collector: FlowCollector<GamResponse<DailyTaskEntity>>, e: Throwable) {
		liveRequestCallback.postValue(-1000, HttpManager.errorHandler.toResponse(e))
	}
}
