/*
 * Shows one party's name, owner and online count in a centred popup and, when the enter button is
 * tapped, opens TalkLiveRoomActivity for that party. The party must be handed over with
 * setVoicePartyList before the popup is shown, because onCreate reads it once.
 */
package com.zy.gamapp.ui.voiceroom.dialog

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.tencent.liteav.login.UserInfo
import com.zy.gamapp.R
import com.zy.gamapp.ui.voiceroom.TalkLiveRoomActivity
import com.zy.gamapp.ui.voiceroom.bean.VoicePartyList

/** The party detail popup: name, owner, who is in, and the way into the room. */
class VoiceInPartyDialog(context: Context) : CenterPopupView(context) {
    private var party: VoicePartyList? = null

    fun setVoicePartyList(party: VoicePartyList) {
        this.party = party
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_voice_in_party

    override fun onCreate() {
        super.onCreate()
        // Without a party the popup keeps the layout's own texts and the enter button gets no
        // listener.
        val party = party ?: return
        findViewById<TextView>(R.id.tvPartyName)!!.text = party.partyName
        // The owner label falls back to the owner's id when the party has no owner name.
        findViewById<TextView>(R.id.tvPartyOwner)!!.text = "房主：" + (party.ownerName ?: party.ownerId)
        findViewById<TextView>(R.id.tvPartyOnline)!!.text = party.onlineNum.toString() + "人在线"
        findViewById<TextView>(R.id.tvEnterParty)!!.setOnClickListener {
            val intent = Intent(context, TalkLiveRoomActivity::class.java)
                .putExtra(TalkLiveRoomActivity.EXTRA_ROOM_ID, party.roomId)
                .putExtra(TalkLiveRoomActivity.EXTRA_PARTY_ID, party.partyId)
                .putExtra(TalkLiveRoomActivity.EXTRA_ROOM_ANCHOR, party.ownerId == UserInfo.getInstance().userId)
                .putExtra(TalkLiveRoomActivity.EXTRA_FROM, 1)
                .putExtra(TalkLiveRoomActivity.EXTRA_ROOM_INFO, party)
            context.startActivity(intent)
            // The popup closes right after the room screen is started.
            dismiss()
        }
    }
}
