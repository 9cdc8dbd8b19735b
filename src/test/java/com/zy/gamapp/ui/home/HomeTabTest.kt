/*
 * Robolectric tests that run the home tab, the fate-match screen and the top card view against a
 * local API server started fresh for each test. Most tests call open, which logs a user in, builds
 * HomeActivity, takes the HomeFragment tagged "tab0" and waits for the first page of the list.
 * They then act through clicks or fragment methods and poll with waitFor for the asynchronous
 * result, read from views, api.state or Robolectric shadows. Static state that outlives a test,
 * HomeFragmentPresenter.pageSize and the TRTCCalling singleton, is put back in tearDown so it does
 * not leak into the next test.
 */
package com.zy.gamapp.ui.home

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Resources
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import android.view.ViewGroup
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.zy.gamapp.utils.PermissionUtils
import org.junit.Assert.assertFalse
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.trtc.calling.TRTCCalling
import com.tencent.liteav.login.UserInfo
import com.zy.gamapp.R
import com.zy.gamapp.loginAs
import com.google.gson.JsonParser
import com.zy.gamapp.model.HomeTop
import com.zy.gamapp.model.requestBean.HomeFilterBean
import com.zy.gamapp.model.responseBean.NearByResponse
import com.zy.gamapp.startApi
import com.zy.gamapp.ui.chat.chat.ChatActivity
import com.zy.gamapp.ui.home.homefragment.FateMatchActivity
import com.zy.gamapp.ui.home.homefragment.HomeFragment
import com.zy.gamapp.ui.home.homefragment.HomeFragmentPresenter
import com.zy.gamapp.ui.home.homefragment.NearbyActivity
import com.zy.gamapp.ui.home.topview.HomeTopViewV2
import com.zy.gamapp.ui.mine.web.WebActivity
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
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    private lateinit var api: ApiServer
    private lateinit var controller: ActivityController<HomeActivity>
    private lateinit var home: HomeFragment
    private lateinit var recycler: RecyclerView
    /**
     * Nullable because only the fate-match test builds this activity; tearDown destroys it only
     * when it is set.
     */
    private var fate: ActivityController<FateMatchActivity>? = null

    @Before
    fun setUp() {
        // on a device blankj's own provider does this at start; here each test has a new App
        Utils.init(RuntimeEnvironment.getApplication())
        // Tests change the server's data directly through api.state, and tearDown stops the
        // server.
        api = startApi()
    }

    @After
    fun tearDown() {
        // Tests that never call open leave the lateinit controller unset, so reading it without
        // this check would throw UninitializedPropertyAccessException.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        fate?.pause()?.stop()?.destroy()
        // pageSize is static and listsLoadPagedAndFiltered lowers it to 2, so it is set back to 20
        // after every test.
        HomeFragmentPresenter.pageSize = 20
        // Ends any call that a test started on the shared calling instance.
        TRTCCalling.sharedInstance().hangup()
        api.stop()
    }

    private fun open(userId: Long) {
        loginAs(api, userId)
        // Gender comes from the id alone: 10002 is "man" and every other id is "woman", so
        // open(10001) gives the woman case used by the quota-dialog test.
        UserInfo.getInstance().gender = if (userId == 10002L) "man" else "woman"
        // setup() runs create, start and resume, so the fragment and its view exist when it
        // returns.
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        home = controller.get().supportFragmentManager.findFragmentByTag("tab0") as HomeFragment
        recycler = home.requireView().find(R.id.home_list)
        // Every test that calls open begins after the first page has reached the adapter.
        waitFor { names().isNotEmpty() }
    }

    /**
     * The !! makes a wrong id fail at the lookup itself instead of at a later use.
     */
    private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

    private fun <T : View> Dialog.find(id: Int): T = findViewById<T>(id)!!

    @Suppress("UNCHECKED_CAST")
    private fun names() = (recycler.adapter as BaseQuickAdapter<NearByResponse.User, *>).data.map { it.nickName }

    private fun greet(name: String) {
        // An unlaid RecyclerView has no view holders, so it is measured and laid out with fixed
        // bounds first.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 3000)
        // If the name is absent, indexOf gives -1 and no holder is found, so !! throws at once.
        val row = recycler.findViewHolderForAdapterPosition(names().indexOf(name))!!.itemView
        row.find<View>(R.id.item_home_greet).performClick()
    }

    /**
     * Returns the newest dialog only if it is showing and holds the given view; otherwise it
     * returns null, which keeps waitFor polling.
     */
    private fun latestDialogShows(id: Int): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(id) != null }

    @Test
    fun listsLoadPagedAndFiltered() {
        open(10002)
        assertEquals(listOf("小鹿", "晴天", "小雨", "柚子", "可可"), names())

        // With pageSize 2 the new list loads two rows, and loadMore appends the next two, which
        // gives four names.
        HomeFragmentPresenter.pageSize = 2
        home.selectList(HomeFragment.LIST_NEW)
        waitFor { names() == listOf("柚子", "可可") }
        home.loadMore()
        waitFor { names() == listOf("柚子", "可可", "小雨", "晴天") }

        // The city filter narrows the list to one row, and the filter label changes to show that
        // filtering is on.
        home.applyFilter(HomeFilterBean(false, "上海", null, null, null, null))
        waitFor { names() == listOf("小雨") }
        assertEquals("筛选中", home.requireView().find<TextView>(R.id.home_filter).text)
    }

    @Test
    fun failedLoadShowsItsMessage() {
        open(10002)
        // Stopping the server before the request makes the load fail, so the empty view shows the
        // failure text.
        api.stop()
        home.selectList(HomeFragment.LIST_ACTIVE)
        val empty = home.requireView().find<TextView>(R.id.home_empty)
        waitFor { empty.visibility == View.VISIBLE && empty.text.toString() == "加载失败" }
    }

    @Test
    fun greetingOpensTheChatThenAsksForDiamonds() {
        open(10002)
        greet("晴天")
        val shadow = shadowOf(controller.get())
        // The chat start is asynchronous, so the test peeks until it appears and then takes it
        // with nextStartedActivity.
        waitFor { shadow.peekNextStartedActivity() != null }
        val chat = shadow.nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals("10003", chat.getStringExtra(ChatActivity.EXTRA_USER_ID))
        waitFor { home.requireView().find<View>(R.id.home_free_tip).visibility == View.VISIBLE }
        // The first greeting leaves user 10002 with 80 diamonds and shows the free tip.
        assertEquals(80, api.state.user(10002).get("diamond").asInt)

        // With 5 diamonds the next greeting cannot be paid for, so the recharge dialog is
        // expected.
        api.state.user(10002).addProperty("diamond", 5)
        greet("柚子")
        waitFor { latestDialogShows(R.id.recharge_need) != null }
    }

    @Test
    fun greetingAUserWithALongIdIsReportedOnSuccessAndFailure() {
        // 3000000000 is larger than Int.MAX_VALUE (2147483647), so this id survives only if it is
        // handled as a Long. It is added before open so that the first page includes it.
        api.state.list("users").add(JsonParser.parseString("""{"userId":3000000000,"nickName":"远方","sex":2}"""))
        open(10002)
        // Matches log lines under the PointReporter tag that hold the event name, the full id and
        // the given result.
        fun reported(result: String) = ShadowLog.getLogsForTag("PointReporter")
            .any { "home_heart_click" in it.msg && "toUserId=3000000000" in it.msg && "result=$result" in it.msg }
        greet("远方")
        waitFor { reported("success") }
        // Lowering the balance makes the second greeting fail, which should be reported with
        // result=fail.
        api.state.user(10002).addProperty("diamond", 5)
        greet("远方")
        waitFor { reported("fail") }
    }

    @Test
    fun womanWithoutFreeGreetingsSeesTheQuotaDialog() {
        open(10001)
        // The free count is set after the list loads but before the greeting, so the greeting
        // request sees 0.
        api.state.user(10001).addProperty("freeMsg", 0)
        greet(names().first())
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)?.text.toString() == "今日免费搭讪次数已用完，明天再来吧" }
    }

    @Test
    fun greetingABlockedUserOffersToUnblock() {
        var blackList: List<V2TIMFriendInfo>? = null
        // The IM SDK is initialised and logged in before open so that the block-list calls below
        // have a session; the login callbacks are ignored.
        V2TIMManager.getInstance().initSDK(RuntimeEnvironment.getApplication(), 1400000001)
        V2TIMManager.getInstance().login("10002", "sig", object : V2TIMCallback {
            override fun onSuccess() {}
            override fun onError(code: Int, desc: String?) {}
        })
        open(10002)
        // User 10004 is put on the IM blacklist, and the greeting is then expected to bring up the
        // unblock confirmation.
        V2TIMManager.getFriendshipManager().addToBlackList(listOf("10004"), null)
        greet("小雨")
        waitFor { latestDialogShows(R.id.tv_delete_sure) != null }
        ShadowDialog.getLatestDialog().find<View>(R.id.tv_delete_sure).performClick()
        // The server's blacklist empties first; after that the IM side is polled.
        waitFor { api.state.list("blacklist").size() == 0 }
        waitFor {
            // Each poll issues a new getBlackList call and checks the reply stored by an earlier
            // one; blackList stays null until a reply arrives.
            V2TIMManager.getFriendshipManager().getBlackList(object : V2TIMValueCallback<List<V2TIMFriendInfo>> {
                override fun onSuccess(t: List<V2TIMFriendInfo>) { blackList = t }
                override fun onError(code: Int, desc: String?) {}
            })
            blackList?.isEmpty() == true
        }
    }

    @Test
    fun nearbyListStartsLocationWhenPermitted() {
        val app = RuntimeEnvironment.getApplication()
        // Both location permissions are granted and a GPS fix is simulated, so starting location
        // succeeds without a dialog.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.90; longitude = 116.41 })
        open(10002)
        home.selectList(HomeFragment.LIST_NEARBY)
        waitFor { names().firstOrNull() == "大山" }

        // recycler is switched to the NearbyActivity list, so names() now reads that screen's
        // adapter.
        val nearby = Robolectric.buildActivity(NearbyActivity::class.java).setup()
        recycler = nearby.get().window.decorView.find(R.id.nearby_list)
        waitFor { names().firstOrNull() == "大山" }
        nearby.destroy()
    }

    @Test
    fun refusedLocationIsCountedAndSettingsOffered() {
        open(10002)
        home.selectList(HomeFragment.LIST_NEARBY)
        // No permission is granted in this test, so choosing the nearby list brings up the
        // permission tip.
        waitFor { latestDialogShows(R.id.permission_tip_open) != null }
        ShadowDialog.getLatestDialog().find<View>(R.id.permission_tip_open).performClick()
        val activity = controller.get()
        val settings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
        val app = RuntimeEnvironment.getApplication()
        // Registers a resolver for the app-details intent so that Robolectric's package manager
        // can resolve it.
        shadowOf(app.packageManager).addResolveInfoForIntent(settings, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "AppDetails" }
        })
        // A denial of both location permissions is delivered straight to the fragment that asked
        // for them.
        activity.supportFragmentManager.findFragmentByTag("permission_utils_request")!!.onRequestPermissionsResult(0x5E,
            PermissionUtils.LOCATION_PERMISSIONS, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        // The refusal counter is stored in the SPUtils file named after the user id, and it is 1
        // after one refusal.
        assertEquals(1, SPUtils.getInstance("10002").getInt("sp_refuse_click_num", 0))
        // Drains every started activity; generateSequence stops at the first null from
        // nextStartedActivity.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.action }.toList()
        assertTrue(started.toString(), Settings.ACTION_APPLICATION_DETAILS_SETTINGS in started)
    }

    @Test
    fun videoMatchProposalStartsACallAndClosesWithIt() {
        open(10002)
        // The proposal dialog appears by itself after open, with no user action.
        waitFor { latestDialogShows(R.id.video_match_users) != null }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.find<ViewGroup>(R.id.video_match_users).getChildAt(0).performClick()
        // Clicking the first proposed user starts a call to 10001 synchronously, so no wait is
        // needed before the check.
        assertEquals("10001", TRTCCalling.sharedInstance().callingUserId)
        TRTCCalling.sharedInstance().hangup()
        // Hanging up the call is expected to close the proposal dialog.
        waitFor { !dialog.isShowing }
    }

    @Test
    fun fateMatchFromThePopupThenCameraThenTooFewDiamonds() {
        // Logs in without HomeActivity; fate is set so that tearDown destroys the activity.
        loginAs(api, 10002)
        fate = Robolectric.buildActivity(FateMatchActivity::class.java).setup()
        val screen = fate!!.get().window.decorView
        val balance = screen.find<TextView>(R.id.fate_balance)
        waitFor { latestDialogShows(R.id.tv_confirm) != null && balance.text.toString() == "钻石余额：80" }
        // the state comes in a request of its own; if it answered after the match it would hide it
        waitFor { screen.find<TextView>(R.id.fate_state_text).text.toString() == "准备就绪" }
        // One match costs 20 diamonds, so the balance goes from 80 to 60 after the confirmed
        // match.
        assertEquals("每次匹配消耗20钻石", screen.find<TextView>(R.id.fate_info).text.toString())
        ShadowDialog.getLatestDialog().find<View>(R.id.tv_confirm).performClick()
        waitFor { screen.find<TextView>(R.id.fate_state_text).text.toString() == "已匹配：小鹿" && balance.text.toString() == "钻石余额：60" }

        // Turning the camera off changes the button text and stores openFace as false on the
        // server.
        screen.find<View>(R.id.fate_face).performClick()
        waitFor { screen.find<TextView>(R.id.fate_face).text.toString() == "开启摄像头" }
        assertFalse(api.state.user(10002).get("openFace").asBoolean)

        // A balance of 0 is below the cost of 20, so starting a match should open the recharge
        // dialog.
        api.state.user(10002).addProperty("diamond", 0)
        screen.find<View>(R.id.fate_start).performClick()
        waitFor { latestDialogShows(R.id.recharge_need) != null }
    }

    @Test
    fun topViewHiddenForFourEntriesShowsAgainForThree() {
        // The view is built on its own, without an activity or the server.
        val top = HomeTopViewV2(RuntimeEnvironment.getApplication())
        // Four entries hide the view, and a later call with three shows it again, so setData must
        // also reset visibility.
        top.setData(arrayListOf(HomeTop(), HomeTop(), HomeTop(), HomeTop()))
        assertEquals(View.GONE, top.visibility)
        top.setData(arrayListOf(HomeTop(), HomeTop(), HomeTop()))
        assertEquals(View.VISIBLE, top.visibility)
    }

    @Test
    fun topCardsAreDrawnFromTheirExtraAndRoute() {
        open(10002)
        val top = home.requireView().find<View>(R.id.home_top)
        waitFor { top.find<TextView>(R.id.mainTextView2).text.toString() == "在线客服" }
        assertEquals(Color.WHITE, top.find<TextView>(R.id.mainTextView2).currentTextColor)
        // The expected height is 120dp converted with the system density; toInt truncates any
        // fraction.
        assertEquals((120 * Resources.getSystem().displayMetrics.density).toInt(), top.find<View>(R.id.imageBackground2).layoutParams.height)
        assertEquals(View.VISIBLE, top.find<View>(R.id.fateView).visibility)

        top.find<View>(R.id.imageBackground2).performClick()
        val shadow = shadowOf(controller.get())
        // Each card starts its activity synchronously on click, so the test checks
        // nextStartedActivity right away.
        assertEquals(api.url() + "h5/customer?userId=10002", shadow.nextStartedActivity.getStringExtra(WebActivity.EXTRA_URL))
        top.find<View>(R.id.imageBackground3).performClick()
        assertEquals("gamapp://nearby", shadow.nextStartedActivity.dataString)
        top.find<View>(R.id.fateView).performClick()
        assertEquals(FateMatchActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
    }
}
