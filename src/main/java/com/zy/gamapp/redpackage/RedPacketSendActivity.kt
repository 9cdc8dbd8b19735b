/*
 * Takes an amount, a share count and the words, and sends a red packet to the user whose id came
 * in the start intent. onCreate starts two lookups: the balance, which only fills a label, and the
 * covers, whose in-use image URL is kept in cover. Sending builds a RedPacketMsgBody from the
 * server's redPacketId, the words and cover, hands it to ChatActivity.startChat and closes this
 * screen. If the cover answer has not arrived yet, or no cover is in use, the message goes without
 * one.
 */
package com.zy.gamapp.redpackage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.tencent.qcloud.tim.uikit.modules.message.RedPacketMsgBody
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zy.gamapp.R
import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.family.Available
import com.zy.gamapp.family.CheckRedPacketStatusResult
import com.zy.gamapp.family.CoverData
import com.zy.gamapp.ui.chat.chat.ChatActivity

/**
 * Sends a red packet to one user: diamonds from the balance shown, how many shares, the words.
 * The packet, in the cover the sender wears, then goes to the chat with that user.
 */
class RedPacketSendActivity : AppCompatActivity() {
    private val vm by lazy { ViewModelProvider(this)[RedPacketViewModel::class.java] }
    /**
     * The image URL of the cover whose isUse is 1; it stays null until the cover answer arrives,
     * or when no cover is in use.
     */
    private var cover: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_red_packet_send)
        vm.queryAvailableDiamond(object : LiveRequestCallback<Available>(this) {
            override fun onSuccess(data: Available?) {
                // A null payload shows a balance of 0.
                requireViewById<TextView>(R.id.tvAvailableDiamond).text = getString(R.string.red_packet_available, data?.diamond ?: 0)
            }
        })
        vm.queryRedPacketCover(object : LiveRequestCallback<CoverData>(this) {
            override fun onSuccess(data: CoverData?) {
                cover = data?.list?.firstOrNull { it.isUse == 1 }?.imageUrl
            }
        })
        requireViewById<TextView>(R.id.btnSendRedPacket).setOnClickListener { send() }
    }

    private fun send() {
        // A local helper that returns a field's text, trimmed.
        fun text(id: Int) = requireViewById<EditText>(id).text.toString().trim()
        // Blank words fall back to the hint text, and that same string goes both to the server and
        // into the chat message.
        val words = text(R.id.etRedPacketWords).ifEmpty { getString(R.string.red_packet_words_hint) }
        // Keeps the activity, because inside the callback object below, this refers to the
        // callback.
        val owner = this
        // An empty or non-numeric amount or count becomes 0 and is still sent, which leaves the
        // check to the server; familyId is null for a packet sent to one user.
        vm.sendRedPackage(text(R.id.etRedPacketAmount).toIntOrNull() ?: 0, text(R.id.etRedPacketCount).toIntOrNull() ?: 0, words, null,
            object : LiveRequestCallback<CheckRedPacketStatusResult>(this) {
                override fun onSuccess(data: CheckRedPacketStatusResult?) {
                    // The id the server assigned goes into the message, and the receiver's dialog
                    // later opens the packet by that id.
                    val message = RedPacketMsgBody(data!!.redPacketId, words, cover).toMessage()
                    ChatActivity.startChat(owner, 1, intent.getStringExtra(EXTRA_USER_ID), message)
                    finish()
                }

                override fun onFailure(code: Int, msg: String?) {
                    ToastUtil.toastShortMessage(msg)
                }
            })
    }

    companion object {
        private const val EXTRA_USER_ID = "userId"

        /** Opens the screen for a red packet to [userId]. */
        @JvmStatic
        fun start(context: Context, userId: String) {
            // This is the only entry that sets the target user id, which the send step reads back
            // from the intent.
            context.startActivity(Intent(context, RedPacketSendActivity::class.java).putExtra(EXTRA_USER_ID, userId))
        }
    }
}
