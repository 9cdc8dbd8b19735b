/*
 * Lists voice parties under four tabs and creates a new party. onCreate builds the tab strip and
 * calls selectTab(0). selectTab colours the chosen tab and asks the view model for that tab's
 * list, and every answer goes through showParties, which replaces both the parties field and the
 * rows. Tapping a row hands that party to showVoicePartyDialog, and creating a party opens
 * TalkLiveRoomActivity with the returned room.
 */
package com.zy.gamapp.ui.voiceroom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.tencent.liteav.login.UserInfo
import com.zy.gamapp.R
import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.ui.voiceroom.bean.VoicePartyList
import com.zy.gamapp.ui.voiceroom.bean.VoicePartyResponse
import com.zy.gamapp.ui.voiceroom.bean.VoiceRoomInfo

/**
 * The party lists: all parties, the family's, the recent ones and the user's own. A party opens
 * its detail popup; "创建派对" opens a new party with the user as owner. Start: [start].
 */
class VoicePartyListActivity : AppCompatActivity() {
    val partyViewModel: VoicePartyViewModel by viewModels()
    private lateinit var llParties: LinearLayout
    private val tabViews = ArrayList<TextView>()
    /** The parties on show. */
    val parties = ArrayList<VoicePartyList>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_party_list)
        // llParties is set here, before selectTab(0), because showParties writes into it.
        llParties = findViewById<LinearLayout>(R.id.llParties)!!
        val strip = findViewById<LinearLayout>(R.id.llTabs)!!
        listOf("全部", "家族", "最近", "我的").forEachIndexed { index, title ->
            val tab = TextView(this)
            tab.text = title
            tab.gravity = Gravity.CENTER
            tab.setOnClickListener { selectTab(index) }
            // Width 0 with weight 1 gives the four tabs equal shares of the strip.
            strip.addView(tab, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
            tabViews.add(tab)
        }
        findViewById<TextView>(R.id.btnCreateParty)!!.setOnClickListener { createParty() }
        selectTab(0)
    }

    fun selectTab(index: Int) {
        tabViews.forEachIndexed { i, tab ->
            tab.setTextColor(ContextCompat.getColor(this, if (i == index) R.color.colorPrimary else R.color.text_grey))
        }
        // One callback serves the first three tabs, since they all answer with a
        // VoicePartyResponse; a null answer or a null list shows no rows.
        val listCallback = object : LiveRequestCallback<VoicePartyResponse>(this) {
            override fun onSuccess(data: VoicePartyResponse?) = showParties(data?.list.orEmpty())
            override fun onFailure(code: Int, msg: String?) = ToastUtils.showShort(msg)
        }
        when (index) {
            0 -> partyViewModel.getPartyList(callback = listCallback)
            1 -> partyViewModel.getFamilyPartyList(liveRequestCallback = listCallback)
            2 -> partyViewModel.getRecentParty(listCallback)
            else -> partyViewModel.searchMyParty(object : LiveRequestCallback<VoicePartyList>(this) {
                // The user's own party comes back as one object, so it shows as a list of one, or
                // of none when null. A failure empties the list without a toast.
                override fun onSuccess(data: VoicePartyList?) = showParties(listOfNotNull(data))
                override fun onFailure(code: Int, msg: String?) = showParties(emptyList())
            })
        }
    }

    private fun showParties(list: List<VoicePartyList>) {
        parties.clear()
        parties.addAll(list)
        llParties.removeAllViews()
        list.forEach { party ->
            val row = TextView(this)
            // For example, a party named Night with no owner name and 12 online reads "Night
            // 12人", because a null ownerName becomes empty.
            row.text = "${party.partyName}  ${party.ownerName ?: ""}  ${party.onlineNum}人"
            row.setPadding(24, 24, 24, 24)
            row.setOnClickListener { partyViewModel.showVoicePartyDialog(this, party) }
            llParties.addView(row)
        }
    }

    private fun createParty() {
        partyViewModel.createVoiceParty(1, object : LiveRequestCallback<VoiceRoomInfo>(this) {
            override fun onSuccess(data: VoiceRoomInfo?) {
                // A success with no data opens nothing.
                data ?: return
                // The anchor extra is true only when the new room's ownerId equals the current
                // user id. The whole VoiceRoomInfo travels as a Serializable extra.
                startActivity(
                    Intent(this@VoicePartyListActivity, TalkLiveRoomActivity::class.java)
                        .putExtra(TalkLiveRoomActivity.EXTRA_ROOM_ID, data.roomId)
                        .putExtra(TalkLiveRoomActivity.EXTRA_PARTY_ID, data.partyId)
                        .putExtra(TalkLiveRoomActivity.EXTRA_ROOM_ANCHOR, data.ownerId == UserInfo.getInstance().userId)
                        .putExtra(TalkLiveRoomActivity.EXTRA_ROOM_INFO, data)
                )
            }

            override fun onFailure(code: Int, msg: String?) = ToastUtils.showShort(msg)
        })
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, VoicePartyListActivity::class.java))
        }
    }
}
