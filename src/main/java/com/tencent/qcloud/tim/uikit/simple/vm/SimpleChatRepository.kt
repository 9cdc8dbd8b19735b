/*
 * Each method builds a request from a module name, a parameter map and a fixed code, passes it to
 * getJsonObject, and returns HttpManager.request's Flow typed by the response data. The
 * chatter-box and truth answers share one parameter map, and the airdrop details reuse the airdrop
 * request.
 */
package com.tencent.qcloud.tim.uikit.simple.vm

import com.tencent.qcloud.tim.uikit.modules.message.AirdropDetails
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.LiveRequestHelper.getJsonObject
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.Flow

/** The simple chat's requests: chatter-box and truth answers, airdrops, the family square. */
class SimpleChatRepository {
    /**
     * Both answer requests send these six keys. The keys match the parameter names exactly, so
     * renaming a key changes what the server receives.
     */
    private fun answer(toUserId: String, formUserId: String, type: Int, qMsgKey: String, qMsgTime: String, content: String) =
        mapOf("toUserId" to toUserId, "formUserId" to formUserId, "type" to type, "qMsgKey" to qMsgKey, "qMsgTime" to qMsgTime, "content" to content)

    fun acceptChatterBoxes(toUserId: String, formUserId: String, type: Int, qMsgKey: String, qMsgTime: String, content: String): Flow<GamResponse<Empty>> =
        HttpManager.request(getJsonObject("chatterBox", answer(toUserId, formUserId, type, qMsgKey, qMsgTime, content), 720))

    /**
     * This sends the same map as acceptChatterBoxes; only the module name and the code differ.
     */
    fun acceptTruth(toUserId: String, formUserId: String, type: Int, qMsgKey: String, qMsgTime: String, content: String): Flow<GamResponse<Empty>> =
        HttpManager.request(getJsonObject("truth", answer(toUserId, formUserId, type, qMsgKey, qMsgTime, content), 721))

    fun getAirDrop(airdropId: String, grab: Boolean): Flow<GamResponse<AirdropDetails>> =
        HttpManager.request(getJsonObject("airdrop", mapOf("id" to airdropId, "grab" to grab), 722))

    /**
     * This is getAirDrop with grab false, so reading details goes out under the same code as
     * grabbing.
     */
    fun getAirDropDetails(id: String): Flow<GamResponse<AirdropDetails>> = getAirDrop(id, false)

    fun joinSquareChat(familyId: String): Flow<GamResponse<SquareTabs>> =
        HttpManager.request(getJsonObject("square", mapOf("familyId" to familyId), 723))

    /**
     * No module and no parameters are passed, so only the code identifies this request.
     */
    fun querySquareTab(): Flow<GamResponse<SquareTabs>> = HttpManager.request(getJsonObject(null, null, 724))
}
