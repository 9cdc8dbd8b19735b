/*
 * Wraps each red-packet call as a request under module "redPacket" with its own code, from 501 to
 * 510, and returns HttpManager.request's flow typed by the expected payload. Every body is built
 * by body, so the module name and the way the code is passed are set in one place. Sending, status
 * checks and fetching the earliest packet all read their answers as CheckRedPacketStatusResult.
 */
package com.zy.gamapp.redpackage

import com.zy.gamapp.family.Available
import com.zy.gamapp.family.CheckRedPacketStatusResult
import com.zy.gamapp.family.CoverData
import com.zy.gamapp.family.OpenRedPacket
import com.zy.gamapp.family.RedpackDetail
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.LiveRequestHelper.getJsonObject
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.Flow

/** The red-packet requests (module "redPacket"); each flow runs its request on IO. */
class RedPacketRepository {

    /**
     * familyId may be null; its pair is still put into the map, so the key is present with a null
     * value.
     */
    fun sendRedPackage(amount: Int, totalCount: Int, words: String, familyId: Int?): Flow<GamResponse<CheckRedPacketStatusResult>> =
        HttpManager.request(body(501, "amount" to amount, "totalCount" to totalCount, "words" to words, "familyId" to familyId))

    fun getRedPacketSnatchedList(redPacketId: Int, page: Int): Flow<GamResponse<RedpackDetail>> =
        HttpManager.request(body(502, "redPacketId" to redPacketId, "page" to page))

    fun openRedPacket(id: Int): Flow<GamResponse<OpenRedPacket>> = HttpManager.request(body(503, "redPacketId" to id))

    fun queryAvailableDiamond(): Flow<GamResponse<Available>> = HttpManager.request(body(504))

    fun checkRedpacketStatus(id: Int): Flow<GamResponse<CheckRedPacketStatusResult>> =
        HttpManager.request(body(505, "redPacketId" to id))

    /**
     * The id is sent as familyId, not as redPacketId.
     */
    fun fetchEarliestRedpacket(id: Int): Flow<GamResponse<CheckRedPacketStatusResult>> =
        HttpManager.request(body(506, "familyId" to id))

    fun queryRedPacketCover(type: Int): Flow<GamResponse<CoverData>> = HttpManager.request(body(507, "type" to type))

    fun queryCurrentUseRedPacketCover(type: Int): Flow<GamResponse<CoverData>> = HttpManager.request(body(508, "type" to type))

    fun dressUp(id: Int, checked: Int): Flow<GamResponse<Empty>> = HttpManager.request(body(509, "id" to id, "checked" to checked))

    fun takeOffCover(type: Int): Flow<GamResponse<Empty>> = HttpManager.request(body(510, "type" to type))

    /**
     * mapOf keeps the pairs in the order given, and a repeated key keeps its last value; with no
     * pairs, as in queryAvailableDiamond, the map is empty.
     */
    private fun body(code: Int, vararg params: Pair<String, Any?>) = getJsonObject("redPacket", mapOf(*params), code)
}
