package com.zy.gamapp.model

/** One entry card at the top of the home tab, as the server lists it. */
data class HomeTop(
    /** "video_match" (fate match), "customer" (customer service) or another entry. */
    val key: String? = null,
    val name: String? = null,
    val dsp: String? = null,
    val backImg: String? = null,
    val icon: String? = null,
    /** JSON text of a [HomeItemBean]: the card's sizes, colours and event names. */
    val extra: String? = null,
    val jumpUrl: String? = null,
    /** How [jumpUrl] opens: see Router.appJump. */
    val jumpType: Int = 0,
    val fateData: FateData? = null
)

/** The fate-match card's state. */
data class FateData(
    /** True while a video match is going on. */
    val video: Boolean? = null
)
