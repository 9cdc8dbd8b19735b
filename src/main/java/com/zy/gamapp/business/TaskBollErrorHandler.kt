/*
 * Converts a thrown error in the TaskBollData flow with HttpManager.errorHandler.toResponse and
 * posts it to the LiveRequestCallbackV2 with code -1000.
 */
package com.zy.gamapp.business

import com.zy.gamapp.base.LiveRequestCallbackV2
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

internal class TaskBollErrorHandler(
	private val liveRequestCallbackV2: LiveRequestCallbackV2<TaskBollData>,
) {
	
	suspend operator fun invoke(collector: FlowCollector<GamResponse<TaskBollData>>, e: Throwable) {
		liveRequestCallbackV2.postValue(-1000, HttpManager.errorHandler.toResponse(e))
	}
}
