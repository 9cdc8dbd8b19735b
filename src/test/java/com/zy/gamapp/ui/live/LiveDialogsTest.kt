/*
 * Robolectric tests for the live-room dialogs, shown on a bare AppCompatActivity after logging in
 * as 10001 against a fresh local API server. thankList builds the thank-list dialog from generated
 * audience rows and counts listener calls in thanked. It also lays out the dialog's RecyclerView
 * so that tick can reach row view holders, and counter reads the allowance label. The tests cover
 * the thank allowance, select all, the fans-group prompt and the route from an audience avatar to
 * a user detail screen.
 */
package com.zy.gamapp.ui.live

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.zy.gamapp.R
import com.zy.gamapp.loginAs
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.startApi
import com.zy.gamapp.ui.home.details.NewUserDetailActivity
import com.zy.gamapp.ui.live.bean.LiveThankResponse
import com.zy.gamapp.ui.live.dialog.LiveJoinFansGroupDialog
import com.zy.gamapp.ui.live.dialog.LiveOverThankListDialog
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LiveDialogsTest {
    private lateinit var api: ApiServer
    private lateinit var activity: AppCompatActivity
    /**
     * Incremented by the thank dialog's listener, so it shows how many times the thank send
     * finished.
     */
    private var thanked = 0

    @Before
    fun setUp() {
        api = startApi()
        loginAs(api, 10001)
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = api.stop()

    /**
     * Returns null when no toast has been shown or the toast has no message view.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Rows: "1" to "5"; [checked] already ticked, [sent] thanked today. */
    private fun thankList(thankCnt: Int, rows: Int, checked: Set<Int> = emptySet(), sent: Set<Int> = emptySet()) =
        LiveOverThankListDialog(activity).apply {
            // Each row's id and name come from its index, and its two flags come from whether the
            // index is in sent or checked.
            val list = (1..rows).map { LiveThankResponse.Audience("$it", "观众$it", null, it in sent, it in checked) }
            setData(LiveThankResponse(thankCnt, list))
            setLiveId("live-9")
            setListener { thanked++ }
            show()
            // Laying out the list creates view holders, which tick and the avatar test need.
            findViewById<RecyclerView>(R.id.rcvAudience)!!.run { measure(0, 0); layout(0, 0, 1080, 1920) }
        }

    /**
     * Rows are numbered from 1, so row n is adapter position n - 1.
     */
    private fun LiveOverThankListDialog.tick(row: Int) =
        findViewById<RecyclerView>(R.id.rcvAudience)!!.findViewHolderForAdapterPosition(row - 1)!!
            .itemView.findViewById<View>(R.id.ivCheck)!!.performClick()

    private fun LiveOverThankListDialog.counter() = findViewById<TextView>(R.id.tvCheckNumber)!!.text.toString()

    @Test
    fun thanksNoMoreViewersThanTheAllowance() {
        val dialog = thankList(2, 5, checked = setOf(4), sent = setOf(5))
        // Row 4 starts ticked, which uses 1 of the 2 thanks; with 5 rows the select-all control is
        // hidden.
        assertEquals("本场感谢机会(1/2)", dialog.counter())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.checkAll)!!.visibility)
        dialog.tick(1)
        assertEquals("本场感谢机会(2/2)", dialog.counter())
        // A third tick goes past the allowance, so it is refused with a toast and the count stays
        // 2/2.
        dialog.tick(2)
        assertEquals("本场直播仅有2次感谢机会", toast())
        assertEquals("本场感谢机会(2/2)", dialog.counter())
        // Ticking a row that is already ticked clears it, so the count goes from 2/2 to 1/2.
        dialog.tick(4)
        assertEquals("本场感谢机会(1/2)", dialog.counter())
        // Row 5 was already thanked today, so it cannot be ticked.
        dialog.tick(5)
        assertEquals("今日已经感谢过了", toast())

        // Only row 1 is still ticked, so the server should record a single thank, addressed to
        // "1".
        dialog.findViewById<View>(R.id.btnThank)!!.performClick()
        waitFor(20_000) { thanked == 1 }
        assertEquals("私信感谢已发送", toast())
        assertFalse(dialog.isShow)
        assertEquals(listOf("1"), api.state.list("liveThanks").map { it.asJsonObject["toUserId"].asString })
    }

    @Test
    fun selectAllAndNoneWithinTheAllowance() {
        // The allowance of 3 covers both rows, so select all ticks them both (2/3) and the same
        // control then clears them.
        val dialog = thankList(3, 2)
        val checkAll = dialog.findViewById<View>(R.id.checkAll)!!
        checkAll.performClick()
        assertEquals("本场感谢机会(2/3)", dialog.counter())
        assertEquals("取消全选", dialog.findViewById<TextView>(R.id.tvCheck)!!.text.toString())
        checkAll.performClick()
        assertEquals("本场感谢机会(0/3)", dialog.counter())
        assertEquals("全选", dialog.findViewById<TextView>(R.id.tvCheck)!!.text.toString())
    }

    @Test
    fun joinFansGroupPromptShowsItsTextsAndButton() {
        var joined = false
        // The texts and the listener are set before show.
        val dialog = LiveJoinFansGroupDialog(activity).apply {
            title = "加入粉丝团"
            content = "陪伴主播，专属标识"
            btnText = "立即加入"
            setClickListener { joined = true }
            show()
        }
        assertEquals("陪伴主播，专属标识", dialog.findViewById<TextView>(R.id.tvRemark)!!.text.toString())
        dialog.findViewById<TextView>(R.id.tvJoinFansGroup)!!.run {
            assertEquals("立即加入", text.toString())
            performClick()
        }
        assertTrue(joined)

        // When spanStr is set, the remark is hidden and the level line shows the span.
        val withLevel = LiveJoinFansGroupDialog(activity).apply { spanStr = SpannableStringBuilder("Lv.3"); show() }
        assertEquals(View.GONE, withLevel.findViewById<View>(R.id.tvRemark)!!.visibility)
        assertEquals("Lv.3", withLevel.findViewById<TextView>(R.id.tvLevel)!!.text.toString())
    }

    @Test
    fun userDetailsCardShowsTheUser() {
        // Tapping an avatar starts an intent. The test adds userId 10002 to it before building the
        // detail screen, which then loads that user from the server.
        thankList(1, 1).findViewById<RecyclerView>(R.id.rcvAudience)!!.findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.ivHead)!!.performClick()
        val started = shadowOf(activity).nextStartedActivity
        started.putExtra("userId", 10002L)
        val screen = Robolectric.buildActivity(NewUserDetailActivity::class.java, started).setup().get()
        waitFor(20_000) { screen.binding.userName.text.isNotEmpty() }
        assertEquals("阿北", screen.binding.userName.text.toString())
        assertEquals("ID:10002", screen.binding.userId.text.toString())
        assertEquals(View.VISIBLE, screen.binding.ivVip.visibility)
    }
}
