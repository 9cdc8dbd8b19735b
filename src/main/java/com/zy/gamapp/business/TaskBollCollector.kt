/*
 * Passes every TaskBollData response a flow emits unchanged to a LiveRequestCallbackV2 instead of
 * the older callback type.
 */
package com.zy.gamapp.business

import com.zy.gamapp.base.LiveRequestCallbackV2
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

internal class TaskBollCollector(
	private val liveRequestCallbackV2: LiveRequestCallbackV2<TaskBollData>
): FlowCollector<GamResponse<TaskBollData>> {

	override suspend fun emit(value: GamResponse<TaskBollData>) {
		liveRequestCallbackV2.postValue(value)
	}
}
