/*
 * Robolectric tests that drive the voice party screens and VoicePartyViewModel against the local
 * ApiServer. Each test checks two things: what the app shows or launches, and what the server's
 * in-memory party records hold, which it reads through party(api, id). setUp starts the server and
 * calls signIn with 10002 before every test, so the app acts as that user unless a test signs in
 * another one. Some tests write into those records directly to set up a case. tearDown resets
 * process-wide state so no test inherits another's room or engine.
 */
package com.zy.gamapp.ui.voiceroom

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import apiserver.ApiServer
import com.zentetec.trtc.talk.room.common.RoomDefine
import com.zy.gamapp.R
import com.zy.gamapp.family.Router
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.startApi
import com.zy.gamapp.ui.mine.openMine
import com.zy.gamapp.ui.voiceroom.bean.VoiceRoomInfo
import com.zy.gamapp.waitFor
import im.zego.zegoexpress.ZegoExpressEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class VoicePartyRoomTest {
    private lateinit var api: ApiServer

    @Before
    fun setUp() {
        api = startApi()
        signIn(api, 10002)
    }

    @After
    fun tearDown() {
        closeScreens()
        // A static flag that several tests assert on; resetting it keeps a test that ends inside a
        // room from leaking true into the next one.
        Router.talkLiveRoomJoined = false
        // Destroying the engine makes the next getEngine call start fresh, so a microphone mute
        // state checked in one test cannot carry over from an earlier one.
        ZegoExpressEngine.destroyEngine()
        api.stop()
    }

    @Test
    fun mineBannerOpensThePartyListsAndTheDetailPopupTheRoom() {
        val (home, mine) = openMine().also { openScreens.add(it.first) }
        val banners = mine.requireView().findViewById<ViewGroup>(R.id.banner_view)!!
        waitFor { banners.childCount == 3 }
        // The cast needs every banner child to be a TextView, and first throws when no banner has
        // that text, which is why the count is awaited first.
        banners.children.first { (it as TextView).text == "语音派对" }.performClick()
        // Under Robolectric the click only records the intent. Resolving it through the package
        // manager checks that an implicit intent would also reach VoicePartyListActivity.
        val route = shadowOf(home.get()).nextStartedActivity
        assertEquals(VoicePartyListActivity::class.java.name, home.get().packageManager.resolveActivity(route, 0)!!.activityInfo.name)
        val list = Robolectric.buildActivity(VoicePartyListActivity::class.java, route).setup().also { openScreens.add(it) }.get()
        waitFor { list.parties.size == 2 }
        // The expected ids come from the server's party data: two parties in the default tab, only
        // 2002 under tab 3 and only 2001 under tab 1. waitFor compares whole lists, so a leftover
        // row keeps it waiting.
        list.selectTab(3)
        waitFor { list.parties.map { it.partyId } == listOf(2002L) }
        list.selectTab(1)
        waitFor { list.parties.map { it.partyId } == listOf(2001L) }

        list.findViewById<LinearLayout>(R.id.llParties)!!.getChildAt(0).performClick()
        latestDialog().findViewById<TextView>(R.id.tvEnterParty)!!.performClick()

        val next = shadowOf(list).nextStartedActivity
        assertEquals(TalkLiveRoomActivity::class.java.name, next.component!!.className)
        assertEquals("room_2001", next.getStringExtra(TalkLiveRoomActivity.EXTRA_ROOM_ID))
        // The defaults passed here (0, and true below) differ from the expected values, so a
        // missing extra fails the check instead of passing by chance.
        assertEquals(2001L, next.getLongExtra(TalkLiveRoomActivity.EXTRA_PARTY_ID, 0))
        assertFalse(next.getBooleanExtra(TalkLiveRoomActivity.EXTRA_ROOM_ANCHOR, true))
    }

    @Test
    fun enterTakeAndLeaveSeatThenBackLeavesTheRoom() {
        val controller = openRoom(2001, anchor = false)
        val activity = controller.get()
        val room = room(activity)
        assertEquals("room_2001", activity.findRoomId())
        assertTrue(Router.talkLiveRoomJoined)
        waitFor { room.messages.contains("小鹿：欢迎来到派对~") } // the history comes in its own request
        // Entering also adds a notice to the server's party messages, separate from the history
        // the screen shows.
        waitFor { party(api, 2001)["messages"].toString().contains("进入了派对") }

        // The first click on seat 1 takes it and the second click leaves it. The Zego microphone
        // follows: unmuted while seated, muted after.
        room.onSeatClick(room.seats[1])
        waitFor { room.seats[1].userId == "10002" }
        assertFalse(ZegoExpressEngine.getEngine().isMicrophoneMuted)
        room.onSeatClick(room.seats[1])
        waitFor { room.seats[1].userId == null }
        assertTrue(ZegoExpressEngine.getEngine().isMicrophoneMuted)

        activity.onBackPressed()
        // Back only asks first. Confirming removes 10002 from members and records its online
        // seconds.
        confirmLatestPopup()
        waitFor { !party(api, 2001)["members"].toString().contains("10002") }
        assertTrue(activity.isFinishing)
        assertFalse(Router.talkLiveRoomJoined)
        assertTrue(party(api, 2001)["onlineSeconds"].asJsonObject.has("10002"))
    }

    @Test
    fun ownerEndsThePartyAndSeesItsSummary() {
        val activity = openRoom(2002, anchor = true).get()
        activity.onBackPressed()
        confirmLatestPopup()
        waitFor { latestDialog().findViewById<TextView>(R.id.tv_title)?.text == "派对已结束" }
        assertTrue(latestDialog().findViewById<TextView>(R.id.tv_content)!!.text.startsWith("时长0分钟")) // a seeded party counts from the stand-in's start
        assertEquals(2, party(api, 2002)["status"].asInt)
        assertFalse(Router.talkLiveRoomJoined)
        assertTrue(party(api, 2002)["onlineSeconds"].asJsonObject.has("10002"))
        // This second confirmation dismisses the summary popup, and the screen finishes only after
        // it.
        confirmLatestPopup()
        assertTrue(activity.isFinishing)

        val vm = VoicePartyViewModel()
        val created = Rec<com.zy.gamapp.ui.voiceroom.bean.VoiceRoomInfo>().also { vm.createVoiceParty(1, it) }.await()
        assertEquals("10002", created.data!!.ownerId)
        val again = Rec<com.zy.gamapp.ui.voiceroom.bean.VoiceRoomInfo>().also { vm.createVoiceParty(1, it) }.await()
        assertEquals("你已有进行中的派对", again.msg)
        // Party 2002 was ended above, so this call sets it back to status 1 under the room id it
        // returns.
        val reopened = Rec<com.zy.gamapp.ui.voiceroom.bean.VoiceRoomInfo>().also { vm.createZegoVoiceParty(2002, 1, it) }.await()
        assertEquals(1, party(api, 2002)["status"].asInt)
        assertEquals(reopened.data!!.roomId, party(api, 2002)["roomId"].asString)
    }

    @Test
    fun aMemberWhoEntersHearsTheSeatedOwner() {
        // 10001 opens the room as anchor after setUp's 10002. 10002 then joins from outside the
        // screen, and heard changes only on audio events for 10001.
        signIn(api, 10001)
        openRoom(2001, anchor = true)
        var heard = false
        joinRoom(api, 10002, 2001, object : RoomDefine.Observer {
            override fun onUserAudioStateChanged(userId: String, hasAudio: Boolean, reason: RoomDefine.ChangeReason) {
                if (userId == "10001") heard = hasAudio
            }
        })
        waitFor { heard }
    }

    @Test
    fun enteringAnEndedPartyIsRefusedAndClosesTheScreen() {
        // The party is marked ended on the server before the screen opens. The intent carries only
        // the party id, so the screen has no room id of its own to go on.
        party(api, 2001).addProperty("status", 2)
        val activity = Robolectric.buildActivity(TalkLiveRoomActivity::class.java,
            android.content.Intent().putExtra(TalkLiveRoomActivity.EXTRA_PARTY_ID, 2001L)).setup().also { openScreens.add(it) }.get()
        waitFor { activity.isFinishing }
        waitFor { lastToast() != null }
        assertEquals("派对已结束", lastToast())
        assertFalse(Router.talkLiveRoomJoined)
    }

    /**
     * Gives null when that seat object has no userId key.
     */
    private fun seatUser(partyId: Long, index: Int) = party(api, partyId)["seats"].asJsonArray[index].asJsonObject["userId"]?.asString

    @Test
    fun seatOperationApplyAndSyncThroughTheViewModel() {
        val vm = VoicePartyViewModel()
        Rec<VoiceRoomInfo>().also { vm.enterParty(2001, it) }.await()
        // Each call is awaited before the server's seats are read, so the assertions see the
        // finished change.
        Rec<Empty>().also { vm.seatOperation("up", 2001, it) }.await()
        assertEquals("10002", seatUser(2001, 1))
        Rec<Empty>().also { vm.seatOperation("down", 2001, it) }.await()
        assertEquals(null, seatUser(2001, 1))
        Rec<Empty>().also { vm.applyTakeSeat(2001, it) }.await()
        assertEquals("apply_10002", party(api, 2001)["applies"].asJsonArray[0].asJsonObject["requestId"].asString)

        // Puts 10009 into seat 3 directly on the server. syncSeat with that user and room_2001
        // then clears the seat.
        party(api, 2001)["seats"].asJsonArray[3].asJsonObject.addProperty("userId", "10009")
        Rec<Empty>().also { vm.syncSeat("10009", "room_2001", it) }.await()
        assertEquals(null, seatUser(2001, 3))
    }

    @Test
    fun ownerInfoLikeAndEndingThatOutlivesTheViewModel() {
        // The test owns this store, so clearing it below cancels the ViewModel's viewModelScope
        // the way leaving a screen would.
        val store = ViewModelStore()
        val vm = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[VoicePartyViewModel::class.java]
        assertEquals(2002L, Rec<VoiceRoomInfo>().also { vm.getPartyOwnerInfo(it) }.await().data!!.partyId)
        vm.likeUser(null, 10001)
        waitFor { lastToast() != null }
        assertEquals("已喜欢", lastToast())

        // Started but not awaited, so store.clear runs while the call may still be pending, and
        // the end must still reach the server.
        val ended = Rec<VoiceRoomInfo>().also { vm.endPartyOnIo(2002, "room_2002", "10002", it) }
        store.clear()
        ended.await()
        assertEquals(2, party(api, 2002)["status"].asInt)
    }

    @Test
    fun ownerAdminMenuPromotesMutesKicksAndBlacklists() {
        // 10002 joins room 2001 before 10001 signs in and opens it as anchor, which makes 10002 a
        // member the owner can act on.
        joinRoom(api, 10002, 2001, object : RoomDefine.Observer {})
        signIn(api, 10001)
        val room = room(openRoom(2001, anchor = true).get())
        // pick opens the action menu for 10002 and clicks the item with exactly that label. Each
        // step waits on the server record, so the order matters: unmuting needs the earlier ban,
        // and demoting expects the managers list to end empty.
        fun pick(action: String, done: () -> Boolean) {
            room.showUserActions("10002", -1)
            val menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
            menu.clickOnItem(menu.items.indexOf(action))
            waitFor(done = done)
        }
        pick("设为管理员") { party(api, 2001)["managers"].toString().contains("10002") }
        pick("禁言") { party(api, 2001)["banTalk"].asJsonObject.has("10002") }
        pick("解除禁言") { !party(api, 2001)["banTalk"].asJsonObject.has("10002") }
        pick("取消管理员") { party(api, 2001)["managers"].asJsonArray.size() == 0 }
        pick("踢出房间") { !party(api, 2001)["members"].toString().contains("10002") }
        // The blacklist is kept in the partyUserExt record of the owner, 10001, not in the party.
        pick("拉黑") { api.state.list("partyUserExt").any { it.asJsonObject["userId"].asString == "10001" && it.asJsonObject["blacklist"].toString().contains("10002") } }
    }
}
