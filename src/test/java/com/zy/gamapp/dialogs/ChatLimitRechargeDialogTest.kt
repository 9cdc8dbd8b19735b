/*
 * Shows ChatLimitRechargeDialog on a bare activity with a recharge offer parsed from JSON, then
 * checks the price label, bag list and countdown, and the WeChat and Alipay buy paths. Each test
 * starts the local API server logged in as 10001 and stops it afterwards. paid counts calls of the
 * dialog's listener, and the tests expect a call only after a completed payment.
 */
package com.zy.gamapp.dialogs

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.alipay.sdk.app.PayTask
import com.zy.gamapp.R
import com.zy.gamapp.loginAs
import com.zy.gamapp.model.responseBean.RechargeResponse
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.startApi
import com.zy.gamapp.waitFor
import constants.LoginConstants
import eo.ActionFunction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChatLimitRechargeDialogTest {
    private lateinit var api: ApiServer
    private lateinit var activity: AppCompatActivity
    /**
     * Counts listener calls; each test runs on a fresh instance, so it starts at zero.
     */
    private var paid = 0

    @Before
    fun setUp() {
        api = startApi()
        loginAs(api, 10001)
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = api.stop()

    /**
     * Builds an offer with one bag member, config 7 priced at 6, two pay types where id 2 is the
     * default, and an end time endsInMs after now; a negative value gives an offer that is already
     * over.
     */
    private fun show(endsInMs: Long) = ChatLimitRechargeDialog(activity).apply {
        setData(HttpManager.gson.fromJson("""{"giftBag":{"giftBagMembers":[{"name":"玫瑰","num":3}]},
            "rechargeConfig":{"rechargeConfigId":7,"rechargePrice":"6"},
            "rechargeTypeList":[{"id":1,"isDefault":0},{"id":2,"isDefault":1}],
            "rechargeEndTime":${System.currentTimeMillis() + endsInMs}}""", RechargeResponse::class.java))
        setListener(ActionFunction { paid += 1 })
        show()
    }

    /** The latest toast's text (ToastUtils shows it in its own view). */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun ChatLimitRechargeDialog.click(id: Int) = findViewById<android.view.View>(id)!!.performClick()

    private fun ChatLimitRechargeDialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun showsTheOfferAndCountsDownToItsEnd() {
        // One hour ahead, so after idling just under an hour remains and the countdown text is
        // expected to begin with 00:5.
        val dialog = show(3_600_000)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("6元抢购", dialog.text(R.id.tvBuy))
        assertEquals(1, dialog.findViewById<RecyclerView>(R.id.bagRcv)!!.adapter!!.itemCount)
        assertTrue(dialog.text(R.id.tvCountdown), dialog.text(R.id.tvCountdown).startsWith("活动倒计时：00:5"))
        dialog.dismiss()
        assertEquals("活动已结束", show(-1).text(R.id.tvCountdown))
    }

    @Test
    fun wechatIsNotInstalledHere() {
        // Buying with the default selection is expected to toast the install-WeChat message, as
        // Robolectric has no WeChat app.
        show(60_000).click(R.id.btnBuy)
        assertEquals("请安装微信", toast())
    }

    @Test
    fun alipayOrderIsLeftUnpaidUnlessPaid() {
        val dialog = show(60_000)
        // Selects Alipay before buying; the order and payment do not finish on the click, so the
        // test waits up to 20 s for the first toast.
        dialog.click(R.id.aliPayLayout)
        dialog.click(R.id.btnBuy)
        waitFor(20_000) { ShadowToast.shownToastCount() > 0 }
        assertEquals("取消支付，支付未完成", toast())
        // An unpaid result leaves the listener uncalled and the dialog still showing.
        assertEquals(0, paid)
        assertTrue(dialog.isShow)

        // Makes the next PayTask return 9000, after which the listener runs once, the dialog
        // closes, and LoginConstants holds the order number and the alipay channel.
        PayTask.setNextResultForTest("9000")
        dialog.click(R.id.btnBuy)
        waitFor(20_000) { paid == 1 }
        assertFalse(dialog.isShow)
        assertEquals("LR10001-2", LoginConstants.outTradeNo)
        assertEquals("alipay", LoginConstants.payChannel)
    }
}
