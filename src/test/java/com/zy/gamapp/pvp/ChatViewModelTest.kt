/*
 * Calls ChatViewModel request methods against the local API server and checks the GamResponse each
 * one returns. The calls cover favourite stickers, a delayed GIF search, lucky bags, chat side
 * entries and a failed request. setUp builds the owner activity and the view model, and each test
 * logs in a user because several answers differ by user. The answer helper turns each callback
 * into a return value so steps run one after another.
 */
package com.zy.gamapp.pvp

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import apiserver.ApiServer
import com.tencent.qcloud.tim.uikit.component.face.EmoticonPackget
import com.tencent.qcloud.tim.uikit.component.face.EmoticonWrapper
import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.base.LiveRequestCallbackV2
import com.zy.gamapp.loginAs
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamapp.startApi
import com.zy.gamapp.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ChatViewModelTest {
    private lateinit var api: ApiServer
    private lateinit var vm: ChatViewModel
    private lateinit var owner: AppCompatActivity

    @Before
    fun setUp() {
        api = startApi()
        owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        vm = ViewModelProvider(owner)[ChatViewModel::class.java]
    }

    @After
    fun tearDown() = api.stop()

    /** Runs [call] with a callback and waits for its one answer. */
    private fun <T> answer(call: (LiveRequestCallbackV2<T>) -> Unit): GamResponse<T> {
        var got: GamResponse<T>? = null
        call(object : LiveRequestCallbackV2<T>(owner) {
            override fun onSuccessful(response: GamResponse<T>) { got = response }
        })
        waitFor { got != null }
        return got!!
    }

    /**
     * Ids of the current user's liked stickers in their stored order.
     */
    private fun favourites() = answer<EmoticonPackget> { vm.getMyLikeEmoticonList(it) }.data!!.list.map { it.id }

    @Test
    fun favouriteStickersAddDeleteReorderAndMoveToFront() {
        loginAs(api, 10002)
        // The user starts with 1, 2, 3; liking m9 appends its new id, and liking it again is
        // refused with 1101.
        assertEquals(listOf(1, 2, 3), favourites())
        val added = answer<EmoticonWrapper> { vm.likeEmoticon("m9", "files/new.gif", it) }.data!!.emoticon
        assertEquals(listOf(1, 2, 3, added.id), favourites())
        assertEquals(1101, answer<EmoticonWrapper> { vm.likeEmoticon("m9", "files/new.gif", it) }.resultCode)

        // Deleting 2 leaves 1, 3, new; moving 3 and new gives 3, new, 1, so moved ids go to the
        // front in the order given; moving 1 to the front then gives 1, 3, new.
        answer { vm.deleteEmoticonsById(listOf(2), it) }
        answer { vm.moveEmoticon(listOf(3, added.id), it) }
        assertEquals(listOf(3, added.id, 1), favourites())
        answer { vm.moveLikeEmotionToFront(1, it) }
        assertEquals(listOf(1, 3, added.id), favourites())
    }

    @Test
    fun gifSearchSendsOnlyTheLastQueryAfter600ms() {
        loginAs(api, 10002)
        val answers = mutableListOf<List<String>>()
        val cb = object : LiveRequestCallback<com.zy.gamapp.model.responseBean.GifEmojiResponse>(owner) {
            override fun onSuccessful(response: GamResponse<com.zy.gamapp.model.responseBean.GifEmojiResponse>) {
                answers += response.data!!.list.map { it.md5 }
            }
        }
        // Two calls close together: only the last, for 猫, is answered, and only once 600 ms of
        // looper time have passed, so at 599 ms nothing has come.
        vm.queryEmoticonList(true, "", cb)
        vm.queryEmoticonList(false, "猫", cb)
        shadowOf(Looper.getMainLooper()).idleFor(599, TimeUnit.MILLISECONDS)
        assertEquals(0, answers.size)
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS)
        waitFor { answers.isNotEmpty() }
        // Exactly one answer, for the last query, holding g2 and g3.
        assertEquals(listOf(listOf("g2", "g3")), answers)
    }

    @Test
    fun luckyBagListDetailAndClaimOnce() {
        loginAs(api, 10001)
        // As 10001 there is one lucky bag; its detail, queried with 10002, holds 20 diamonds.
        assertEquals(1, answer<com.zy.gamapp.family.LuckyBagSet> { vm.queryLuckyBagList(it) }.data!!.list.size)
        val bag = answer<com.tencent.qcloud.tim.uikit.modules.message.LuckyBagEvent> { vm.queryLuckyBagDetail("10002", it) }.data!!
        assertEquals(20, bag.diamond)
        // The first claim returns status 1, and claiming the same bag again answers 1402.
        assertEquals(1, answer<com.tencent.qcloud.tim.uikit.modules.message.LuckyBagEvent> { vm.doRewardRequestAction(bag.id.toString(), it) }.data!!.status)
        assertEquals(1402, answer<com.tencent.qcloud.tim.uikit.modules.message.LuckyBagEvent> { vm.doRewardRequestAction(bag.id.toString(), it) }.resultCode)
    }

    @Test
    fun chatEntriesAnswerFromTheServer() {
        loginAs(api, 10002)
        // These answers are for 10002; room 999 gets 1601 instead of a status.
        assertEquals(2, answer<com.tencent.qcloud.tim.uikit.modules.bean.FreeBagResponse> { vm.queryChatFreeBag("10001", it) }.data!!.freeCount)
        assertEquals("小鹿", answer<com.tencent.qcloud.tim.uikit.modules.bean.FateMeeting> { vm.queryNewFateMeeting(it) }.data!!.nickName)
        assertEquals(1, answer<com.tencent.qcloud.tim.uikit.component.face.VoiceRoomStatus> { vm.queryVoiceRoomStatus(501, it) }.data!!.status)
        assertEquals(1601, answer<com.tencent.qcloud.tim.uikit.component.face.VoiceRoomStatus> { vm.queryVoiceRoomStatus(999, it) }.resultCode)
        assertEquals(0, answer { vm.activityCheck(it) }.resultCode)
        assertEquals(7L, answer<com.zy.gamapp.business.PriviegeJump> { vm.getPrivilegeActive(it) }.data!!.taskId)

        // As 10001 the answers change: a subsidy of 15 diamonds for 10002, and no privilege data.
        loginAs(api, 10001)
        assertEquals(15, answer<com.zy.gamapp.model.responseBean.UserSubsidyRecord> { vm.getFemaleUserSubsily("10002", it) }.data!!.diamond)
        assertNull(answer<com.zy.gamapp.business.PriviegeJump> { vm.getPrivilegeActive(it) }.data)
    }

    @Test
    fun aFailedRequestReachesTheCallbackAsMinusOne() {
        loginAs(api, 10002)
        // With the server gone, activityCheck is expected to answer through onSuccessful with
        // resultCode -1.
        api.stop()
        assertEquals(-1, answer { vm.activityCheck(it) }.resultCode)
    }
}
