package com.zy.gamapp.business

import com.zy.gamapp.model.responseBean.SignInResponse

object TaskUtil {

    /**
     * Puts the check-in week into the check-in tasks of [data]: reward waiting while a day can be
     * signed (status 4), taken once today's day is signed, and the signed-day count as their text.
     */
    @JvmStatic
    fun initCheckInTaskData(data: DailyWholeData, signIn: SignInResponse?) {
        val days = signIn?.daySignTasks ?: return
        val canSign = days.any { it.status == 4 }
        val signed = days.count { it.status == 5 }
        data.groupTask.values.flatten().filter { it.taskType == "checkIn" }.forEach {
            it.status = if (canSign) 1 else 2
            it.rewardDesc = "已签${signed}天"
        }
    }
}
