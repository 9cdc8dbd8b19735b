package com.zy.gamapp.ui.live.bean

/** After a live: how many viewers the anchor may still thank ([thankCnt]) and the viewers. */
data class LiveThankResponse(val thankCnt: Int = 0, val list: List<Audience>? = null) {
    /** A viewer: [isSend] already thanked today, [isCheck] chosen to be thanked. */
    data class Audience(
        val userId: String = "",
        val nickName: String? = null,
        val headImg: String? = null,
        val isSend: Boolean = false,
        var isCheck: Boolean = false,
        val isHideMyself: Boolean = false
    )
}
