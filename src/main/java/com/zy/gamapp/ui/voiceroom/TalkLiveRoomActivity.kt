/*
 * Hosts a voice room by copying the launching intent's extras into the arguments of one
 * BaseRoomLiveFragment and adding it under a fixed tag. Setup runs only on a fresh start; when the
 * system recreates the activity from saved state, it finishes instead. Back presses and room id
 * lookups go to the hosted fragment.
 */
package com.zy.gamapp.ui.voiceroom

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.zentetec.trtc.talk.room.databinding.ActivityViewTalkLiveRoomBinding
import com.zentetec.trtc.talk.room.system.App
import com.zy.gamapp.ui.mine.web.GameWebViewModel
import com.zy.gamapp.ui.voiceroom.fragment.BaseRoomLiveFragment
import com.zy.gamlib.base.ktx.getActivityViewModel

class TalkLiveRoomActivity : AppCompatActivity() {
    val partyViewModel: VoicePartyViewModel by viewModels()

    val gameWebViewModel: GameWebViewModel by lazy {
        getActivityViewModel<GameWebViewModel>()
    }
    private val handler = Handler(Looper.getMainLooper())
    var roomId = ""
    lateinit var binding: ActivityViewTalkLiveRoomBinding
    /**
     * Created with the activity, so onBackPressed can reach it directly without a lookup by tag.
     */
    private val roomFragment = BaseRoomLiveFragment()

    /**
     * Finds the fragment by the tag set in initRoomFragment and returns an empty string unless it
     * is a BaseRoomLiveFragment.
     */
    fun findRoomId(): String {
        val f = supportFragmentManager.findFragmentByTag("BaseRoomLiveFragment")
        return if (f is BaseRoomLiveFragment) {
            f.getRoomId()
        } else {
            ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is assigned only on this path, so a restored activity finishes without ever
        // inflating it.
        if (null == savedInstanceState) {
            binding = ActivityViewTalkLiveRoomBinding.inflate(this.layoutInflater)
            gameWebViewModel.updateWebViewType(3, "")
            App.setContext(application)
            setContentView(binding.root)
            initRoomFragment()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes every pending callback so none runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Must run after binding is assigned, because the fragment goes into binding.container.
     * Missing extras become an empty room id, party id 0, not anchor, exit allowed and origin 0.
     */
    fun initRoomFragment() {
        val roomInfoParams = Bundle()
        roomId = intent.getStringExtra(EXTRA_ROOM_ID) ?: ""
        roomInfoParams.putString(EXTRA_ROOM_ID, intent.getStringExtra(EXTRA_ROOM_ID) ?: "")
        roomInfoParams.putLong(EXTRA_PARTY_ID, intent.getLongExtra(EXTRA_PARTY_ID, 0))
        roomInfoParams.putBoolean(EXTRA_ROOM_ANCHOR, intent.getBooleanExtra(EXTRA_ROOM_ANCHOR, false))
        roomInfoParams.putBoolean(EXTRA_ROOM_EXIT, intent.getBooleanExtra(EXTRA_ROOM_EXIT, true))
        roomInfoParams.putInt(EXTRA_FROM, intent.getIntExtra(EXTRA_FROM, 0))
        roomInfoParams.putString(EXTRA_SHARE_USER, intent.getStringExtra(EXTRA_SHARE_USER))
        roomInfoParams.putSerializable(EXTRA_ROOM_INFO, intent.getSerializableExtra(EXTRA_ROOM_INFO))
        val roomParams = intent.getSerializableExtra(EXTRA_ROOM_PARAMS)
        if (roomParams != null) {
            roomInfoParams.putSerializable(EXTRA_ROOM_PARAMS, roomParams)
        } else {
            roomInfoParams.putSerializable(EXTRA_ROOM_PARAMS, null)
        }

        roomFragment.arguments = roomInfoParams
        // This tag must match the lookup in findRoomId, and commitAllowingStateLoss does not throw
        // if state was already saved.
        supportFragmentManager.beginTransaction().add(binding.container.id, roomFragment, "BaseRoomLiveFragment").show(roomFragment).commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        // super is not called, so the back key never closes the activity itself, and the
        // fragment's exit dialog decides what happens.
        roomFragment.showExitDialog()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    companion object {
        const val EXTRA_ROOM_ID = "KEY_ROOM_ID"
        const val EXTRA_ROOM_ANCHOR = "KEY_ROOM_ANCHOR"
        const val EXTRA_PARTY_ID = "KEY_PARTY_ID"
        const val EXTRA_FROM = "KEY_FROM"
        const val EXTRA_SHARE_USER = "KEY_SHARE_USER"
        const val EXTRA_ROOM_PARAMS = "KEY_ROOM_PARAMS"
        const val EXTRA_ROOM_INFO = "KEY_ROOM_INFO"
        const val EXTRA_ROOM_EXIT = "KEY_ROOM_EXIT"
    }
}
