/*
 * Shows who opened one red packet. onCreate takes the packet id out of the message JSON in the
 * intent and asks RedPacketViewModel for page 1 of the snatched list. On success it fills in the
 * words, a summary line and the list; on failure it only shows a toast. No later page is ever
 * requested.
 */
package com.zy.gamapp.redpackage

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.JsonParser
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zy.gamapp.R
import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.family.RedpackDetail

/**
 * Who opened a red packet. The extra "redpacketinfo" is the red-packet message's JSON; its
 * redPacketId names the packet.
 */
class RedPacketDetailActivity : AppCompatActivity() {
    /**
     * One row per opener: the nickname, and the amount formatted through the red_packet_diamonds
     * string.
     */
    private val adapter = object : BaseQuickAdapter<RedpackDetail.Snatched, BaseViewHolder>(R.layout.item_red_packet_snatched) {
        override fun convert(holder: BaseViewHolder, item: RedpackDetail.Snatched) {
            holder.setText(R.id.tvSnatchedName, item.nickName).setText(R.id.tvSnatchedAmount, getString(R.string.red_packet_diamonds, item.amount))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_red_packet_detail)
        val list = requireViewById<RecyclerView>(R.id.rcvSnatched)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // A missing extra is parsed as "{}" and a missing redPacketId yields 0, so the request
        // still goes out, with id 0.
        val id = JsonParser.parseString(intent.getStringExtra("redpacketinfo") ?: "{}").asJsonObject.get("redPacketId")?.asInt ?: 0
        ViewModelProvider(this)[RedPacketViewModel::class.java].getRedPacketSnatchedList(id, 1, object : LiveRequestCallback<RedpackDetail>(this) {
            override fun onSuccess(data: RedpackDetail?) {
                // A success without data leaves the screen as the layout drew it.
                data ?: return
                requireViewById<TextView>(R.id.tvWords).text = data.words
                // The opened count is totalCount minus remainCount; for example, 10 shares with 3
                // left shows 7 of 10, followed by the packet's amount.
                requireViewById<TextView>(R.id.tvSummary).text =
                    getString(R.string.red_packet_summary, data.totalCount - data.remainCount, data.totalCount, data.amount)
                adapter.setList(data.list)
            }

            override fun onFailure(code: Int, msg: String?) {
                ToastUtil.toastShortMessage(msg)
            }
        })
    }
}
