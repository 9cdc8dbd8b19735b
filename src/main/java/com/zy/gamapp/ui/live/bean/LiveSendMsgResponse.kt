package com.zy.gamapp.ui.live.bean

/** The server's answer to a party message: the sender's levels, fans data and dress. */
data class LiveSendMsgResponse(
    val anchorLevel: Int = 0, val richLevel: Int = 0, val role: Int = 0, val wishRuler: Int = 0,
    val fansLevel: Int = 0, val fansName: String? = null, val fansStatus: Int = 0, val fansStyle: Int = 0,
    val htmlContent: String? = null, val decorateResources: String? = null
)
