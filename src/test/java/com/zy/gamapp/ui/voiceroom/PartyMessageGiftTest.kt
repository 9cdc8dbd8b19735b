/*
 * Robolectric tests of the voice-party room, with user 10002 signed in on the server and in IM.
 * They cover chat and danmu messages with their diamond charges, live delivery between members,
 * send failures and mutes. They also cover the room view model's gift, banner, like, member, card
 * and share calls. Most tests open party 2001's room screen through the shared kit, then act
 * through its barrage view or call VoicePartyViewModel with Rec callbacks and await them. Balances
 * and party records are read straight from the ApiServer state. Teardown closes screens, clears
 * the room-joined flag, destroys the Zego engine and stops the server, in that order.
 */
package com.zy.gamapp.ui.voiceroom

import android.os.Looper
import android.view.View
import apiserver.ApiServer
import com.tencent.qcloud.tuikit.tuibarrage.model.TUIBarrageModel
import com.tencent.qcloud.tuikit.tuibarrage.presenter.TUIBarrageCallBack
import com.tencent.qcloud.tuikit.tuibarrage.view.ITUIBarrageListener
import com.zentetec.trtc.talk.room.common.RoomDefine
import com.zy.gamapp.R
import com.zy.gamapp.model.responseBean.BannerResponse
import com.zy.gamapp.model.responseBean.GiftResourceResponse
import com.zy.gamapp.model.responseBean.LiveRoomResponse
import com.zy.gamapp.network.ResultCallback
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.responseBean.BaseResponse
import com.zy.gamapp.family.Router
import com.zy.gamapp.startApi
import com.zy.gamapp.ui.voiceroom.bean.OnlineMembers
import com.zy.gamapp.ui.voiceroom.bean.RoomRecentMgs
import com.zy.gamapp.waitFor
import im.zego.zegoexpress.ZegoExpressEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PartyMessageGiftTest {
    private lateinit var api: ApiServer

    @Before
    fun setUp() {
        api = startApi()
        signIn(api, 10002)
    }

    @After
    fun tearDown() {
        closeScreens()
        // The flag lives on Router rather than on a test instance, so it is reset here to start
        // the next test with false.
        Router.talkLiveRoomJoined = false
        ZegoExpressEngine.destroyEngine()
        api.stop()
    }

    /**
     * Current diamond balance taken from the server's user record.
     */
    private fun diamonds(userId: Long) = api.state.user(userId)["diamond"].asInt

    @Test
    fun messagesFreeDanmuThenPaidDanmuAfterConfirmAndHistory() {
        // anchor = false opens the room as an ordinary member.
        val room = room(openRoom(2001, anchor = false).get())
        waitFor { room.messages.contains("小鹿：欢迎来到派对~") } // the history comes in its own request
        waitFor { party(api, 2001)["messages"].toString().contains("进入了派对") } // and so does the entry message
        val bar = room.barrageView
        var sent: TUIBarrageModel? = null
        // Keeps the model that the barrage view reports as sent successfully.
        bar.setBarrageListener(object : ITUIBarrageListener {
            override fun onSuccess(code: Int, msg: String, model: TUIBarrageModel) { sent = model }
            override fun onFailed(code: Int, msg: String, model: TUIBarrageModel) {}
        })
        bar.mEditText.setText("大家好")
        bar.tvSend.performClick()
        waitFor { room.messages.contains("阿北：大家好") }
        // A normal message carries richValue 1 and HTML content with the sender's name in bold.
        assertEquals(1, sent!!.extInfo["richValue"])
        assertEquals("<b>阿北</b>：大家好", sent!!.htmlContent)

        // Turning danmu on shows the one free use in the hint. After it is spent, the hint
        // switches to the 2-diamond price and the balance is still 80.
        bar.switchDanButton.isChecked = true
        assertEquals("当前可免费发送1次", bar.mEditText.hint)
        bar.mEditText.setText("免费弹幕")
        bar.tvSend.performClick()
        waitFor { room.messages.contains("[弹幕] 阿北：免费弹幕") }
        assertEquals("派对弹幕，2钻石/条", bar.mEditText.hint)
        assertEquals(80, diamonds(10002))

        // Turning the switch off and on again with text already entered brings up a confirm popup.
        // After confirming and running 600 ms of main-looper time, the paid danmu is sent with no
        // click on send. The balance drops by the price: 80 - 2 = 78.
        bar.switchDanButton.isChecked = false
        bar.mEditText.setText("付费弹幕")
        bar.switchDanButton.isChecked = true
        confirmLatestPopup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        waitFor { room.messages.contains("[弹幕] 阿北：付费弹幕") }
        assertEquals(78, diamonds(10002))

        // The history must hold all five messages in send order, with the welcome and entry
        // messages first.
        val history = Rec<RoomRecentMgs>().also { room.partyViewModel.loadRoomHistory("room_2001", it) }.await()
        assertEquals(listOf("欢迎来到派对~", "进入了派对", "大家好", "免费弹幕", "付费弹幕"), history.data!!.list!!.map { it.content })
    }

    @Test
    fun messagesReachTheOtherMembersLiveOverTheRoomGroup() {
        // Written by the other member's observer in the form name：message.
        var heard: String? = null
        val other = joinRoom(api, 10001, 2001, object : RoomDefine.Observer {
            override fun onReceiveCustomMessage(roomId: String, userId: String, data: JSONObject) {
                heard = data.getString("name") + "：" + data.getString("message")
            }
        })
        // joinRoom left 10001 signed in, so the screen user signs back in before the room opens;
        // the same switch is made again before the other member sends.
        signIn(api, 10002)
        val room = room(openRoom(2001, anchor = false).get())
        room.barrageView.mEditText.setText("大家好")
        room.barrageView.tvSend.performClick()
        waitFor { heard == "阿北：大家好" }

        signIn(api, 10001)
        other.sendCustomMessage(JSONObject().put("name", "小鹿").put("message", "欢迎阿北"))
        waitFor { room.messages.contains("小鹿：欢迎阿北") }
        other.exitRoom()
    }

    @Test
    fun messageToAnUnreachableServerCallsBackAFailure() {
        // Stopping the server first makes the send fail; any nonzero code passed to the callback
        // ends the wait.
        api.stop()
        var failed = 0
        VoicePartyViewModel().sendPartyMessage(TUIBarrageModel("在吗"), null, "2001", false, object : TUIBarrageCallBack.ActionCallback {
            override fun onCallback(code: Int, model: TUIBarrageModel) { failed = code }
        })
        waitFor { failed != 0 }
    }

    @Test
    fun mutedUserMessageIsRefused() {
        val room = room(openRoom(2001, anchor = false).get())
        // banTalk maps user ids to an end time in milliseconds; one minute ahead keeps 10002 muted
        // for the whole test.
        party(api, 2001)["banTalk"].asJsonObject.addProperty("10002", System.currentTimeMillis() + 60_000)
        room.barrageView.mEditText.setText("还能说话吗")
        room.barrageView.tvSend.performClick()
        waitFor { lastToast() == "你已被禁言" }
        assertFalse(room.messages.any { it.contains("还能说话吗") })
    }

    @Test
    fun giftsPropsBalanceBannersLikesMembersCardAndShare() {
        val activity = openRoom(2001, anchor = false).get()
        val room = room(activity)
        val vm = room.partyViewModel
        val gifts = Rec<GiftResourceResponse>().also { vm.getGiftData("10001", it) }.await().data!!.giftList
        assertEquals(listOf("玫瑰", "火箭", "幸运星"), gifts.map { it.giftName })
        assertEquals(2, gifts[2].count)

        // After the rose, the sender has 78 and the owner 522; the later checks rely on the
        // sender's 78 staying unchanged.
        room.sendGift(gifts[0])
        waitFor { diamonds(10002) == 78 }
        waitFor { diamonds(10001) == 522 } // the server credits the owner after charging the sender
        room.sendGift(gifts[2])
        waitFor { room.messages.contains("阿北：送出 幸运星") }
        // The lucky star is counted once under props key 3 of the second partyUserExt record.
        assertEquals(1, api.state.list("partyUserExt")[1].asJsonObject["props"].asJsonObject["3"].asInt)
        // The rocket is refused with the low-balance toast, and the sender's balance stays 78.
        room.sendGift(gifts[1])
        waitFor { lastToast() == "钻石不足，请先充值" }
        assertEquals(78, diamonds(10002))

        val banners = Rec<BannerResponse>().also { vm.getBannerData(102, it) }.await()
        assertEquals(3, banners.data!!.appBannerList.size)
        // Besides returning three banners, the view model must come to hold a current banner.
        waitFor { vm.getCurrentBanner() != null }

        // A second like of the same owner returns the already-followed message, which shows the
        // first like was stored.
        Rec<Empty>().also { vm.likeOwner(10001, 2001, 1, it) }.await()
        assertEquals("已经关注过了", Rec<Empty>().also { vm.likeOwner(10001, 2001, 1, it) }.await().msg)
        assertEquals(2, Rec<OnlineMembers>().also { vm.getOnlineUserList("room_2001", 2001, 1, it) }.await().data!!.total)
        var card: BaseResponse<*>? = null
        vm.getUserCardData(activity, "10001", "2001", object : ResultCallback<BaseResponse<*>>() {
            override fun onSuccess(result: BaseResponse<*>) { card = result }
            override fun onFailure(responseCode: Int, msg: String) {}
        })
        waitFor { card != null }
        assertTrue(card!!.data.contains("小鹿"))

        // The share button builds the view model's share dialog, whose text embeds the owner's
        // nickname and the app name. Clicking the item tagged family_item must record one share on
        // the party.
        activity.findViewById<View>(R.id.btnShare)!!.performClick()
        val share = vm.shareLiveDialog!!
        assertEquals("小鹿的派对也太有意思了~还等什么呢，快来${com.blankj.utilcode.util.AppUtils.getAppName()}一起玩！", share.shareContent)
        share.window!!.decorView.findViewWithTag<View>("family_item").performClick()
        waitFor { party(api, 2001)["shares"].asJsonArray.size() == 1 }

        // The liker list is read as owner 10001, whose first liker must be 10002 from the earlier
        // like.
        signIn(api, 10001)
        val likers = Rec<LiveRoomResponse>().also { vm.getLikerList(it) }.await()
        assertEquals("10002", likers.data!!.list[0].userId)
    }
}
