package com.zy.gamapp.ui.chat

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import apiserver.ApiServer
import com.blankj.utilcode.util.SPUtils
import com.flyco.tablayout.SlidingTabLayout
import com.lxj.xpopup.core.BasePopupView
import com.tencent.qcloud.tim.uikit.eventbus.MessageEvent
import com.zy.banner.Banner
import com.tencent.liteav.login.UserInfo
import com.zy.gamapp.R
import com.zy.gamapp.dialogs.BaseProfileDialog
import com.zy.gamapp.dialogs.BaseXpopup
import com.zy.gamapp.dialogs.ConversationManageDialog
import com.zy.gamapp.dialogs.DeleteDialog
import com.zy.gamapp.loginAs
import com.zy.gamapp.model.responseBean.AnnouncementResponse
import com.zy.gamapp.startApi
import com.zy.gamapp.ui.chat.conversation.ConversationManagerActivity
import com.zy.gamapp.ui.chat.conversationfragment.ConversationFragment
import com.zy.gamapp.ui.chat.greet.GreetManDialog
import com.zy.gamapp.ui.home.HomeActivity
import com.zy.gamapp.ui.home.announcement.AnnouncementDialog
import com.zy.gamapp.ui.home.editprofile.NewEditProfileActivity
import com.zy.gamapp.ui.mine.web.WebActivity
import com.zy.gamapp.waitFor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ConversationFragmentTest {
    companion object {
        var opened = 0
    }

    private lateinit var api: ApiServer
    private lateinit var home: HomeActivity
    private lateinit var tab: ConversationFragment
    private val events = mutableListOf<MessageEvent>()

    @Subscribe
    fun onEvent(e: MessageEvent) {
        events += e
    }

    @Before
    fun setUp() {
        api = startApi()
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        api.stop()
    }

    /** Logs in, opens the main screen and taps its 消息 tab; waits for the tab's banners. */
    private fun openTab(userId: Long) {
        loginAs(api, userId)
        UserInfo.getInstance().gender = if (userId == 10002L) "man" else "woman"
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val strip = home.findViewById<LinearLayout>(R.id.home_tabs)!!
        (0 until strip.childCount).map { strip.getChildAt(it) as TextView }.first { it.text == "消息" }.performClick()
        tab = home.supportFragmentManager.findFragmentByTag("tab2") as ConversationFragment
        waitFor { tab.banners != null && SPUtils.getInstance().getBoolean("sp_show_conversation_greet_fun") }
        // The tap debounce is app-wide and the clock restarts with each test: each test taps later.
        idle(60L * ++opened)
    }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)

    private fun popup(): BasePopupView? = ShadowDialog.getLatestDialog()?.window?.decorView
        ?.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as? BasePopupView

    private fun View.tapText(prefix: String) {
        if (this is TextView && text.startsWith(prefix)) { performClick(); return }
        if (this is ViewGroup) {
            val views = ArrayList<View>()
            findViewsWithText(views, prefix, View.FIND_VIEWS_WITH_TEXT)
            views.first { (it as TextView).text.startsWith(prefix) }.performClick()
        }
    }

    private fun <T : View> view(id: Int): T = tab.requireView().findViewById<T>(id)!!

    @Test
    fun twoPagesSwitchStylesAndIcons() {
        openTab(10002)
        val tabs = view<SlidingTabLayout>(R.id.conversation_tabs)
        assertEquals(HomeActivity.currentTab, 2)
        assertEquals(20f * home.resources.displayMetrics.scaledDensity, tabs.getTitleView(0).textSize, 0.1f)

        view<ViewPager>(R.id.conversation_vp).currentItem = 1
        assertEquals(5, HomeActivity.currentTab)
        assertEquals(View.GONE, view<View>(R.id.iv_sort).visibility)
        assertTrue(events.any { it.type == 94 && it.intValue == 1 })
        EventBus.getDefault().post(MessageEvent(10))
        assertEquals(0, view<ViewPager>(R.id.conversation_vp).currentItem)
        EventBus.getDefault().postSticky(MessageEvent(63))
        assertEquals(1, view<ViewPager>(R.id.conversation_vp).currentItem)
    }

    @Test
    fun sortChoiceTintsTheIconAndResetsAfterThirtySeconds() {
        openTab(10002)
        view<View>(R.id.iv_sort).performClick()
        val sheet = popup() as ConversationManageDialog
        sheet.tapText("未读优先")
        assertTrue(events.any { it.type == 90 && it.intValue == 2 })
        assertNotNull(view<android.widget.ImageView>(R.id.iv_sort).colorFilter)

        EventBus.getDefault().post(MessageEvent(94, 1))
        idle(31)
        assertEquals(1, tab.sortType)
        assertEquals(null, view<android.widget.ImageView>(R.id.iv_sort).colorFilter)
        assertEquals(1, events.last { it.type == 90 }.intValue)
    }

    @Test
    fun quickMenuMarksAllReadAndOpensTheManager() {
        openTab(10002)
        view<View>(R.id.iv_sort).performClick()
        popup()!!.tapText("一键已读")
        val confirm = popup() as DeleteDialog
        confirm.tapText("确定已读")
        assertTrue(events.any { it.type == 45 })

        idle(1)
        view<View>(R.id.iv_sort).performClick()
        popup()!!.tapText("会话管理")
        assertEquals(ConversationManagerActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun greetingShowsTheMensDialogOrAsksWomenToCompleteTheirProfile() {
        openTab(10002)
        view<View>(R.id.voice_sayhello_img).performClick()
        waitFor { tab.childFragmentManager.findFragmentByTag("sayhello") != null }
        assertEquals(GreetManDialog::class.java, tab.childFragmentManager.findFragmentByTag("sayhello")!!.javaClass)
        assertEquals(listOf("小鹿"), tab.fates.map { it.nickName })

        home.finish()
        openTab(10001)
        view<View>(R.id.voice_sayhello_img).performClick()
        waitFor { popup() is BaseProfileDialog }
        popup()!!.tapText("去填写")
        assertEquals(NewEditProfileActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun floatingBannerOpensRechargeOrItsWebPage() {
        openTab(10002)
        assertEquals(View.VISIBLE, view<View>(R.id.fl_banner).visibility)
        val pager = view<Banner>(R.id.banner).getChildAt(0) as ViewPager2
        val list = pager.getChildAt(0) as RecyclerView
        pager.setCurrentItem(0, false)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("钻石充值", (popup() as BaseXpopup).title)

        pager.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val web = shadowOf(home).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra(WebActivity.EXTRA_URL)!!.contains("myUid=10002"))
    }

    @Test
    fun privilegeEntryShowsForMenAndOpensTheTask() {
        openTab(10002)
        waitFor { view<View>(R.id.lottie_view_container).visibility == View.VISIBLE }
        view<View>(R.id.lottie_view_container).performClick()
        val web = shadowOf(home).nextStartedActivity
        assertTrue(web.getStringExtra(WebActivity.EXTRA_URL)!!.contains("taskId=7"))

        home.finish()
        openTab(10001)
        assertEquals(View.GONE, view<View>(R.id.lottie_view_container).visibility)
    }

    @Test
    fun warningAndAnnouncementStickyEventsPopUp() {
        openTab(10002)
        EventBus.getDefault().postSticky(MessageEvent(30, "系统通知：请文明聊天"))
        assertEquals("请文明聊天", (popup() as BaseXpopup).content)

        popup()!!.dismiss()
        EventBus.getDefault().postSticky(AnnouncementResponse(listOf(
            AnnouncementResponse.Announcement("公告", "新版本上线", ",1,3,"))))
        assertTrue(popup() is AnnouncementDialog)
        EventBus.getDefault().removeAllStickyEvents()
    }
}
