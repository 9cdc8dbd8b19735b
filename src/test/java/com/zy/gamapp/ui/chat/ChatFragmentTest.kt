package com.zy.gamapp.ui.chat

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import apiserver.ApiServer
import com.lxj.xpopup.core.BasePopupView
import com.tencent.qcloud.tim.uikit.component.face.Emoji
import com.zy.gamapp.R
import com.zy.gamapp.dialogs.BaseXpopup
import com.zy.gamapp.loginAs
import com.zy.gamapp.startApi
import com.zy.gamapp.ui.chat.chat.ChatActivity
import com.zy.gamapp.ui.chat.chat.ChatFragment
import com.zy.gamapp.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ChatFragmentTest {
    private lateinit var api: ApiServer
    private lateinit var chat: ChatFragment

    @Before
    fun setUp() {
        api = startApi()
        loginAs(api, 10002)
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java)
            .putExtra(ChatActivity.EXTRA_USER_ID, "10001").putExtra(ChatActivity.EXTRA_NAME, "小鹿")
        val activity = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        chat = activity.supportFragmentManager.findFragmentByTag("chat") as ChatFragment
        waitFor { chat.stickers.size == 3 }
    }

    @After
    fun tearDown() = api.stop()

    private fun popup() = ShadowDialog.getLatestDialog().window!!.decorView
        .findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as BasePopupView

    private fun BasePopupView.tap(text: String) {
        val views = ArrayList<View>()
        findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT)
        views.first { (it as TextView).text == text }.performClick()
    }

    /** The user's favourites as the server holds them (all the seed's are this user's). */
    private fun stored() = synchronized(api.state) { api.state.list("emoticons").map { it.asJsonObject["id"].asInt } }

    /** Reloads the strip and waits for [ids]. */
    private fun assertStickers(ids: List<String>) {
        chat.stickers.clear()
        chat.loadStickers()
        waitFor { chat.stickers.isNotEmpty() }
        assertEquals(ids, chat.stickers.map { it.id })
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
        chat.addEmoticon(Emoji("", "m8", "files/new.gif"))
        waitFor { stored().size == 4 }
        assertStickers(listOf("1", "2", "3", "4"))

        chat.requireView().findViewById<LinearLayout>(R.id.chat_emoticon_strip)!!.getChildAt(2).performLongClick()
        popup().tap("移到最前")
        waitFor { stored().first() == 3 }
        assertStickers(listOf("3", "1", "2", "4"))

        chat.showIllegalEmoticonDialog(chat.stickers.last())
        assertEquals("表情涉嫌违规，加载失败", (popup() as BaseXpopup).content)
        popup().tap("删除")
        waitFor { stored().size == 3 }
        assertStickers(listOf("3", "1", "2"))
    }

    @Test
    fun aStickerWithoutANumericIdSendsNothing() {
        chat.deleteEmoticon(Emoji("abc", "", "files/x.gif"))
        assertStickers(listOf("1", "2", "3"))
    }
}
