/*
 * Reports a thrown error in the noble settings flow by converting it through
 * HttpManager.errorHandler.toResponse and posting it with code -1000.
 */
package com.zy.gamapp.business

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

internal class NobleSettingsErrorHandler(
	private val liveRequestCallback: LiveRequestCallback<NobleSetting>,
) {

	suspend operator fun invoke(collector: FlowCollector<GamResponse<NobleSetting>>, e: Throwable) {
		liveRequestCallback.postValue(-1000, HttpManager.errorHandler.toResponse(e))
	}
}
