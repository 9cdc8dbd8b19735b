/*
 * Covers the mine tab of the main screen against the API server: the profile header, avatar
 * upload, once-per-period nags, member and diamond check-ins, daily tasks, every entry's target
 * screen, EventBus-driven reloads, announcements, banner retries and the women's fees guide. Each
 * test logs in through open(), which sets preferences, gender and avatar before openMine() builds
 * the main screen and switches to the tab. Blankj preferences, the popup queue and sticky events
 * survive between tests, so setUp and tearDown clear them. Every opened activity controller is
 * recorded so tearDown can destroy it. Tests that open the tab twice rely on what the first open
 * wrote to suppress nags on the second.
 */
package com.zy.gamapp.ui.mine

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import apiserver.ApiServer
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonObject
import com.tencent.liteav.login.UserInfo
import com.tencent.qcloud.tim.uikit.eventbus.MessageEvent
import com.zy.gamapp.R
import com.zy.gamapp.dialogs.BaseProfileDialog
import com.zy.gamapp.dialogs.BaseXpopup
import com.zy.gamapp.dialogs.DeleteDialog
import com.zy.gamapp.dialogs.SignInDialog
import com.zy.gamapp.dialogs.SignInSuccessDialog
import com.zy.gamapp.loginAs
import com.zy.gamapp.startApi
import com.zy.gamapp.ui.daily.DailyTaskActivity
import com.zy.gamapp.ui.mine.minefragment.NewMineFragment
import com.zy.gamapp.waitFor
import com.zy.gamlib.base.popmanager.PopManager
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MineTest {
    private lateinit var api: ApiServer
    /**
     * Every controller that open() creates; tearDown takes each through pause, stop and destroy.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        api = startApi()
        // blankj keeps its SharedPreferences in a static cache, so they outlive a test.
        listOf("", "10001", "10002").forEach { SPUtils.getInstance(it).clear() }
        // The popup queue is a process-wide singleton too: drop what other tests left in it.
        listOf("queues", "showing").forEach {
            // Reads the private fields by reflection and casts each to a mutable map before
            // emptying it, so a field of another type would fail here.
            val field = PopManager::class.java.getDeclaredField(it).apply { isAccessible = true }
            (field.get(PopManager.getInstance()) as MutableMap<*, *>).clear()
        }
    }

    @After
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() }
        // Sticky events are removed so a later test's subscribers do not receive this test's posts
        // when they register.
        EventBus.getDefault().removeAllStickyEvents()
        api.stop()
    }

    /** Opens the mine tab of [userId]; [certified] users with an avatar get none of the avatar nags. */
    private fun open(userId: Long, certified: Boolean = true, avatar: String = "files/avatar.png"): NewMineFragment {
        loginAs(api, userId)
        // 10002 is set as a man and every other id as a woman, which decides women-only parts such
        // as the fees guide.
        UserInfo.getInstance().gender = if (userId == 10002L) "man" else "woman"
        SPUtils.getInstance().put("sp_has_real_certification", certified)
        api.state.user(userId).addProperty("realityAuth", certified) // the main screen's token check stores it again
        UserInfo.getInstance().avatar = avatar
        // Records the controller for tearDown and returns the fragment.
        return openMine().let { opened += it.first; it.second }
    }

    private fun diamonds(userId: Long) = api.state.user(userId)["diamond"].asInt

    /**
     * Throws if the seed has no mine profile for the user.
     */
    private fun profile(userId: Long): JsonObject =
        api.state.list("mineProfiles").map { it.asJsonObject }.first { it["userId"].asLong == userId }

    @Test
    fun profileHeaderComesFromTheServer() {
        val view = open(10002).requireView()

        assertEquals("阿北", view.text(R.id.nickname_tv))
        assertEquals("ID:10002", view.text(R.id.user_id))
        assertEquals("Lv.2", view.text(R.id.friend_number))
        // The liked, liked-me and looked-at-me counts, in that order.
        assertEquals(listOf("8", "1", "5"), listOf(R.id.my_liked_number, R.id.who_like_me_number, R.id.who_looked_me_number).map { view.text(it) })
        assertEquals("领红包", view.text(R.id.edit_personal_information))
        assertEquals(View.VISIBLE, view.find<View>(R.id.ivNickState).visibility)
        assertTrue(view.find<com.tencent.qcloud.tim.uikit.component.svga.AvatarPanel>(R.id.head_img).frameSource!!.endsWith("files/frame_star.svga"))
    }

    @Test
    fun avatarUploadSavesThePictureAndReloadsTheProfile() {
        val fragment = open(10002)
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "me.png")
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        // Calls the upload path directly with a file Uri, skipping the picker and crop.
        fragment.onUploadHeadUri(Uri.fromFile(picture))

        // The stored name starts with upload_ plus the user id, and the file must exist under that
        // name without the files/ prefix.
        waitFor { api.state.user(10002)["headImg"].asString.startsWith("files/upload_10002") }
        assertTrue(api.state.files.containsKey(api.state.user(10002)["headImg"].asString.removePrefix("files/")))
        // The session avatar follows once the profile reloads.
        waitFor { UserInfo.getInstance().avatar == api.state.user(10002)["headImg"].asString }
    }

    @Test
    fun nagsShowOncePerPeriodTheRealPersonOneOnEveryLoad() {
        // An empty phone and the seeded real-person flag make the first load raise its nags along
        // with the uncertified state.
        api.state.user(10001).addProperty("phone", "")
        profile(10001).addProperty("realHumanAuthPopup", true)

        open(10001, certified = false)
        // The first load shows three distinct popup classes, compared as a set so their show order
        // does not matter.
        assertEquals(setOf(BaseXpopup::class.java, DeleteDialog::class.java, BaseProfileDialog::class.java), popups().map { it.javaClass }.toSet())
        popups().forEach { it.dismiss() }

        open(10001, certified = false)
        // On the second load in the same test, the once-per-period nags stay hidden and only
        // BaseProfileDialog shows again.
        assertEquals(listOf(BaseProfileDialog::class.java), popups().map { it.javaClass })
    }

    @Test
    fun avatarNagOfACertifiedUserWithoutAvatarShowsOncePerDay() {
        assertNotNull(open(10002, avatar = "").uploadHeadDialog)
        // The second open finds today's mark and creates no dialog.
        assertEquals(null, open(10002, avatar = "").uploadHeadDialog)
    }

    @Test
    fun memberRewardIsClaimedOncePerDay() {
        val fragment = open(10002)
        val view = fragment.requireView()
        // Waits for both check-in tabs before reading their titles.
        waitFor { fragment.tabList.size == 2 }
        assertEquals(listOf("会员签到", "钻石签到"), fragment.tabList.map { it.tabTitle })
        val before = diamonds(10002)

        view.click(R.id.vip_sign_btn)
        waitFor { popups().any { it is SignInSuccessDialog } }
        // One member check-in adds 20 diamonds, and the button's selected state marks it as
        // claimed.
        assertEquals(before + 20, diamonds(10002))
        waitFor { view.find<View>(R.id.vip_sign_btn).isSelected }

        view.click(R.id.vip_sign_btn)
        // Gives a repeat click 300 ms of main-thread time; the unchanged balance and the single
        // recorded reward day show it did nothing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        assertEquals(before + 20, diamonds(10002))
        assertEquals(1, api.state.list("vipRewardDays").size())
    }

    @Test
    fun diamondCheckInSignsTodaysDay() {
        val fragment = open(10001)
        val view = fragment.requireView()
        waitFor { fragment.signInAdapter != null }
        assertEquals("去签到", view.text(R.id.sign_btn))
        // The server's status for each weekday: two days at 5, today at 4 and the rest at 0. The
        // later count treats 5 as signed.
        assertEquals(listOf(5, 5, 4, 0, 0, 0, 0), fragment.signInAdapter.data.map { it.status })
        val before = diamonds(10001)

        fragment.showSignInDialog(fragment.signInAdapter.data)
        val week = popups().filterIsInstance<SignInDialog>().single().popupImplView.find<ViewGroup>(R.id.ll_dialog_list)
        // Taps the third day, today's entry with status 4.
        week.getChildAt(2).performClick()

        waitFor { popups().any { it is SignInSuccessDialog } }
        // Signing today adds 10 diamonds and makes three days status 5, shown as 已签3天.
        assertEquals(before + 10, diamonds(10001))
        waitFor { fragment.signInAdapter.data.count { it.status == 5 } == 3 }
        assertEquals("已签3天", view.text(R.id.sign_btn))
    }

    @Test
    fun dailyTasksCarryTheCheckInWeekToTheTaskScreen() {
        val fragment = open(10001)
        waitFor { fragment.dailyTask != null }
        assertEquals(listOf("新手任务", "日常任务"), fragment.dailyTask.categories.map { it.name })
        // Exactly one task across both categories has type checkIn; otherwise single throws.
        val checkIn = fragment.dailyTask.categories.flatMap { it.tasks }.single { it.taskType == "checkIn" }
        assertEquals(1, checkIn.status)
        // The reward text matches the two already-signed days of the check-in week.
        assertEquals("已签2天", checkIn.rewardDesc)

        fragment.requireView().click(R.id.task_ll)
        val next = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(DailyTaskActivity::class.java.name, next.component!!.className)
        // The task data travels to the task screen as a serializable extra.
        assertNotNull(next.getSerializableExtra("task"))
    }

    @Test
    fun everyEntryOpensItsScreen() {
        SPUtils.getInstance().put("sp_show_greet_fun", true)
        SPUtils.getInstance().put("sp_family_enable", true)
        val fragment = open(10001)
        val entries = mapOf(
            R.id.task_ll to "ui.daily.DailyTaskActivity", R.id.sign_btn to "ui.daily.DailyTaskActivity",
            R.id.ivIncome to "ui.mine.income.IncomeWomenActivity", R.id.ivRecharge to "ui.mine.recharge.RechargeActivity",
            R.id.itemMyActivity to "ui.dynamic.NewMyDynamicActivity", R.id.itemAuthenticate to "ui.mine.certification.CertificationActivity",
            R.id.itemInvitation to "ui.mine.web.WebActivity", R.id.itemHelper to "ui.mine.web.WebActivity",
            R.id.itemSetting to "ui.mine.setting.SettingActivity", R.id.edit_personal_information to "ui.home.editprofile.NewEditProfileActivity",
            R.id.head_img to "ui.home.editprofile.NewEditProfileActivity", R.id.hongbao_img to "ui.home.editprofile.NewEditProfileActivity",
            R.id.i_like_layout to "ui.mine.myLike.MyLikeActivity", R.id.who_like_me_layout to "ui.mine.wholikeme.WhoLikeMeActivity",
            R.id.friend_layout to "ui.mine.web.WebActivity", R.id.who_looked_me_layout to "ui.mine.wholookme.VisitorsActivity",
            R.id.itemRecorder to "ui.chat.greet.GreetEditActivity", R.id.itemGuard to "ui.home.guard.GuardListActivity",
            R.id.itemDressUp to "ui.mine.web.WebActivity", R.id.ivVip to "ui.mine.vip.BuyVipActivity", R.id.ivLevel to "ui.mine.web.WebActivity",
            R.id.itemGoddess to "ui.mine.web.WebActivity", R.id.itemBindInviteCode to "ui.mine.invite.InviteCodeActivity",
            R.id.itemBindInviteApply to "ui.mine.invite.BindInviteCodeApplyActivity", R.id.familyItem to "family.FamilyPlazaActivity",
            R.id.ll_privilege_entrance to "ui.noble.NobleActivity", R.id.ll_drill_entrance to "ui.mine.drill.DrillActivity",
            R.id.itemGiftWall to "ui.mine.giftwall.GiftWallActivity"
        )
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val host = shadowOf(fragment.requireActivity())
        for ((id, screen) in entries) {
            fragment.requireView().click(id)
            // Some entries start from the host activity and others from the application context,
            // so both queues are checked.
            val intent = host.nextStartedActivity ?: app.nextStartedActivity
            // The resource entry name labels a failure with the entry that opened the wrong
            // screen; class names are relative to com.zy.gamapp.
            assertEquals(RuntimeEnvironment.getApplication().resources.getResourceEntryName(id), "com.zy.gamapp.$screen", intent?.component?.className)
            // Resolving the intent checks that the target is declared in the manifest.
            assertNotNull(RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent!!, 0))
        }
    }

    @Test
    fun refreshAndPaymentEventsReloadTheHeader() {
        val fragment = open(10002)
        api.state.user(10002).addProperty("nickName", "北北")
        // Type 12 reloads the header from the server.
        EventBus.getDefault().post(MessageEvent(12))
        waitFor { fragment.nicknameTv.text == "北北" }

        api.state.user(10002).addProperty("nickName", "阿北")
        // A sticky buyNoble payment event also reloads the header and sets the paid flag in that
        // user's own store.
        EventBus.getDefault().postSticky(MessageEvent(1, "{\"payType\":\"buyNoble\"}"))
        waitFor { fragment.nicknameTv.text == "阿北" }
        assertTrue(SPUtils.getInstance("10002").getBoolean("sp_is_pay"))

        api.state.user(10002).addProperty("nickName", "小北")
        EventBus.getDefault().post(MessageEvent(130))
        // Advances the main looper's clock by 800 ms so work delayed after type 130 can run before
        // the wait.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800))
        waitFor { fragment.nicknameTv.text == "小北" }
    }

    @Test
    fun viewCreatedAgainOnTheSameFragmentStillGetsEvents() {
        val fragment = open(10002)
        // Detach and attach destroy and recreate the fragment's view on the same instance; the
        // header must reload and the event subscription must survive.
        fragment.parentFragmentManager.beginTransaction().detach(fragment).commitNow()
        fragment.parentFragmentManager.beginTransaction().attach(fragment).commitNow()
        waitFor { fragment.nicknameTv.text == "阿北" }
        api.state.user(10002).addProperty("nickName", "北北")
        EventBus.getDefault().post(MessageEvent(12))
        waitFor { fragment.nicknameTv.text == "北北" }
    }

    @Test
    fun announcementOfTheMinePageIsQueued() {
        open(10002)
        val notices = com.blankj.utilcode.util.GsonUtils.fromJson(
            """{"systemNotices":[{"title":"维护","content":"今晚维护","popupPositions":",3,4,"},{"title":"消息","content":"仅消息页","popupPositions":"3"}]}""",
            com.zy.gamapp.model.responseBean.AnnouncementResponse::class.java
        )
        // Posted sticky so a page that subscribes later still receives it.
        EventBus.getDefault().postSticky(notices)
        // Collects every TextView's text in tree order.
        fun texts(view: View): List<String> = when (view) {
            is android.widget.TextView -> listOf(view.text.toString())
            is ViewGroup -> view.children.flatMap { texts(it).asSequence() }.toList()
            else -> emptyList()
        }
        // Pages of earlier tests may still be subscribed and queue their own (position "3") dialog first.
        var mine: List<String>? = null
        // Makes five passes, each looking at the first showing announcement: those with the
        // message-page-only text are dismissed, and the first other one is recorded.
        repeat(5) {
            val dialog = popups().filterIsInstance<com.zy.gamapp.ui.home.announcement.AnnouncementDialog>().firstOrNull()
            if (mine == null && dialog != null) {
                if ("仅消息页" in texts(dialog)) dialog.dismiss() else mine = texts(dialog)
            }
        }
        // The notice with positions ,3,4, must reach the mine page.
        assertTrue(mine.toString(), mine!!.contains("今晚维护"))
    }

    @Test
    fun bannerShowsAndAFailedLoadIsRetriedThreeTimes() {
        val fragment = open(10002)
        val banner = fragment.requireView().find<ViewGroup>(R.id.banner_view)
        // Three banners come from the seed.
        waitFor { banner.childCount == 3 }
        assertEquals(View.VISIBLE, banner.visibility)

        var calls = 0
        // Replaces request 93 with a failure that counts each call.
        api.on(93) { calls++; throw ApiServer.ApiError(500, "忙") }
        fragment.loadBanners()
        // One call plus three retries.
        waitFor { calls == 4 }
        // Allows time for a fifth call, which must not come.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        assertEquals(4, calls)
    }

    @Test
    fun videoMatchRewardIsClaimedFromItsDialog() {
        val fragment = open(10001)
        val before = diamonds(10001)
        fragment.showFateMatchVideoEnd("缘分视频红包", "5", "fate_video")
        // The dialog's confirm claims the reward; the 5 passed above is the diamond amount
        // credited.
        popups().single { it is com.zy.gamapp.dialogs.FateMatchVideoEndDialog }.popupImplView.find<View>(R.id.tv_dialog_confirm).performClick()
        waitFor { diamonds(10001) == before + 5 }
    }

    @Test
    fun feesGuideShowsOnceForWomen() {
        val first = open(10001)
        // The guide is a view tagged fees inside the activity's content; the second open must not
        // add it again.
        assertNotNull(first.requireActivity().find<ViewGroup>(android.R.id.content).findViewWithTag<View>("fees"))
        val second = open(10001)
        assertEquals(null, second.requireActivity().find<ViewGroup>(android.R.id.content).findViewWithTag<View>("fees"))
    }
}
