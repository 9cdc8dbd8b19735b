/*
 * Tests the noble screen against the API server: the member's card text, the hidden and
 * anti-harassment switches and their rollback when the server refuses, Alipay and WeChat
 * purchases, and the toolbar fade driven by its CoordinatorLayout behaviour. open() waits for the
 * cards and for the switch listeners, which are attached only after a separate settings request,
 * so the tests' clicks reach the code. Purchase outcomes are read from the server's recorded
 * orders and from the sticky MessageEvent that the mine tab reloads on.
 */
package com.zy.gamapp.ui.noble

import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.children
import apiserver.ApiServer
import com.alipay.sdk.app.PayTask
import com.google.gson.JsonObject
import com.tencent.qcloud.tim.uikit.eventbus.MessageEvent
import com.zy.gamapp.R
import com.zy.gamapp.loginAs
import com.zy.gamapp.startApi
import com.zy.gamapp.ui.mine.find
import com.zy.gamapp.waitFor
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import com.zy.gamapp.ui.mine.latestToast

@RunWith(RobolectricTestRunner::class)
class NobleTest {
    private lateinit var api: ApiServer

    @Before
    fun setUp() {
        api = startApi()
    }

    @After
    fun tearDown() {
        EventBus.getDefault().removeAllStickyEvents()
        api.stop()
    }

    private fun open(userId: Long): NobleActivity {
        loginAs(api, userId)
        val screen = Robolectric.buildActivity(NobleActivity::class.java).setup().get()
        waitFor { screen.find<LinearLayout>(R.id.ll_noble_cards).childCount > 0 }
        // the switches are listened to only once the settings are in, a request of their own
        waitFor { listens(screen.find(R.id.switch_hidden)) && listens(screen.find(R.id.switch_harassment)) }
        return screen
    }

    /**
     * Reads CompoundButton's private listener field; non-null means the screen has attached its
     * handler.
     */
    private fun listens(switch: SwitchCompat) =
        CompoundButton::class.java.getDeclaredField("mOnCheckedChangeListener").apply { isAccessible = true }.get(switch) != null

    /**
     * Clicks the first Button in the card list whose label starts with the given text, and throws
     * if there is none.
     */
    private fun NobleActivity.buy(label: String) =
        find<LinearLayout>(R.id.ll_noble_cards).children.filterIsInstance<Button>().first { it.text.startsWith(label) }.performClick()

    /**
     * Orders are returned in the order the server recorded them.
     */
    private fun order(i: Int): JsonObject = api.state.list("nobleOrders")[i].asJsonObject

    @Test
    fun myCardAndTheHiddenSwitchOfAMember() {
        val screen = open(10002)
        assertEquals("我的贵族：骑士（2027-12-31到期）", screen.find<TextView>(R.id.tv_my_noble).text)

        screen.find<SwitchCompat>(R.id.switch_hidden).performClick()
        // Each toggle is sent to the server: the settings record shows hidden set, then harassment
        // type 1.
        waitFor { api.state.list("nobleSettings").any { it.asJsonObject["hidden"].asBoolean } }
        screen.find<SwitchCompat>(R.id.switch_harassment).performClick()
        waitFor { api.state.list("nobleSettings").any { it.asJsonObject["harassmentMenuType"].asInt == 1 } }
    }

    @Test
    fun aSwitchTheServerRefusesIsTurnedBack() {
        val screen = open(10001)
        val hidden = screen.find<SwitchCompat>(R.id.switch_hidden)
        waitFor { api.state.list("nobleSettings").size() == 1 }
        hidden.performClick()
        waitFor { latestToast() == "开通贵族后可使用" }
        // The refused change is undone, so the switch reads off again.
        assertFalse(hidden.isChecked)
    }

    @Test
    fun alipayPurchaseIsUnpaidUnlessAlipaySaysPaid() {
        val screen = open(10001)
        screen.buy("支付宝 30天 ¥30.00")
        // With no result set for the payment SDK, the purchase ends as cancelled: the order stays
        // unpaid and no sticky payment event is posted.
        waitFor { latestToast() == "取消支付，支付未完成" }
        assertEquals("unpaid", order(0)["status"].asString)
        assertNull(EventBus.getDefault().getStickyEvent(MessageEvent::class.java))

        // Sets the next payment SDK result to 9000, which this test treats as paid.
        PayTask.setNextResultForTest("9000")
        screen.buy("支付宝 30天 ¥30.00")
        waitFor { EventBus.getDefault().getStickyEvent(MessageEvent::class.java) != null }
        val event = EventBus.getDefault().getStickyEvent(MessageEvent::class.java)
        assertEquals(1, event.type)
        // Success posts the same sticky type-1 buyNoble event that MineTest uses to reload the
        // header.
        assertEquals("buyNoble", com.google.gson.JsonParser.parseString(event.stringValue).asJsonObject["payType"].asString)
    }

    @Test
    fun wechatPurchaseFindsNoWechat() {
        val screen = open(10001)
        screen.buy("微信 90天 ¥810.00")
        waitFor { latestToast() == "请先安装微信" }
        // The order is still recorded on the server, with the chosen plan's config id.
        assertEquals(32, order(0)["payConfigId"].asInt)
    }

    @Test
    fun toolbarFadesInAsTheContentScrolls() {
        val screen = open(10002)
        val toolbar = screen.find<Toolbar>(R.id.noble_toolbar)
        val behavior = (toolbar.layoutParams as CoordinatorLayout.LayoutParams).behavior as NobleToolbarAlphaBehavior
        val parent = toolbar.parent as CoordinatorLayout
        val scroll = screen.find<android.view.View>(R.id.noble_scroll)
        // The fade runs over the toolbar's height plus 40 dp of scroll.
        val end = toolbar.height + com.blankj.utilcode.util.SizeUtils.dp2px(40f)
        val alphas = mutableListOf<Float>()
        behavior.alphaListener = { alphas += it }

        // Three scrolls: halfway, past the end, then back past the top.
        behavior.onNestedScroll(parent, toolbar, scroll, 0, end / 2, 0, 0, ViewCompat.TYPE_TOUCH)
        behavior.onNestedScroll(parent, toolbar, scroll, 0, end, 0, 0, ViewCompat.TYPE_TOUCH)
        behavior.onNestedScroll(parent, toolbar, scroll, 0, -2 * end, 0, 0, ViewCompat.TYPE_TOUCH)

        // For example, with end 200, 100/200×255 = 127.5, which rounds to 128. A total past end
        // clamps at 255, and one below zero clamps at 0, so the expected list implies the offsets
        // accumulate.
        assertEquals(listOf(Math.round(end / 2 / end.toFloat() * 255).toFloat(), 255f, 0f), alphas)
        // The toolbar background's alpha follows the last value.
        assertEquals(0, toolbar.background.alpha)
    }
}
