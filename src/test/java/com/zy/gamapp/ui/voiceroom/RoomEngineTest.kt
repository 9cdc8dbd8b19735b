/*
 * Robolectric tests of ZegoRoomEngineImpl and RoomViewModel against the in-process ApiServer. They
 * cover seat applications and approval, audio state and token renewal, and the owner's handling of
 * roles, mutes, metadata, seats, kicks and the blacklist. They also check main-thread delivery of
 * answers, sound-level scaling and failure messages. Members join through joinRoom, which signs
 * each one in, so tests call signIn again before acting as another user. Engine calls report
 * through the Action helper, while respond turns RoomViewModel's success and error lambdas into
 * one GamResponse.
 */
package com.zy.gamapp.ui.voiceroom

import android.os.Looper
import apiserver.ApiServer
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMGroupManager
import com.zentetec.trtc.talk.room.common.CommonDefine
import com.zentetec.trtc.talk.room.common.RoomDefine
import com.zentetec.trtc.talk.room.system.App
import com.zentetec.trtc.talk.room.vm.RoomViewModel
import com.zentetec.trtc.talk.room.zego.internal.StreamManager
import com.zentetec.trtc.talk.room.zego.internal.ZegoEventHandler
import com.zentetec.trtc.talk.room.zego.roomengine.ZegoRoomEngineImpl
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamapp.startApi
import com.zy.gamapp.ui.voiceroom.bean.Users
import com.zy.gamapp.ui.voiceroom.bean.UsersBanTalk
import com.zy.gamapp.waitFor
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.entity.ZegoSoundLevelInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RoomEngineTest {
    private lateinit var api: ApiServer
    /**
     * Latest hasAudio per user id, filled by the observer that join installs; JUnit builds a new
     * instance per test, so the map starts empty.
     */
    private val audio = HashMap<String, Boolean>()

    @Before
    fun setUp() {
        api = startApi()
        // Set before any engine is built, as the room screen does.
        App.setContext(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        ZegoExpressEngine.destroyEngine()
        ZegoExpressEngine.destroyEngine()
        // StreamManager is used statically, so its streams are cleared between tests.
        StreamManager.clear()
        api.stop()
    }

    /**
     * Turns an engine callback into a result: ok on success, otherwise the error message. await
     * waits until a result is set and returns it.
     */
    private class Action : RoomDefine.ActionCallback {
        var result: String? = null
        override fun onSuccess() { result = "ok" }
        override fun onError(error: CommonDefine.Error, message: String?) { result = message }
        fun await() = also { waitFor { result != null } }.result
    }

    private fun join(userId: Long, partyId: Long) = joinRoom(api, userId, partyId, object : RoomDefine.Observer {
        override fun onUserAudioStateChanged(userId: String, hasAudio: Boolean, reason: RoomDefine.ChangeReason) {
            audio[userId] = hasAudio
        }
    })

    @Test
    fun seatApplicationAnsweredByOwnerThenAudioAndTokenRenewalReachTheRoom() {
        val owner = join(10002, 2002)
        // Seat 5 is locked first, so the member's request for it must be refused.
        assertEquals("ok", Action().also { owner.lockSeatByAdmin(5, true, it) }.await())
        val member = join(10001, 2002)

        var refused: String? = null
        var accepted = false
        val callback = object : RoomDefine.RequestCallback {
            override fun onAccepted(requestId: String, userId: String) { accepted = true }
            override fun onError(requestId: String, userId: String, error: CommonDefine.Error, message: String?) { refused = message }
        }
        member.takeSeat(5, callback)
        waitFor { refused != null }
        assertEquals("麦位已锁", refused)
        // Seat 3 is open, so this becomes a pending application. It is stored on the server, not
        // yet accepted, and kept in member.requests under its id.
        val request = member.takeSeat(3, callback)
        waitFor { party(api, 2002)["applies"].asJsonArray.size() == 1 }
        assertFalse(accepted)
        assertTrue(member.requests.containsKey(request.requestId))

        // join(10001) left the member signed in, so the owner signs in before acting.
        signIn(api, 10002)
        var applies: List<RoomDefine.Request>? = null
        owner.getSeatApplicationList(object : RoomDefine.RequestListCallback {
            override fun onSuccess(list: List<RoomDefine.Request>) { applies = list }
            override fun onError(error: CommonDefine.Error, message: String?) {}
        })
        waitFor { applies != null }
        assertEquals(listOf("10001" to 3), applies!!.map { it.userId to it.seatIndex })
        // Accepting the only application must fire onAccepted at the member and remove the request
        // from its map.
        assertEquals("ok", Action().also { owner.responseRemoteRequest(applies!![0].requestId, true, it) }.await())
        waitFor { accepted }
        assertFalse(member.requests.containsKey(request.requestId))
        var seats: List<RoomDefine.SeatInfo>? = null
        owner.getSeatList(object : RoomDefine.GetSeatListCallback {
            override fun onSuccess(list: List<RoomDefine.SeatInfo>) { seats = list }
            override fun onError(error: CommonDefine.Error, message: String?) {}
        })
        waitFor { seats != null }
        // Seat 0 holds the owner and seat 3 the accepted member.
        assertEquals("阿北" to "小鹿", seats!![0].userName to seats!![3].userName)

        // Once seated, the member's audio is reported on, and StreamManager knows its stream.
        waitFor { audio["10001"] == true }
        assertTrue(StreamManager.contains("10001"))

        // Signed in as the member, a token-will-expire notice for room_2002 must lead to a new
        // room token.
        signIn(api, 10001)
        val before = ZegoExpressEngine.getEngine().roomToken
        ZegoExpressEngine.notifyTokenWillExpire("room_2002", 30)
        waitFor { ZegoExpressEngine.getEngine().roomToken != before }
    }

    /**
     * Adapts a call that takes success and error lambdas. The error code is wrapped in a
     * GamResponse with that resultCode, so either outcome ends the wait.
     */
    private fun <T> respond(call: ((GamResponse<T>) -> Unit, (Int) -> Unit) -> Unit): GamResponse<T> {
        var response: GamResponse<T>? = null
        call({ response = it }, { response = GamResponse<T>().apply { resultCode = it } })
        waitFor { response != null }
        return response!!
    }

    @Test
    fun ownerManagesRolesMutesMetadataKicksAndBlacklist() {
        // join(10002) leaves 10002 signed in, so the owner signs in again before the view-model
        // calls.
        val owner = join(10001, 2001)
        join(10002, 2001)
        signIn(api, 10001)
        val vm = VoicePartyViewModel()
        val rooms = RoomViewModel()

        // Roles and mutes are set on the server through RoomViewModel and then in the engine, and
        // are checked through the view model's lists.
        assertTrue(respond<com.zy.gamapp.network.model.Empty> { s, e -> rooms.changeUserRole("10002", 2001, "10001", 1, s, e) }.isSuccessful())
        assertEquals("ok", Action().also { owner.changeUserRole("10002", V2TIMGroupManager.V2TIM_GROUP_MEMBER_ROLE_ADMIN, it) }.await())
        assertEquals("10002", Rec<Users>().also { vm.getManagerList(2001, 1, it) }.await().data!!.list!![0].userId)
        // The role set above must show as 1 in the seat-apply user info.
        assertEquals(1, respond { s, e -> rooms.loadApplyTakeSeatList(listOf("10002"), 2001, s, e) }.data!!.partyUserInfos[0].role)

        respond<com.zy.gamapp.network.model.Empty> { s, e -> rooms.disableSendingMessageByAdmin("room_2001", 2001, "10001", "10002", 600, s, e) }
        assertEquals("ok", Action().also { owner.disableSendingMessageByAdmin("10002", 600, it) }.await())
        assertEquals("10002", Rec<UsersBanTalk>().also { vm.getBanTalkList(2001, 1, it) }.await().data!!.list!![0].userId)

        Rec<com.zy.gamapp.network.model.Empty>().also { vm.setRoomMetadataByAdmin(2001, "notice", "周末见", it) }.await()
        assertEquals("周末见", Rec<com.zy.gamapp.ui.voiceroom.bean.MetaData>().also { vm.getRoomMetadataByAdmin(2001, "notice", it) }.await().data!!.value)
        Rec<com.zy.gamapp.network.model.Empty>().also { vm.updatePartyType(2001, 3, it) }.await()
        assertEquals(3, party(api, 2001)["partyType"].asInt)
        // A rejected room name comes back as a failure carrying the moderation message, which Rec
        // records and await returns.
        assertEquals("内容审核未通过", Rec<com.zy.gamapp.network.model.Empty>().also { vm.updateRoomInfo("name", "10001", "违禁房名", it) }.await().msg)

        assertEquals("ok", Action().also { owner.setRoomMetadataByAdmin(hashMapOf("topic" to "唱歌"), it) }.await())
        // The metadata arrives in a callback and is kept in the metadataHolder field.
        owner.getRoomMetadata(listOf("topic"), object : RoomDefine.GetRoomMetadataCallback {
            override fun onSuccess(metadata: HashMap<String, String>) { metadataHolder = metadata }
            override fun onError(error: CommonDefine.Error, message: String?) {}
        })
        waitFor { metadataHolder != null }
        assertEquals("唱歌", metadataHolder!!["topic"])

        // No callback is given, so the test waits on the server's seat 2 instead.
        owner.takeUserOnSeatByAdmin(2, "10002", null)
        waitFor { party(api, 2001)["seats"].asJsonArray[2].asJsonObject.has("userId") }
        assertEquals(2, respond { s, e -> rooms.getSeatUserInfo("10002", s, e) }.data!!.seat!!.index)
        respond<com.zy.gamapp.network.model.Empty> { s, e -> rooms.reportGhostMic("10002", 2001, s, e) }
        // Checked right after the answer, so seat 2 must already be cleared when the ghost-mic
        // report responds.
        assertFalse(party(api, 2001)["seats"].asJsonArray[2].asJsonObject.has("userId"))

        assertTrue(respond<com.zy.gamapp.network.model.Empty> { s, e -> rooms.kickOutOfRoomV2("10002", 2001, s, e) }.isSuccessful())
        assertEquals("ok", Action().also { owner.kickRemoteUserOutOfRoom("10002", it) }.await())
        assertFalse(party(api, 2001)["members"].toString().contains("10002"))

        var blacklisted = false
        // addToBlackList answers through lambdas, so success is read from isSuccessful inside the
        // first one.
        rooms.addToBlackList("10002", { blacklisted = it.isSuccessful() }, {})
        waitFor { blacklisted }
        assertEquals("10002", Rec<Users>().also { vm.getBlackList(1, it) }.await().data!!.list!![0].userId)
        Rec<com.zy.gamapp.network.model.Empty>().also { vm.removeFromBlackList("10002", it) }.await()
        assertTrue(Rec<Users>().also { vm.getBlackList(1, it) }.await().data!!.list!!.isEmpty())
    }

    /**
     * Written from the metadata callback; a new test instance starts it as null.
     */
    private var metadataHolder: Map<String, String>? = null

    @Test
    fun kickAndGhostMicAnswersComeOnTheMainThread() {
        signIn(api, 10001)
        val onMain = ArrayList<Boolean>()
        // Records whether each answer ran on the main looper, adding under a lock since the
        // calling thread is what is being tested.
        val answer: (Any) -> Unit = { synchronized(onMain) { onMain.add(Looper.myLooper() == Looper.getMainLooper()) } }
        RoomViewModel().kickOutOfRoomEventV3("10002", 2001, answer, {})
        RoomViewModel().reportGhostMic("10002", 2001, answer, {})
        // Both the kick and the ghost-mic answers must come on the main thread, whatever their
        // outcome.
        waitFor { onMain.size == 2 }
        assertEquals(listOf(true, true), onMain)
    }

    @Test
    fun capturedSoundLevelInfoReachesTheRoomScaledLikeTheOthers() {
        var levels: Map<String, Int>? = null
        val room = join(10001, 2001)
        // Replaces join's observer, so this engine's audio changes are no longer recorded in
        // audio.
        room.observer = object : RoomDefine.Observer {
            override fun onUserVoiceVolumeChanged(volumes: Map<String, Int>) { levels = volumes }
        }
        // The captured level 4.5 must come out as 90 (4.5 × 20), keyed by room id and user id
        // joined with a dash: room_2001-10001.
        ZegoEventHandler(ZegoExpressEngine.getEngine(), room).onCapturedSoundLevelInfoUpdate(ZegoSoundLevelInfo(4.5f))
        assertEquals(mapOf("room_2001-10001" to 90), levels)
    }

    @Test
    fun engineCallsReportAnUnreachableServerOrAFailedGroupJoin() {
        val owner = join(10001, 2001)
        // With the server stopped after joining, each of the five calls below must report the same
        // network-error message.
        api.stop()
        val actions = List(3) { Action() }
        owner.cancelRequest("r1", actions[0])
        owner.updateRoomSeatModeByAdmin(RoomDefine.SeatMode.FREE_TO_TAKE, actions[1])
        owner.kickUserOffSeatByAdmin(1, "10002", actions[2])
        var user: String? = null
        var seat: String? = null
        owner.getUserInfo("10002", object : RoomDefine.GetUserInfoCallback {
            override fun onSuccess(userInfo: RoomDefine.UserInfo) {}
            override fun onError(error: CommonDefine.Error, message: String?) { user = message }
        })
        owner.takeUserOnSeatByAdmin(2, "10002", object : RoomDefine.RequestCallback {
            override fun onAccepted(requestId: String, userId: String) {}
            override fun onError(requestId: String, userId: String, error: CommonDefine.Error, message: String?) { seat = message }
        })
        waitFor { user != null && seat != null }
        // The three Action results come first, followed by the user-info and seat messages.
        assertEquals(List(5) { "网络异常" }, actions.map { it.await() } + user + seat)

        // After logging out of IM, a new engine's enterRoom must fail; any error message ends the
        // wait.
        V2TIMManager.getInstance().logout(null)
        var entry: String? = null
        ZegoRoomEngineImpl("10002", 2001).enterRoom("room_2001", object : RoomDefine.GetRoomInfoCallback {
            override fun onSuccess(roomId: String) {}
            override fun onError(error: CommonDefine.Error, message: String?) { entry = message }
        })
        waitFor { entry != null }
    }
}
