/*
 * Merges a daily-task response with a check-in response into one DailyTaskEntity response, taking
 * two inputs and returning a single result.
 */
package com.zy.gamapp.business

import com.zy.gamapp.model.responseBean.SignInResponse
import com.zy.gamapp.network.model.GamResponse

internal class DailyTasksZipper(
	private val viewModel: BusinessViewModel
) {
	
	suspend operator fun invoke(
		tasksResponse: GamResponse<DailyWholeData>,
		signInResponse: GamResponse<SignInResponse>,
	): GamResponse<DailyTaskEntity> {
		// The view model builds the entity from the task data.
		val dailyTaskResponse = viewModel.buildData(tasksResponse)
		// If the built response has null data, the check-in data is dropped and the response is
		// returned as is.
		dailyTaskResponse.data?.signInResponse = signInResponse.data
		return dailyTaskResponse
	}
}
