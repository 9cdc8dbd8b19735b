/*
 * Posts each noble right card response to the callback, then also pushes any non-null card into
 * the view model's nobleRightCardLvieData.
 */
package com.zy.gamapp.business

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

internal class MyNobleDetailCollector(
	private val liveRequestCallback: LiveRequestCallback<NobleRightCard>,
	private val viewModel: BusinessViewModel
) : FlowCollector<GamResponse<NobleRightCard>> {
	
	override suspend fun emit(value: GamResponse<NobleRightCard>) {
		liveRequestCallback.postValue(value)
		// Responses with null data reach only the callback and leave the view model's live data
		// unchanged.
		value.data?.let {
			viewModel.nobleRightCardLvieData.postValue(it)
		}
	}
}
