package com.zy.gamapp.business

import com.zy.gamapp.model.responseBean.SignInResponse
import com.zy.gamapp.network.model.GamResponse

internal class DailyTasksZipper(
	private val viewModel: BusinessViewModel
) {
	
	suspend operator fun invoke(
		response: GamResponse<DailyWholeData>,
		response1: GamResponse<SignInResponse>,
	): GamResponse<DailyTaskEntity> {
		val resposne = viewModel.buildData(response)
		// Sign-in data attaches only when buildData yields data; status comes from the task
		// response alone.
		resposne.data?.signInResponse = response1.data
		return resposne
	}
}
