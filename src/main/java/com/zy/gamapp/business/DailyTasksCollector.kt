/*
 * Passes every daily-task response a flow emits straight to the LiveRequestCallback, with no
 * filtering or transformation.
 */
package com.zy.gamapp.business

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

internal class DailyTasksCollector(
	private val liveRequestCallback: LiveRequestCallback<DailyTaskEntity>
): FlowCollector<GamResponse<DailyTaskEntity>> {

	override suspend fun emit(value: GamResponse<DailyTaskEntity>) {
		liveRequestCallback.postValue(value)
	}
}
