/*
 * Drives AppApi.instance one entry point per test, logged in as 10002 against the local API
 * server. setUp starts the server and a bare AppCompatActivity host before each test, and tearDown
 * stops the server. Each test then looks at one effect to check the result: the host's started
 * intents, the latest dialog or toast, its fragments, or the server's stored state.
 */
package com.zy.gamapp.base

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import api.AppApi
import apiserver.ApiServer
import com.tencent.imsdk.v2.V2TIMManager
import com.zy.gamapp.R
import com.zy.gamapp.loginAs
import com.zy.gamapp.startApi
import com.zy.gamapp.ui.emoticon.EmoticonSearchBottomSheetFragment
import com.zy.gamapp.ui.mine.latestToast
import com.zy.gamapp.ui.mine.report.ReportActivity
import com.zy.gamapp.ui.mine.web.WebActivity
import com.zy.gamapp.utils.PermissionUtils
import com.zy.gamapp.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

/** The app's answers to the UI kit, through the AppApi the App registered at start. */
@RunWith(RobolectricTestRunner::class)
class ApiImplTest {
    private lateinit var api: ApiServer
    private lateinit var host: AppCompatActivity
    /**
     * A getter, so each use reads AppApi.instance afresh instead of capturing it when the test
     * object is built.
     */
    private val app get() = AppApi.instance

    @Before
    fun setUp() {
        api = startApi()
        // Stores a token for 10002 in UserInfo; the report test expects this id as the reporter's
        // userId.
        loginAs(api, 10002)
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = api.stop()

    @Test
    fun aWebPageOpensInTheWebScreen() {
        // Opening a web page only starts an activity here, so the intent is checked for
        // WebActivity and the title under EXTRA_TITLE.
        app.openWebPage(host, "h5/rule", "规则")
        val next = shadowOf(host).nextStartedActivity
        assertEquals(WebActivity::class.java.name, next.component!!.className)
        assertEquals("规则", next.getStringExtra(WebActivity.EXTRA_TITLE))
    }

    @Test
    fun aReportIsSubmittedWithItsScene() {
        app.openReport(host, "10001", "room-7", "party")
        // Builds ReportActivity from the intent openReport started, so its extras carry the
        // target, scene and source given above.
        val screen = Robolectric.buildActivity(ReportActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        screen.requireViewById<EditText>(R.id.etReportReason).setText("骚扰")
        screen.requireViewById<View>(R.id.btnReportSubmit).performClick()
        // Submitting does not finish the screen at once; waitFor idles the main looper until it
        // does.
        waitFor { screen.isFinishing }
        // single() fails unless the server stored exactly one report; the five fields are read in
        // order and compared, userId being the logged-in 10002.
        val report = api.state.list("reports").single().asJsonObject
        assertEquals(listOf("10001", "room-7", "party", "骚扰", "10002"),
            listOf("targetId", "sceneId", "source", "reason", "userId").map { report[it].asString })
    }

    @Test
    fun theConfirmDialogRunsTheBlockOnConfirm() {
        var confirmed = false
        app.showConfirmDialog(host, "提示", "确定离开房间？") { confirmed = true }
        // Clicks the confirm view of the most recent dialog; confirmed turns true only if that
        // click reaches the block.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm)!!.performClick()
        assertTrue(confirmed)
    }

    @Test
    fun theMicRequestToastsOnDenialAndSucceedsOnceGranted() {
        var granted = 0
        app.requestMicPermission(host) { granted++ }
        // Delivers a denial straight to the fragment tagged permission_utils_request that
        // requestMicPermission added, so no system prompt is involved; a denial must toast and
        // leave granted at 0.
        host.supportFragmentManager.findFragmentByTag("permission_utils_request")!!.onRequestPermissionsResult(
            0x5E, PermissionUtils.MIC_PERMISSIONS, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("上麦交流，需要您先允许麦克风权限", latestToast())
        // Once the app holds RECORD_AUDIO, the second request runs the block, so granted ends at
        // exactly 1 over both requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        app.requestMicPermission(host) { granted++ }
        assertEquals(1, granted)
    }

    @Test
    fun theRoomUnreadDotFollowsTheConversations() {
        // Asks for the unread state and idles the looper until the callback answers, then returns
        // that answer.
        fun dot(): Boolean {
            var shown: Boolean? = null
            app.isRoomConversationUnreadShow { shown = it }
            waitFor { shown != null }
            return shown!!
        }
        // Sends a text from a6-peer to a6-me while logged in as a6-peer, then logs in as a6-me, so
        // a6-me has one unread conversation and the dot shows; marking it read turns the dot off.
        V2TIMManager.getInstance().login("a6-peer", "sig", null)
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage("嗨"), "a6-me", null)
        V2TIMManager.getInstance().login("a6-me", "sig", null)
        assertTrue(dot())
        V2TIMManager.getConversationManager().markC2CMessageAsRead("a6-peer", null)
        assertFalse(dot())
    }

    @Test
    fun theEmoticonSheetHandsTheChosenGifOn() {
        var chosen: String? = null
        app.showEmoticonSearchBottomSheet(host, "猫") { chosen = it }
        // Advances the main looper by 600 ms so work the sheet posts with a delay has run before
        // the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS)
        val sheet = host.supportFragmentManager.fragments.filterIsInstance<EmoticonSearchBottomSheetFragment>().single()
        val list = sheet.requireView().requireViewById<RecyclerView>(R.id.rcvEmoticons)
        // The search for the keyword is expected to yield two GIFs; the list is then measured and
        // laid out so a view holder exists to click.
        waitFor { list.adapter!!.itemCount == 2 }
        list.measure(0, 0)
        list.layout(0, 0, 400, 400)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Clicking the first row hands the chosen GIF to the block as JSON with its md5 and image
        // path.
        assertEquals("{\"md5\":\"g2\",\"imageUrl\":\"files/gif_cat.gif\"}", chosen)
    }
}
