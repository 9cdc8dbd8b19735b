package com.zy.gamapp.pvp

import com.tencent.qcloud.tim.uikit.component.face.EmoticonPackget
import com.tencent.qcloud.tim.uikit.component.face.EmoticonWrapper
import com.tencent.qcloud.tim.uikit.component.face.VoiceRoomStatus
import com.tencent.qcloud.tim.uikit.modules.bean.FateMeeting
import com.tencent.qcloud.tim.uikit.modules.bean.FreeBagResponse
import com.tencent.qcloud.tim.uikit.modules.message.LuckyBagEvent
import com.zy.gamapp.business.PriviegeJump
import com.zy.gamapp.family.LuckyBagSet
import com.zy.gamapp.model.responseBean.GifEmojiResponse
import com.zy.gamapp.model.responseBean.UserSubsidyRecord
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.LiveRequestHelper.getJsonObject
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.Flow

/** The chat screen's requests (stickers, lucky bags, subsidies, entries); each answer is one flow item. */
class ChatRepository {
    fun activityCheck(): Flow<GamResponse<Empty>> = HttpManager.request(getJsonObject(null, null, 701))

    fun likeEmoticon(md5: String, gif: String): Flow<GamResponse<EmoticonWrapper>> =
        HttpManager.request(getJsonObject(mapOf("emoticon" to mapOf("md5" to md5, "url" to gif)), 702))

    fun deleteEmoticons(ids: List<Int>): Flow<GamResponse<Empty>> =
        HttpManager.request(getJsonObject("emoticon", mapOf("ids" to ids), 703))

    fun claimLuckyBag(params: String): Flow<GamResponse<LuckyBagEvent>> =
        HttpManager.request(getJsonObject("luckyBag", mapOf("id" to params), 704))

    fun getSubsidyRecord(toUserId: String): Flow<GamResponse<UserSubsidyRecord>> =
        HttpManager.request(getJsonObject("subsidy", mapOf("toUserId" to toUserId), 705))

    fun getLikeEmoticons(): Flow<GamResponse<EmoticonPackget>> = HttpManager.request(getJsonObject(null, null, 706))

    fun moveEmoticons(ids: List<Int>): Flow<GamResponse<Empty>> =
        HttpManager.request(getJsonObject("emoticon", mapOf("ids" to ids), 707))

    fun moveEmoticonToFront(id: Int): Flow<GamResponse<Empty>> =
        HttpManager.request(getJsonObject("emoticon", mapOf("id" to id), 708))

    fun getPrivilegeActive(): Flow<GamResponse<PriviegeJump>> = HttpManager.request(getJsonObject(null, null, 709))

    fun queryFreeBag(toUserId: String): Flow<GamResponse<FreeBagResponse>> =
        HttpManager.request(getJsonObject("freeBag", mapOf("toUserId" to toUserId), 710))

    fun searchGifs(keyword: String, hot: Boolean): Flow<GamResponse<GifEmojiResponse>> =
        HttpManager.request(getJsonObject("gif", mapOf("keyword" to keyword, "hot" to hot), 711))

    fun queryLuckyBagDetail(selfId: String, toUserId: String): Flow<GamResponse<LuckyBagEvent>> =
        HttpManager.request(getJsonObject("luckyBag", mapOf("fromUserId" to selfId, "toUserId" to toUserId), 712))

    fun queryLuckyBagList(): Flow<GamResponse<LuckyBagSet>> = HttpManager.request(getJsonObject(null, null, 713))

    fun queryFateMeeting(): Flow<GamResponse<FateMeeting>> = HttpManager.request(getJsonObject(null, null, 714))

    fun queryVoiceRoomStatus(partyId: Long): Flow<GamResponse<VoiceRoomStatus>> =
        HttpManager.request(getJsonObject("party", mapOf("partyId" to partyId), 715))
}
