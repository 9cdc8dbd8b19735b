package com.tencent.qcloud.tuikit.tuibarrage.model

/** One room message (barrage); a danmu is a paid one shown over the room. */
class TUIBarrageModel(val message: String, var isDanmu: Boolean = false) {
    val extInfo: MutableMap<String, Any?> = HashMap()
    var htmlContent: String? = null
    var dress: String? = null
}
