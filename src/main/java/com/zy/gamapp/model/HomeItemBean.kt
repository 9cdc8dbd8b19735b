package com.zy.gamapp.model

/** The look of a home top card: sizes in dp, text sizes in sp, colours as #RRGGBB. */
data class HomeItemBean(
    val width: Int = 0,
    val height: Int = 0,
    val iconWidth: Int = 0,
    val iconHeight: Int = 0,
    val mainTextSize: Float? = null,
    val subTextSize: Float? = null,
    val mainColor: String? = null,
    val subColor: String? = null,
    val showEventName: String? = null,
    val clickEventName: String? = null
)
