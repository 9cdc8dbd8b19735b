/*
 * A dialog for a red packet in the chat. It parses the message into a RedPacketMsgBody once, shows
 * the words and wires two views. The detail link dismisses the dialog and opens the detail screen
 * with the body's JSON. The open button calls openRedPacket on the owning activity's
 * RedPacketViewModel. On success the button disappears, the result line is filled in and the
 * listener set through setOnOpenedListener runs; on failure the button is enabled again.
 * Subclasses read body, as the cover dialog does.
 */
package com.zy.gamapp.redpackage

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.lifecycle.ViewModelProvider
import api.AppApi
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.RedPacketMsgBody
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zy.gamapp.R
import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.family.OpenRedPacket

/**
 * A red packet of the chat: its words and 開, which opens it (shown for at least 1.2 s) and shows
 * the diamonds won or why there are none; "查看领取详情" opens who got it.
 */
open class RedPacketStatusDialog(private val activity: AppCompatActivity, messageInfo: MessageInfo) : AppCompatDialog(activity) {
    /**
     * Protected so a subclass's init can use it; the base init runs first, so body is ready by
     * then.
     */
    protected val body: RedPacketMsgBody = RedPacketMsgBody.of(messageInfo)
    private var onOpened: (() -> Unit)? = null

    init {
        setContentView(R.layout.dialog_red_packet)
        findViewById<TextView>(R.id.tvRedPacketWords)!!.text = body.words
        // findViewById on a dialog gives null when the layout lacks the id, so dialog_red_packet
        // must contain all three views.
        findViewById<View>(R.id.btnOpenRedPacket)!!.setOnClickListener { open(it) }
        findViewById<View>(R.id.tvRedPacketDetail)!!.setOnClickListener {
            dismiss()
            AppApi.instance.openRedPacketDetail(activity, body.toJson())
        }
    }

    /** [block] runs once the server has answered the opening. */
    fun setOnOpenedListener(block: () -> Unit) {
        onOpened = block
    }

    private fun open(button: View) {
        // Disabled at once, so a second tap cannot send a second open request while the first is
        // pending.
        button.isEnabled = false
        ViewModelProvider(activity)[RedPacketViewModel::class.java].openRedPacket(body.redPacketId, object : LiveRequestCallback<OpenRedPacket>(activity) {
            override fun onSuccess(data: OpenRedPacket?) {
                // A success with no data leaves the button disabled and does not call onOpened.
                val result = data ?: return
                button.visibility = View.GONE
                // Checked in order, so any positive amount wins over status; for example, amount 0
                // with status 2 says the packet ran out, and any status other than 1 or 2 reads as
                // expired.
                findViewById<TextView>(R.id.tvRedPacketResult)!!.text = when {
                    result.amount > 0 -> context.getString(R.string.red_packet_diamonds, result.amount)
                    result.status == 1 -> "你已领过该红包"
                    result.status == 2 -> "手慢了，红包派完了"
                    else -> "红包已过期"
                }
                // Runs only after a success with data, once the result text is set.
                onOpened?.invoke()
            }

            override fun onFailure(code: Int, msg: String?) {
                button.isEnabled = true
                ToastUtil.toastShortMessage(msg)
            }
        })
    }
}
