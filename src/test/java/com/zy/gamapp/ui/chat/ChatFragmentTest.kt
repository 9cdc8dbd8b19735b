/*
 * Plays two users in one process: 10002 has a chat with 10001 open from setUp, and switchTo
 * changes both the app login and the IM login so the test can act as 10001. The tests check the
 * title bar, and the sticker strip, whose adds, moves and deletes are checked against the server's
 * "emoticons" list. They also check that a text and a red packet sent from the chat reach the
 * other user's conversation tab and chat list. Every activity built through open is recorded, so
 * that tearDown can take each one through pause, stop and destroy.
 */
package com.zy.gamapp.ui.chat

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import apiserver.ApiServer
import com.lxj.xpopup.core.BasePopupView
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tim.uikit.component.face.Emoji
import com.zy.gamapp.R
import com.zy.gamapp.dialogs.BaseXpopup
import com.zy.gamapp.loginAs
import com.zy.gamapp.redpackage.RedPacketSendActivity
import com.zy.gamapp.startApi
import com.zy.gamapp.ui.chat.chat.ChatActivity
import com.zy.gamapp.ui.chat.chat.ChatFragment
import com.zy.gamapp.ui.chat.conversation.NewConversationFragment
import com.zy.gamapp.ui.chat.conversationfragment.ConversationFragment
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ChatFragmentTest {
    private lateinit var api: ApiServer
    private lateinit var chat: ChatFragment
    /**
     * Controllers of every activity opened by this test; tearDown walks this list, and the
     * red-packet test finds the chat activity in it.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    /**
     * Sets the activity up fully and records its controller before returning the activity.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent?): T = Robolectric.buildActivity(type, intent).setup().also { screens += it }.get()

    /** [me]'s session, in the app and the IM (two users' phones take turns in one process). */
    private fun switchTo(me: Long) {
        loginAs(api, me)
        V2TIMManager.getInstance().login(me.toString(), "sig", null)
    }

    private fun openChat(me: Long, peer: String): ChatFragment {
        switchTo(me)
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java)
            .putExtra(ChatActivity.EXTRA_USER_ID, peer).putExtra(ChatActivity.EXTRA_NAME, "小鹿")
        // ChatActivity holds the chat under the fragment tag "chat".
        return open(ChatActivity::class.java, intent).supportFragmentManager.findFragmentByTag("chat") as ChatFragment
    }

    @Before
    fun setUp() {
        api = startApi()
        chat = openChat(10002, "10001")
        // The seed holds three favourite stickers, so this waits until the strip has loaded them
        // before any test touches it.
        waitFor { chat.stickers.size == 3 }
    }

    @After
    fun tearDown() {
        screens.forEach { it.pause().stop().destroy() } // their IM listeners go
        api.stop()
    }

    /** What [list] shows, row by row. */
    private fun rows(list: View) = (list as ListView).adapter.let { a -> (0 until a.count).map { (a.getView(it, null, list) as TextView).text.toString() } }

    /**
     * The popup view is the first child of the content area of the latest dialog's window.
     */
    private fun popup() = ShadowDialog.getLatestDialog().window!!.decorView
        .findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as BasePopupView

    /**
     * FIND_VIEWS_WITH_TEXT matches any view whose text contains the given text, ignoring case, so
     * the exact comparison picks the intended button among the matches.
     */
    private fun BasePopupView.tap(text: String) {
        val views = ArrayList<View>()
        findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT)
        views.first { (it as TextView).text == text }.performClick()
    }

    /** The user's favourites as the server holds them (all the seed's are this user's). */
    private fun stored() = synchronized(api.state) { api.state.list("emoticons").map { it.asJsonObject["id"].asInt } }

    /** Reloads the strip and waits for [ids] (an earlier reload still on its way may come in first). */
    private fun assertStickers(ids: List<String>) {
        // The strip is emptied first, so the wait cannot pass on a list that is already there and
        // only the new load can satisfy it.
        chat.stickers.clear()
        chat.loadStickers()
        waitFor { chat.stickers.map { it.id } == ids }
    }

    @Test
    fun titleBarCardAndTipShowTheChat() {
        val root = chat.requireView()
        assertEquals("小鹿", root.findViewById<TextView>(R.id.tv_user_name)!!.text)
        assertEquals("ID:10001", root.findViewById<TextView>(R.id.base_info_tv)!!.text)
        assertEquals("查看防骗指南", root.findViewById<TextView>(R.id.tvClick)!!.text)
    }

    @Test
    fun stickersAreAddedMovedToFrontAndDeleted() {
        // The new sticker has an empty id and its own path. The server stores it as the fourth
        // favourite, and the strip then reads 1 to 4.
        chat.addEmoticon(Emoji("", "m8", "files/new.gif"))
        waitFor { stored().size == 4 }
        assertStickers(listOf("1", "2", "3", "4"))

        // A long click on the third sticker (index 2, id 3) opens its popup; "移到最前" moves it to
        // the front on the server and in the strip.
        chat.requireView().findViewById<LinearLayout>(R.id.chat_emoticon_strip)!!.getChildAt(2).performLongClick()
        popup().tap("移到最前")
        waitFor { stored().first() == 3 }
        assertStickers(listOf("3", "1", "2", "4"))

        // The illegal-sticker dialog for the last sticker (id 4) offers "删除", which removes it
        // from the server and from the strip.
        chat.showIllegalEmoticonDialog(chat.stickers.last())
        assertEquals("表情涉嫌违规，加载失败", (popup() as BaseXpopup).content)
        popup().tap("删除")
        waitFor { stored().size == 3 }
        assertStickers(listOf("3", "1", "2"))
    }

    @Test
    fun aStickerWithoutANumericIdSendsNothing() {
        // The id "abc" is not numeric, so no delete reaches the server and the strip still reads
        // 1, 2, 3.
        chat.deleteEmoticon(Emoji("abc", "", "files/x.gif"))
        assertStickers(listOf("1", "2", "3"))
    }

    @Test
    fun aTextAndARedPacketSentFromTheChatReachTheOtherUser() {
        // 10001's main screen is opened on tab 2 first, so its conversation list is resumed before
        // the messages are sent.
        switchTo(10001)
        val home = open(HomeActivity::class.java, null)
        home.selectTab(2)
        val tab = (home.supportFragmentManager.findFragmentByTag("tab2") as ConversationFragment).childFragmentManager
        waitFor { tab.fragments.any { it is NewConversationFragment && it.isResumed } }
        switchTo(10002)
        val input = chat.requireView().findViewById<EditText>(R.id.chat_input)!!
        // A text of a single space is sent first. The assert below on blank rows requires that
        // whitespace-only input shows up nowhere in the peer's list.
        input.setText(" ")
        chat.requireView().findViewById<View>(R.id.chat_send)!!.performClick()
        input.setText("晚上好")
        chat.requireView().findViewById<View>(R.id.chat_send)!!.performClick()
        switchTo(10001) // B's phone, with the messages tab open
        // A conversation row starts with the sender id, two spaces, then the last message text.
        waitFor { rows(tab.fragments.first { it is NewConversationFragment }.requireView()).any { it.startsWith("10002  晚上好") } }

        // 10001 opens the chat with 10002 to see the messages in its message list.
        val peer = openChat(10001, "10002").requireView().findViewById<ListView>(R.id.chat_message_list)!!
        waitFor { rows(peer).lastOrNull() == "晚上好" }
        assertTrue(rows(peer).none { it.isBlank() })

        switchTo(10002)
        // The chat's red-packet button starts RedPacketSendActivity from the chat activity.
        chat.requireView().findViewById<View>(R.id.chat_red_packet)!!.performClick()
        val send = open(RedPacketSendActivity::class.java, shadowOf(chat.requireActivity()).nextStartedActivity)
        send.requireViewById<EditText>(R.id.etRedPacketAmount).setText("30")
        send.requireViewById<EditText>(R.id.etRedPacketCount).setText("3")
        send.requireViewById<EditText>(R.id.etRedPacketWords).setText("大吉")
        send.requireViewById<View>(R.id.btnSendRedPacket).performClick()
        waitFor { send.isFinishing }
        val back = shadowOf(send).nextStartedActivity // brings the chat below back, as the system does
        // The send screen comes back to the chat with CLEAR_TOP and SINGLE_TOP together.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, back.flags)
        // The intent is handed to the chat activity that is already open, found among the recorded
        // controllers, through newIntent.
        screens.first { it.get() === chat.requireActivity() }.newIntent(back)
        switchTo(10001)
        // In the chat list, a red packet shows as "[红包]" followed by its words.
        waitFor { rows(peer).last() == "[红包] 大吉" }
        waitFor { rows(tab.fragments.first { it is NewConversationFragment }.requireView()).any { it.startsWith("10002  [红包] 大吉") } }
        // Clicking the last row opens the packet dialog.
        peer.performItemClick(null, peer.adapter.count - 1, 0)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.btnOpenRedPacket)!!.performClick()
        // 30 diamonds in 3 shares gives 10 to this opener.
        waitFor { dialog.findViewById<TextView>(R.id.tvRedPacketResult)!!.text.toString() == "10钻石" }
    }
}
