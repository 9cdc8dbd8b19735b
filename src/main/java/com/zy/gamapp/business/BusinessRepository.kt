package com.zy.gamapp.business

import com.zy.gamapp.model.responseBean.BannerResponse
import com.zy.gamapp.model.responseBean.SignInResponse
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.LiveRequestHelper
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.Flow

/** The business centre's requests: tasks, check-in, banner, gifts and noble. */
class BusinessRepository {

    fun getSignInData(): Flow<GamResponse<SignInResponse>> =
        HttpManager.request(LiveRequestHelper.getJsonObject(null, null, 704))

    fun queryDailyTasks(): Flow<GamResponse<DailyWholeData>> =
        HttpManager.request(LiveRequestHelper.getJsonObject(null, null, 706))

    fun queryTaskBoll(): Flow<GamResponse<TaskBollData>> =
        HttpManager.request(LiveRequestHelper.getJsonObject(null, null, 707))

    fun doCheckIn(seq: Int): Flow<GamResponse<SignInResponse>> =
        HttpManager.request(LiveRequestHelper.getJsonObject("userSignIn", mapOf("seq" to seq), 705))

    fun getRewards(taskId: String): Flow<GamResponse<Empty>> =
        HttpManager.request(LiveRequestHelper.getJsonObject("userTaskObtainRewardVo", mapOf("taskId" to taskId), 52))

    fun getHomeBanner(): Flow<GamResponse<BannerResponse>> =
        HttpManager.request(LiveRequestHelper.getJsonObject("appBanner", mapOf("type" to 100), 93))

    fun queryGiftDetail(giftId: Int): Flow<GamResponse<GiftWrapper>> =
        HttpManager.request(LiveRequestHelper.getJsonObject("giftDetail", mapOf("giftId" to giftId), 708))

    fun createNobleOrder(payType: Int, userId: String, cardId: String, payConfigId: Int): Flow<GamResponse<AlipayOrderEntity>> =
        HttpManager.request(LiveRequestHelper.getJsonObject("nobleOrder", order(payType, userId, cardId, payConfigId), 709))

    fun createWechatPayNobleOrder(payType: Int, userId: String, cardId: String, payConfigId: Int): Flow<GamResponse<WechatOrderEntity>> =
        HttpManager.request(LiveRequestHelper.getJsonObject("nobleOrder", order(payType, userId, cardId, payConfigId), 710))

    fun getMyNobleDetail(): Flow<GamResponse<NobleRightCard>> =
        HttpManager.request(LiveRequestHelper.getJsonObject(null, null, 711))

    fun getNobleSettings(): Flow<GamResponse<NobleSetting>> =
        HttpManager.request(LiveRequestHelper.getJsonObject(null, null, 712))

    fun doChangeHidden(hidden: Boolean): Flow<GamResponse<Empty>> =
        HttpManager.request(LiveRequestHelper.getJsonObject("nobleSetting", mapOf("hidden" to hidden), 713))

    fun changeHarssmentSetting(menuType: Int): Flow<GamResponse<Empty>> =
        HttpManager.request(LiveRequestHelper.getJsonObject("nobleSetting", mapOf("menuType" to menuType), 714))

    private fun order(payType: Int, userId: String, cardId: String, payConfigId: Int) =
        mapOf("payType" to payType, "userId" to userId, "cardId" to cardId, "payConfigId" to payConfigId)
}
