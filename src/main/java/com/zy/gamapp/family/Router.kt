package com.zy.gamapp.family

import com.blankj.utilcode.util.ActivityUtils
import com.zy.gamapp.network.UrlHelper

/**
 * Where the app's navigation state lives that several screens check. The voice-party (talk live)
 * room sets [talkLiveRoomJoined] when the user enters it and clears it on leaving.
 */
object Router {

    /** Whether the user is in a talk live room now. */
    @Volatile
    @JvmStatic
    var talkLiveRoomJoined: Boolean = false

    /** True while the user is in a talk live room, so other calls and matches must wait. */
    fun isInTalkLiveRoom(): Boolean = talkLiveRoomJoined

    /**
     * Opens a daily task or privilege entry: its page ([jumpUrl]) with the task and jump type in
     * the query, over the screen on top. Without a page or a screen nothing opens.
     */
    fun dailyTaskJump(jumpType: Int, taskId: Long, jumpUrl: String?) {
        val activity = ActivityUtils.getTopActivity() ?: return
        if (jumpUrl.isNullOrEmpty()) return
        UrlHelper.openWebPage(activity, jumpUrl, "每日任务", "dailyTask", mapOf("taskId" to taskId.toString(), "jumpType" to jumpType.toString()))
    }
}
