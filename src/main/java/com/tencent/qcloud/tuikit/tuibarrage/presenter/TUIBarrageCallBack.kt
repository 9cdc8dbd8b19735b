package com.tencent.qcloud.tuikit.tuibarrage.presenter

import com.tencent.qcloud.tuikit.tuibarrage.model.TUIBarrageModel

interface TUIBarrageCallBack {
    /** The server's verdict on a message about to be sent: code 0 lets it go with [model] filled in. */
    interface ActionCallback {
        fun onCallback(code: Int, model: TUIBarrageModel)
    }
}
