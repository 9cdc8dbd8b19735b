/*
 * Drives the red-packet dialogs and the send screen under Robolectric, against a local API server
 * that is started before each test and stopped after it. Each test logs a seed user in and opens
 * real dialogs through AppApi, the view model or the send activity. It then clicks their views and
 * checks the diamond balances and packets the server holds, and which dialog or activity came up
 * next. The numbers in the asserts rest on seed data: user 10002 starts with 80 diamonds, and
 * 10001 can send a 100-diamond packet.
 */
package com.zy.gamapp.redpackage

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import api.AppApi
import apiserver.ApiServer
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.RedPacketMsgBody
import com.zy.gamapp.R
import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.family.CheckRedPacketStatusResult
import com.zy.gamapp.loginAs
import com.zy.gamapp.startApi
import com.zy.gamapp.ui.chat.chat.ChatActivity
import com.zy.gamapp.ui.mine.latestToast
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RedPacketScreensTest {
    private lateinit var api: ApiServer
    /**
     * A bare activity that gives the dialogs a window and launches the later screens, so that
     * shadowOf(host) can read the intents it started.
     */
    private lateinit var host: AppCompatActivity

    @Before
    fun setUp() {
        api = startApi()
        // Every test starts as 10002; a test that needs a packet from someone else logs in as
        // 10001 to send it and then switches back.
        loginAs(api, 10002)
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = api.stop()

    /**
     * The message passed to the dialog is built from the same body, with position 0. The opening
     * test treats a call of block as the sign that the open request has finished.
     */
    private fun show(body: RedPacketMsgBody, block: () -> Unit = {}) =
        AppApi.instance.showRedPacketDialog(host, body, body.toMessage(), 0, block)

    /**
     * Reads the balance from the server state, not from the app, so the asserts see what was
     * actually charged or paid out.
     */
    private fun diamonds(userId: Long) = api.state.user(userId)["diamond"].asInt

    @Test
    fun aPacketWithACoverGetsTheStyledDialog() {
        // A cover path selects StyleRedPacketDialog. A null cover falls back to
        // RedPacketStatusDialog, and the check compares the exact class, so a subclass of it would
        // not pass.
        show(RedPacketMsgBody(1, "恭喜", "files/cover_1.png"))
        assertTrue(ShadowDialog.getLatestDialog() is StyleRedPacketDialog)
        show(RedPacketMsgBody(1, "恭喜", null))
        assertEquals(RedPacketStatusDialog::class.java, ShadowDialog.getLatestDialog().javaClass)
    }

    @Test
    fun openingAPacketPaysItsShareAndLeadsToTheDetail() {
        // The packet has to come from 10001 so that 10002 opens another user's packet.
        loginAs(api, 10001)
        var sent: CheckRedPacketStatusResult? = null
        // 100 diamonds in 2 shares, with null in the argument slot that the view-model test fills
        // with family 7.
        RedPacketViewModel().sendRedPackage(100, 2, "恭喜", null, object : LiveRequestCallback<CheckRedPacketStatusResult>() {
            override fun onSuccess(data: CheckRedPacketStatusResult?) { sent = data }
        })
        // The send reply carries the redPacketId that the dialog below is opened with.
        waitFor { sent != null }
        loginAs(api, 10002)
        var opened = false
        show(RedPacketMsgBody(sent!!.redPacketId, "恭喜", null)) { opened = true }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.btnOpenRedPacket)!!.performClick()
        waitFor { opened }
        // 100 diamonds split into 2 shares gives 50 to this opener, and 10002's balance goes from
        // 80 to 80 + 50 = 130.
        assertEquals("50钻石", dialog.findViewById<TextView>(R.id.tvRedPacketResult)!!.text.toString())
        assertEquals(80 + 50, diamonds(10002))

        // The detail link starts RedPacketDetailActivity and passes the packet as JSON in the
        // "redpacketinfo" extra, which must include the sent id.
        dialog.findViewById<View>(R.id.tvRedPacketDetail)!!.performClick()
        val next = shadowOf(host).nextStartedActivity
        assertEquals(RedPacketDetailActivity::class.java.name, next.component!!.className)
        assertTrue(next.getStringExtra("redpacketinfo")!!.contains("\"redPacketId\":${sent!!.redPacketId}"))
    }

    /**
     * Starts the screen through its own start helper, so the intent carries whatever extras that
     * helper sets, then builds the activity from that intent. The balance line is filled from a
     * server reply, so the test waits for it and checks it shows 10002's 80 before filling in the
     * amount, 3 shares and the words and pressing send.
     */
    private fun sendScreen(amount: String): RedPacketSendActivity {
        RedPacketSendActivity.start(host, "10001")
        val screen = Robolectric.buildActivity(RedPacketSendActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val balance = screen.requireViewById<TextView>(R.id.tvAvailableDiamond)
        waitFor { balance.text.isNotEmpty() }
        assertEquals("可用钻石：80", balance.text.toString())
        screen.requireViewById<EditText>(R.id.etRedPacketAmount).setText(amount)
        screen.requireViewById<EditText>(R.id.etRedPacketCount).setText("3")
        screen.requireViewById<EditText>(R.id.etRedPacketWords).setText("大吉")
        screen.requireViewById<View>(R.id.btnSendRedPacket).performClick()
        return screen
    }

    @Test
    fun theSendScreenPaysAndPutsThePacketInTheChat() {
        // The IM session belongs to 10002 so that the packet message goes out from the sender.
        V2TIMManager.getInstance().login("10002", "sig", null)
        val screen = sendScreen("30")
        // The screen finishes only after a successful send, and 80 - 30 leaves 50.
        waitFor { screen.isFinishing }
        assertEquals(50, diamonds(10002))
        // The send screen starts a chat screen; the test builds it here before reading the packet
        // message from 10001's side.
        Robolectric.buildActivity(ChatActivity::class.java, shadowOf(screen).nextStartedActivity).setup()

        // The same process now acts as the receiver and reads its conversation with 10002.
        V2TIMManager.getInstance().login("10001", "sig", null)
        var body: RedPacketMsgBody? = null
        V2TIMManager.getConversationManager().getConversationList(object : V2TIMValueCallback<List<V2TIMConversation>> {
            override fun onSuccess(list: List<V2TIMConversation>) {
                // The last message of the conversation with 10002 is parsed back into a red-packet
                // body.
                body = RedPacketMsgBody.of(MessageInfo(list.first { it.userID == "10002" }.lastMessage))
            }

            override fun onError(code: Int, desc: String?) {}
        })
        waitFor { body != null }
        assertEquals("大吉", body!!.words)
        // single() fails unless the server holds exactly one packet, and that packet's id must
        // match the one in the chat message.
        assertEquals(api.state.list("redPackets").single().asJsonObject["redPacketId"].asInt, body!!.redPacketId)
    }

    @Test
    fun theSendScreenRefusesMoreThanTheBalance() {
        // 81 is one diamond more than 10002's balance of 80.
        val screen = sendScreen("81")
        waitFor { latestToast() == "钻石不足" }
        // The refusal leaves the screen open and charges nothing.
        assertFalse(screen.isFinishing)
        assertEquals(80, diamonds(10002))
    }
}
