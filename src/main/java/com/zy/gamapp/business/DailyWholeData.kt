package com.zy.gamapp.business

import com.zy.gamapp.network.model.responseBean.BaseResponse

/** The daily tasks (command 185): the task groups in order, and each group's tasks by groupId. */
class DailyWholeData : BaseResponse<DailyWholeData>() {
    val groupList: List<Group> = emptyList()
    val groupTask: Map<String, List<TaskItem>> = emptyMap()
}

/** A group of daily tasks. */
class Group {
    val groupId: String = ""
    val groupName: String = ""
    val groupDsp: String = ""
}

/** One daily task. */
class TaskItem {
    val taskName: String = ""
}
