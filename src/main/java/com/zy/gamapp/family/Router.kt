package com.zy.gamapp.family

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
}
