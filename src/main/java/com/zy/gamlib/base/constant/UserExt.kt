package com.zy.gamlib.base.constant

/** The current user's extra state that the party room fills on entering: noble card, mystery mode, free danmu left. */
class UserExt {
    var maxCardLevel: Int = 0
    var hideMyself: Boolean = false
    var leftFreeBulletMsgCount: Int = 0
}

val currentUserExt = UserExt()
