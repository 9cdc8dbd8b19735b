package com.zy.gamapp.business

import com.zy.gamapp.model.responseBean.SignInResponse
import com.zy.gamapp.network.model.responseBean.BaseResponse
import java.io.Serializable

/**
 * The daily-task centre as the server sends it: the groups in order and each group's tasks. Also
 * read by the profile screen's presenter as a response (its getResponseBean() is itself).
 */
class DailyWholeData(
    var groupList: List<Group> = emptyList(),
    var groupTask: Map<String, List<TaskItem>> = emptyMap()
) : BaseResponse<DailyWholeData>()

class Group(var groupId: String = "", var groupName: String = "", var groupDsp: String = "")

/** One task. status: 0 to do, 1 reward waiting, 2 reward taken. */
class TaskItem : Serializable {
    var taskId: String = ""
    var taskType: String = ""
    var taskName: String = ""
    var taskDesc: String = ""
    var rewardDesc: String = ""
    var giftId: Int = 0
    var status: Int = 0
}

class TaskCategory(val name: String, val desc: String, val tasks: ArrayList<TaskItem>) : Serializable

/** What the daily-task screen shows: the task categories and the check-in week. */
class DailyTaskEntity(val type: String, val categories: ArrayList<TaskCategory>) : Serializable {
    var signInResponse: SignInResponse? = null
}

/** The floating task ball: how many rewards wait. */
class TaskBollData(var rewardCount: Int = 0, var tip: String = "")

class GiftWrapper(var giftId: Int = 0, var giftName: String = "", var giftIcon: String = "", var diamond: Int = 0, var desc: String = "")

/** An Alipay order: the signed order string handed to the Alipay SDK. */
class AlipayOrderEntity(var orderNo: String = "", var orderInfo: String = "")

/** A WeChat Pay order: the fields of the WeChat pay request. */
class WechatOrderEntity(
    var orderNo: String = "",
    var appid: String = "",
    var partnerid: String = "",
    var prepayid: String = "",
    var noncestr: String = "",
    var timestamp: String = "",
    var sign: String = "",
    var packageValue: String = ""
)

/** The user's noble card (level 0: none) and the cards on sale. */
class NobleRightCard(
    var level: Int = 0,
    var cardName: String = "",
    var expireTime: String = "",
    var cards: List<NobleCard> = emptyList()
)

class NobleCard(var cardId: String = "", var cardName: String = "", var level: Int = 0, var payConfigs: List<NoblePayConfig> = emptyList())

class NoblePayConfig(var payConfigId: Int = 0, var days: Int = 0, var price: String = "")

/** The noble privileges the user has switched on: hidden (mystery person) and anti-harassment. */
class NobleSetting(var hidden: Boolean = false, var harassmentMenuType: Int = 0, var canHide: Boolean = false)
