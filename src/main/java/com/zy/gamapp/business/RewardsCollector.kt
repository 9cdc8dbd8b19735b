/*
 * Forwards each reward response, which carries an Empty body, from a flow straight to the
 * LiveRequestCallback.
 */
package com.zy.gamapp.business

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

internal class RewardsCollector(
	private val liveRequestCallback: LiveRequestCallback<Empty>
): FlowCollector<GamResponse<Empty>> {

	override suspend fun emit(value: GamResponse<Empty>) {
		liveRequestCallback.postValue(value)
	}
}
