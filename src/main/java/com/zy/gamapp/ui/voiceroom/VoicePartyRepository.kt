/*
 * Maps each party-server call to a request code from 901 to 932 and its parameters, and returns a
 * Flow of GamResponse typed with the expected body. Each call goes through one of two private
 * helpers, which wrap the parameters with LiveRequestHelper.getJsonObject under module "party" and
 * pass the result to HttpManager.request. Only getBannerData builds its request directly. Callers
 * such as createZegoVoicePartyRequest collect these flows and turn failures into callback errors.
 */
package com.zy.gamapp.ui.voiceroom

import com.google.gson.JsonParser
import com.tencent.qcloud.tuikit.tuibarrage.model.TUIBarrageModel
import com.zy.gamapp.model.responseBean.BannerResponse
import com.zy.gamapp.model.responseBean.GiftResourceResponse
import com.zy.gamapp.model.responseBean.LiveRoomResponse
import com.zy.gamapp.model.responseBean.SendGiftResponse
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.LiveRequestHelper
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamapp.ui.live.bean.LiveSendMsgResponse
import com.zy.gamapp.ui.voiceroom.bean.MetaData
import com.zy.gamapp.ui.voiceroom.bean.OnlineMembers
import com.zy.gamapp.ui.voiceroom.bean.RoomRecentMgs
import com.zy.gamapp.ui.voiceroom.bean.Users
import com.zy.gamapp.ui.voiceroom.bean.UsersBanTalk
import com.zy.gamapp.ui.voiceroom.bean.VoicePartyList
import com.zy.gamapp.ui.voiceroom.bean.VoicePartyResponse
import com.zy.gamapp.ui.voiceroom.bean.VoiceRoomInfo
import kotlinx.coroutines.flow.Flow
import org.json.JSONObject

/** The party server's requests (module "party"); each flow does its HTTP on IO. */
class VoicePartyRepository {

    /**
     * T is reified, so with the function inlined, each call site's HttpManager.request is made for
     * that site's response type. The pairs become a map, so a key given twice keeps its last
     * value, and null values go into the map as null.
     */
    private inline fun <reified T> party(code: Int, vararg params: Pair<String, Any?>): Flow<GamResponse<T>> =
        HttpManager.request(LiveRequestHelper.getJsonObject("party", mapOf(*params), code))

    /**
     * Calls that take a whole JSONObject use this form: the object is written to a string and
     * parsed again by Gson into a JsonElement, which is what reaches getJsonObject.
     */
    private inline fun <reified T> party(code: Int, json: JSONObject): Flow<GamResponse<T>> =
        HttpManager.request(LiveRequestHelper.getJsonObject("party", JsonParser.parseString(json.toString()), code))

    /**
     * The list calls pass only the page (plus type for the family list). The recent, own-party,
     * owner-info and liker calls pass no pairs, so their map is empty.
     */
    fun getPartyList(page: Int) = party<VoicePartyResponse>(901, "page" to page)
    fun getFamilyPartyList(page: Int, type: Int) = party<VoicePartyResponse>(902, "page" to page, "type" to type)
    fun getRecentParty() = party<VoicePartyResponse>(903)
    fun searchMyParty() = party<VoicePartyList>(904)
    fun createVoiceParty(partyType: Int) = party<VoiceRoomInfo>(905, "partyType" to partyType)
    /**
     * Takes partyId as a Long; createZegoVoicePartyRequest widens its Int before calling.
     */
    fun createZegoVoiceParty(partyId: Long, source: Int) = party<VoiceRoomInfo>(906, "partyId" to partyId, "source" to source)
    fun enterParty(partyId: Long) = party<VoiceRoomInfo>(907, "partyId" to partyId)
    fun enterMessage(roomId: String, joinSource: Int, sourceUserId: String) =
        party<Empty>(908, "roomId" to roomId, "joinSource" to joinSource, "sourceUserId" to sourceUserId)
    fun endParty(partyId: Long, roomId: String, anchorId: String) =
        party<VoiceRoomInfo>(909, "partyId" to partyId, "roomId" to roomId, "anchorId" to anchorId)
    fun endPartyData(partyId: Long) = party<VoiceRoomInfo>(910, "partyId" to partyId)
    fun uploadPartyOnlineTime(roomId: String, dataNum: Int) = party<Empty>(911, "roomId" to roomId, "dataNum" to dataNum)
    /**
     * shareRoom, sendGift and sendPropGift forward a JSONObject built by the caller, so their keys
     * are not fixed here.
     */
    fun shareRoom(param: JSONObject) = party<Empty>(912, param)
    fun getPartyOwnerInfo() = party<VoiceRoomInfo>(913)
    fun likeOwner(ownerId: String, partyId: Long, interestType: Int) =
        party<Empty>(914, "ownerId" to ownerId, "partyId" to partyId, "interestType" to interestType)
    fun getLikerList() = party<LiveRoomResponse>(915)
    fun getOnlineUserList(roomId: String, partyId: Long, page: Int) =
        party<OnlineMembers>(916, "roomId" to roomId, "partyId" to partyId, "page" to page)
    fun getBlackList(page: Int) = party<Users>(917, "page" to page)
    fun operateBlackList(toUserId: String, type: Int) = party<Empty>(918, "toUserId" to toUserId, "type" to type)
    fun getBanTalkList(partyId: Long, page: Int) = party<UsersBanTalk>(919, "partyId" to partyId, "page" to page)
    fun getManagerList(partyId: Long, page: Int) = party<Users>(920, "partyId" to partyId, "page" to page)
    fun getRoomMetadataByAdmin(partyId: Long, key: String) = party<MetaData>(921, "partyId" to partyId, "key" to key)
    fun setRoomMetadataByAdmin(partyId: Long, key: String, value: String) =
        party<Empty>(922, "partyId" to partyId, "key" to key, "value" to value)
    /**
     * The parameter named type goes out under the key partyType.
     */
    fun updatePartyType(partyId: Long, type: Int) = party<Empty>(923, "partyId" to partyId, "partyType" to type)
    fun updateRoomInfo(auditType: String, userId: String, content: String) =
        party<Empty>(924, "auditType" to auditType, "userId" to userId, "content" to content)
    fun getGiftData(anchorId: String) = party<GiftResourceResponse>(925, "anchorId" to anchorId)
    fun sendGift(param: JSONObject) = party<SendGiftResponse>(926, param)
    fun sendPropGift(param: JSONObject) = party<SendGiftResponse>(927, param)
    /**
     * Only the model's message and isDanmu fields are sent; atUser and partyId are nullable and
     * are put in even when null.
     */
    fun sendPartyMessage(model: TUIBarrageModel, atUserValue: String?, partyId: String?) =
        party<LiveSendMsgResponse>(928, "content" to model.message, "isDanmu" to model.isDanmu,
            "atUser" to atUserValue, "partyId" to partyId)
    fun loadRoomHistory(roomId: String) = party<RoomRecentMgs>(929, "roomId" to roomId)
    fun seatOpt(opType: String, partyId: Long) = party<Empty>(930, "opType" to opType, "partyId" to partyId)
    fun applyTakeSeatEvent(partyId: Long) = party<Empty>(931, "partyId" to partyId)
    fun syncSeat(userId: String, roomId: String) = party<Empty>(932, "userId" to userId, "roomId" to roomId)
    /**
     * Banner data uses module "appBanner" with code 93 instead of the party helper, and its
     * declared return type is what fixes the type of HttpManager.request here.
     */
    fun getBannerData(type: Int): Flow<GamResponse<BannerResponse>> =
        HttpManager.request(LiveRequestHelper.getJsonObject("appBanner", mapOf("type" to type), 93))
}
