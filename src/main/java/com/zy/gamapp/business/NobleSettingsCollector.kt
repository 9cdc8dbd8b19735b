/*
 * Hands every noble settings response a flow emits directly to the LiveRequestCallback, unchanged.
 */
package com.zy.gamapp.business

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

internal class NobleSettingsCollector(
	private val liveRequestCallback: LiveRequestCallback<NobleSetting>
): FlowCollector<GamResponse<NobleSetting>> {

	override suspend fun emit(value: GamResponse<NobleSetting>) {
		liveRequestCallback.postValue(value)
	}
}
