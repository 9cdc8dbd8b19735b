/*
 * Tests the moments tab, the detail screen, another user's moments page and the notification
 * centre against the local API server and IM. openTab logs a user in, sets the UserInfo gender
 * from the seed user's sex (1 is a man), taps "动态" and waits for the first feed rows. The helpers
 * read rows through their item ids, read likes and users straight from the server state, and turn
 * IM callbacks into return values. Some tests pass a block to api.on for a request number, and
 * that block then makes the reply: a thrown ApiError, a JSON object or null.
 */
package com.zy.gamapp.ui.dynamic

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import apiserver.ApiServer
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.liteav.login.UserInfo
import com.zy.gamapp.R
import com.zy.gamapp.loginAs
import com.zy.gamapp.startApi
import com.zy.gamapp.ui.chat.chat.ChatActivity
import com.zy.gamapp.ui.dynamic.dynamic.DynamicVideoDetailsActivity
import com.zy.gamapp.ui.home.HomeActivity
import com.zy.gamapp.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MomentsTest {
    private lateinit var api: ApiServer

    @Before
    fun setUp() {
        api = startApi()
    }

    @After
    fun tearDown() = api.stop()

    /**
     * Returns the server's own JSON object for the user, so addProperty on it changes the data the
     * server uses (the tests change diamond and freeMsg this way).
     */
    private fun user(id: Long): JsonObject = api.state.user(id)

    /** The main screen of [userId] on the moments tab, its first feed loaded. */
    private fun openTab(userId: Long): DynamicFragment {
        loginAs(api, userId)
        // A sex of 1 makes the UserInfo gender "man"; any other value makes it "woman".
        UserInfo.getInstance().gender = if (user(userId)["sex"].asInt == 1) "man" else "woman"
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val strip = home.findViewById<LinearLayout>(R.id.home_tabs)!!
        (0 until strip.childCount).map { strip.getChildAt(it) as TextView }.first { it.text == "动态" }.performClick()
        val tab = home.supportFragmentManager.findFragmentByTag("tab1") as DynamicFragment
        waitFor { rows(tab).isNotEmpty() }
        return tab
    }

    /**
     * Every child of the feed layout counts as one row.
     */
    private fun rows(tab: DynamicFragment): List<View> {
        val list = tab.requireView().findViewById<LinearLayout>(R.id.dynamic_list)!!
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun contents(tab: DynamicFragment) = rows(tab).map { text(it, R.id.item_dynamic_content) }

    /**
     * Throws NoSuchElementException if no row has this content.
     */
    private fun row(tab: DynamicFragment, content: String) = rows(tab).first { text(it, R.id.item_dynamic_content) == content }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id)!!.text.toString()

    private fun click(tab: DynamicFragment, id: Int) = tab.requireView().findViewById<View>(id)!!.performClick()

    /**
     * The live likes array of the stored moment; its size is the like count on the server.
     */
    private fun likes(momentId: String): JsonArray =
        api.state.list("moments").map { it.asJsonObject }.first { it["momentId"].asString == momentId }.getAsJsonArray("likes")

    private fun imLogin(userId: String) {
        V2TIMManager.getInstance().initSDK(RuntimeEnvironment.getApplication(), 1400000000)
        V2TIMManager.getInstance().login(userId, "sig", null as V2TIMCallback?)
    }

    /**
     * Passes a recorder, waits until a result arrives and returns it. An error reply throws
     * AssertionError with the IM's description.
     */
    private fun <T> im(call: (V2TIMValueCallback<T>) -> Unit): T {
        var result: T? = null
        call(object : V2TIMValueCallback<T> {
            override fun onSuccess(t: T) { result = t }
            override fun onError(code: Int, desc: String) = throw AssertionError(desc)
        })
        waitFor { result != null }
        return result!!
    }

    /**
     * The message of the latest dialog, or "" when no dialog has been shown or the latest one is
     * not an AlertDialog.
     */
    private fun dialogText(): String = (ShadowDialog.getLatestDialog() as? AlertDialog)
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ""

    @Test
    fun tabShowsBannerTopicsCpStoriesAndOneRecommendedMomentPerAuthor() {
        val tab = openTab(10002)
        val topics = tab.requireView().findViewById<LinearLayout>(R.id.dynamic_topics)!!
        // banner, CP stories, topics and the feed come from four requests: wait for all of them
        waitFor {
            text(tab.requireView(), R.id.dynamic_cp).isNotEmpty() && text(tab.requireView(), R.id.dynamic_banner).isNotEmpty() &&
                topics.childCount > 0 && rows(tab).isNotEmpty()
        }

        assertEquals("动态广场活动", text(tab.requireView(), R.id.dynamic_banner))
        assertEquals("从一条动态开始的缘分 | 我们在语音房相遇", text(tab.requireView(), R.id.dynamic_cp))
        assertEquals(listOf("#生活日常", "#运动打卡"), (0 until topics.childCount).map { (topics.getChildAt(it) as TextView).text.toString() })
        // women's moments for a man, one per author (10003 has two)
        assertEquals(setOf("晴天", "小雨", "小鹿"), rows(tab).map { text(it, R.id.item_dynamic_author) }.toSet())
        // Three rows for three authors, although 10003 has two moments.
        assertEquals(3, rows(tab).size)

        // Tapping a row's content opens the detail screen with that moment's id as a string, "803"
        // here.
        row(tab, "新学的拿铁拉花").findViewById<View>(R.id.item_dynamic_content)!!.performClick()
        val detail = shadowOf(tab.requireActivity()).nextStartedActivity
        assertEquals(DynamicVideoDetailsActivity::class.java.name, detail.component!!.className)
        assertEquals("803", detail.getStringExtra("momentId"))
    }

    @Test
    fun bannersAreRetriedThreeTimesSilently() {
        var calls = 0
        api.on(93) {
            // The first three requests fail with 500, and the fourth returns one banner.
            if (++calls <= 3) throw ApiServer.ApiError(500, "忙")
            JsonObject().apply { add("appBannerList", JsonArray().apply { add(JsonObject().apply { addProperty("title", "重试后的横幅") }) }) }
        }
        val tab = openTab(10002)
        waitFor { text(tab.requireView(), R.id.dynamic_banner).isNotEmpty() }
        assertEquals("重试后的横幅", text(tab.requireView(), R.id.dynamic_banner))
        // Exactly four requests: three failures, then the success.
        assertEquals(4, calls)
    }

    @Test
    fun hotTopicNearbyAndFollowFeeds() {
        val tab = openTab(10002)
        click(tab, R.id.dynamic_tab_hot)
        waitFor { contents(tab).size == 5 }
        assertEquals("新学的拿铁拉花", contents(tab)[0]) // most liked first

        val topics = tab.requireView().findViewById<LinearLayout>(R.id.dynamic_topics)!!
        waitFor { topics.childCount == 2 } // the topics come in their own request
        // Index 1 is the second topic.
        topics.getChildAt(1).performClick() // #运动打卡, newest first
        waitFor { contents(tab).size == 2 }
        assertEquals(listOf("跑完半马了", "周末去爬山"), contents(tab))

        click(tab, R.id.dynamic_tab_nearby) // 10002 lives in 北京
        waitFor { contents(tab) == listOf("今天的猫咪很乖", "跑完半马了", "周末去爬山", "西湖边的晚霞") }

        click(tab, R.id.dynamic_tab_follow) // 10002 follows 10004
        waitFor { contents(tab) == listOf("新学的拿铁拉花") }
        click(tab, R.id.dynamic_more)
        waitFor { text(tab.requireView(), R.id.dynamic_more) == "没有更多了" }
        assertEquals(listOf("新学的拿铁拉花"), contents(tab))
        // Pressing more on the follow feed adds nothing and moves the page number to 2.
        assertEquals(2, tab.presenter.pageNum)

        api.stop() // the hot feed shows its last copy first
        click(tab, R.id.dynamic_tab_hot)
        // The five cached rows and "没有更多了" appear even though the server is down.
        waitFor { contents(tab).size == 5 && text(tab.requireView(), R.id.dynamic_more) == "没有更多了" }
    }

    @Test
    fun anEmptyFeedReplyEndsTheList() {
        val tab = openTab(10002)
        api.on(128) { null } // no data at all: no moments, no user base
        click(tab, R.id.dynamic_tab_nearby)
        // A null reply leaves the list empty and marks it as ended.
        waitFor { contents(tab).isEmpty() && text(tab.requireView(), R.id.dynamic_more) == "没有更多了" }
    }

    @Test
    fun likeShowsAtOnceSendsTheLikeMessageAndUnlikeTakesItBack() {
        imLogin("10002")
        val tab = openTab(10002)
        // The seed moment 805 has one like.
        val like = row(tab, "今天的猫咪很乖").findViewById<TextView>(R.id.item_dynamic_like)!!
        assertEquals("赞 1", like.text)
        like.performClick()
        assertEquals("已赞 2", like.text) // before the server answers
        // The server then holds 2 likes, and a preference flag keyed by the moment id and the user
        // id is set.
        waitFor { likes("805").size() == 2 && SPUtils.getInstance().getBoolean("sp_like_dynamic_805_10002") }

        imLogin("10001")
        val conversations = im<List<V2TIMConversation>> { V2TIMManager.getConversationManager().getConversationList(it) }
        // The author, 10001, gets an IM message from 10002 whose text carries the moment id.
        assertTrue(conversations.single { it.userID == "10002" }.lastMessage.text.contains("\"momentId\":\"805\""))

        // The IM session goes back to 10002 before the unlike.
        imLogin("10002")
        like.performClick()
        assertEquals("赞 1", like.text)
        // The unlike takes the server back to one like.
        waitFor { likes("805").size() == 1 }
    }

    @Test
    fun likeOfABlockedAuthorRollsBackAndUnblockGoesThroughDialogServerAndIm() {
        imLogin("10002")
        // 10004 is put on 10002's IM blacklist before the tab is opened.
        im<List<V2TIMFriendOperationResult>> { V2TIMManager.getFriendshipManager().addToBlackList(listOf("10004"), it) }
        val tab = openTab(10002) // 10002 has 10004 on the blacklist
        val like = row(tab, "新学的拿铁拉花").findViewById<TextView>(R.id.item_dynamic_like)!!
        like.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("赞 2", like.text) // rolled back

        // Confirming the dialog removes 10004 from the server's blacklist and from the IM
        // blacklist, and the test waits for both.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delete_sure)!!.performClick()
        waitFor { api.state.list("blacklist").none { it.asJsonObject["targetUserId"].asLong == 10004L } }
        waitFor { im<List<V2TIMFriendInfo>> { V2TIMManager.getFriendshipManager().getBlackList(it) }.isEmpty() }
    }

    @Test
    fun hiIsFreeThenPaidAndTooFewDiamondsOpenTheRechargeTip() {
        val tab = openTab(10002)
        val hi = row(tab, "今天的猫咪很乖").findViewById<View>(R.id.item_dynamic_hi)!!
        // The first hi uses the free quota (freeMsg drops to 0). The second costs 10 diamonds,
        // taking 80 to 70.
        hi.performClick()
        waitFor { user(10002)["freeMsg"].asInt == 0 }
        hi.performClick()
        waitFor { user(10002)["diamond"].asInt == 70 }

        // With 5 diamonds, less than the 10 a hi costs, the app shows the recharge tip and the
        // balance stays at 5.
        user(10002).addProperty("diamond", 5)
        hi.performClick()
        waitFor { dialogText() == "钻石不足，请先充值" }
        assertEquals(5, user(10002)["diamond"].asInt)
    }

    @Test
    fun hiToAnAuthorWithALongIdSucceeds() {
        // 3000000000 is above Int.MAX_VALUE (2147483647), so this author id only fits in a Long.
        api.state.list("users").add(JsonParser.parseString("""{"userId":3000000000,"nickName":"远方","sex":2}"""))
        api.state.list("moments").add(JsonParser.parseString("""{"momentId":"890","userId":3000000000,"content":"远方来信","time":2000,"likes":[]}"""))
        val tab = openTab(10002)
        row(tab, "远方来信").findViewById<View>(R.id.item_dynamic_hi)!!.performClick()
        // The PointReporter log line has to carry the full id and a success result.
        waitFor { ShadowLog.getLogsForTag("PointReporter").any { "toUserId=3000000000" in it.msg && "result=success" in it.msg } }
    }

    @Test
    fun freeHiQuotaRunsOut() {
        // 10001 gets a single free hi, which the first tap uses up.
        user(10001).addProperty("freeMsg", 1)
        val tab = openTab(10001)
        val hi = row(tab, "跑完半马了").findViewById<View>(R.id.item_dynamic_hi)!!
        hi.performClick()
        waitFor { user(10001)["freeMsg"].asInt == 0 }
        hi.performClick()
        // Once the quota is gone, the next hi shows the quota message instead of sending.
        waitFor { dialogText() == "今日免费搭讪次数已用完，明天再来吧" }
    }

    @Test
    fun detailScreenLikesGreetsLikesTheAuthorReportsAndHints() {
        imLogin("10002")
        loginAs(api, 10002)
        val intent = Intent(RuntimeEnvironment.getApplication(), DynamicVideoDetailsActivity::class.java)
            .putExtra("momentId", "801").putExtra("targetUserId", "10003")
        // Opens the detail screen for moment 801 by 10003, with 10002 logged in to both the app
        // and the IM.
        val screen = Robolectric.buildActivity(DynamicVideoDetailsActivity::class.java, intent).setup().get()
        val root = screen.window.decorView
        waitFor { text(root, R.id.details_content) == "西湖边的晚霞" }
        assertEquals("赞 1", text(root, R.id.details_like))

        root.findViewById<View>(R.id.details_like)!!.performClick()
        // The like shows "已赞 2", and a second tap takes it back to one like on the screen and on
        // the server.
        waitFor { text(root, R.id.details_like) == "已赞 2" }
        root.findViewById<View>(R.id.details_like)!!.performClick()
        waitFor { text(root, R.id.details_like) == "赞 1" && likes("801").size() == 1 }

        root.findViewById<View>(R.id.details_hi)!!.performClick()
        waitFor { user(10002)["freeMsg"].asInt == 0 }
        // The hi starts the chat through the application context, so the test watches the
        // application's started activities, not the screen's.
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val chat = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals("10003", chat.getStringExtra("userId"))
        Robolectric.buildActivity(ChatActivity::class.java, chat).setup() // sends the prepared hi
        imLogin("10003")
        val conversations = im<List<V2TIMConversation>> { V2TIMManager.getConversationManager().getConversationList(it) }
        // 10003's conversation with 10002 ends with the prepared hi text.
        assertEquals("看了你的动态，想认识你", conversations.single { it.userID == "10002" }.lastMessage.text)

        root.findViewById<View>(R.id.details_like_user)!!.performClick()
        waitFor { text(root, R.id.details_like_user) == "已喜欢" }
        // Liking the author adds "10003" as the only entry in 10002's "liked" list in
        // partyUserExt.
        assertEquals("10003", api.state.list("partyUserExt").map { it.asJsonObject }.single { it["userId"].asString == "10002" }["liked"].asJsonArray.single().asString)
        root.findViewById<View>(R.id.details_report)!!.performClick()
        // A report adds one entry to momentReports.
        waitFor { api.state.list("momentReports").size() == 1 }

        assertEquals(View.GONE, root.findViewById<View>(R.id.details_hint)!!.visibility)
        // The hint shows only after 10 seconds of main-looper time on the screen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.details_hint)!!.visibility)
    }

    @Test
    fun anotherUsersMomentsPageUntilTheEnd() {
        loginAs(api, 10002)
        val intent = Intent(RuntimeEnvironment.getApplication(), UserMomentActivity::class.java).putExtra("targetUserId", "10003")
        val screen = Robolectric.buildActivity(UserMomentActivity::class.java, intent).setup().get()
        val list = screen.findViewById<ViewGroup>(R.id.user_moment_list)!!
        // 10003 has two moments, both on the first page.
        waitFor { list.childCount == 2 }
        screen.findViewById<View>(R.id.user_moment_more)!!.performClick()
        // Pressing more adds nothing and shows the end label.
        waitFor { text(screen.window.decorView, R.id.user_moment_more) == "没有更多了" }
        assertEquals(2, list.childCount)
        // The page counter stands at 3 after the first load and one press of more.
        assertEquals(3, screen.presenter.currentPage)
    }

    @Test
    fun unreadTipOpensTheNotificationCentreWhichReadsThem() {
        val tab = openTab(10001)
        val tip = tab.requireView().findViewById<TextView>(R.id.dynamic_unread)!!
        waitFor { tip.visibility == View.VISIBLE }
        // 10001 has one unread notification, shown as "1条新消息".
        assertEquals("1条新消息", tip.text)

        tip.performClick()
        val next = shadowOf(tab.requireActivity()).nextStartedActivity
        // The centre is built from the intent the tip started.
        val centre = Robolectric.buildActivity(DynamicNotifyCenterActivity::class.java, next).setup().get()
        val list = centre.findViewById<ViewGroup>(R.id.user_moment_list)!!
        // The list is ready when its one row is in and the more label reads "加载更多".
        waitFor { list.childCount == 1 && text(centre.window.decorView, R.id.user_moment_more) == "加载更多" }
        assertEquals("大山 赞了你的动态", (list.getChildAt(0) as TextView).text)
        // Opening the centre marks every stored notification as read on the server.
        assertTrue(api.state.list("momentNotifies").all { it.asJsonObject["read"].asBoolean })
    }
}
