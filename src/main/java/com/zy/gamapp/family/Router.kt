package com.zy.gamapp.family

import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.zy.gamapp.network.UrlHelper
import com.zy.gamapp.utils.ChatUtils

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

    /** [appJump]'s jump type for a screen of this app (a gamapp:// route). */
    const val JUMP_APP = 2

    /**
     * Opens [url]: an app route for [JUMP_APP] or a gamapp:// address, otherwise a web page
     * in the web screen (an address without a host is on the server's host).
     */
    @JvmStatic
    fun appJump(context: Context, jumpType: Int, url: String?) {
        if (url.isNullOrEmpty()) return
        if (jumpType == JUMP_APP || ChatUtils.isAppRoute(url)) {
            ChatUtils.openAppRoute(context, url)
            return
        }
        UrlHelper.openWebPage(context, url, "", null, null)
    }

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
