/*
 * Forwards every check-in response a flow emits, success or failure, to the LiveRequestCallback
 * unchanged, without inspecting its data.
 */
package com.zy.gamapp.business

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.model.responseBean.SignInResponse
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

internal class CheckInCollector(
	private val liveRequestCallback: LiveRequestCallback<SignInResponse>
): FlowCollector<GamResponse<SignInResponse>> {

	override suspend fun emit(value: GamResponse<SignInResponse>) {
		liveRequestCallback.postValue(value)
	}
}
