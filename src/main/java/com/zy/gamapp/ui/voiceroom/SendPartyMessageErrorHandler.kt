package com.zy.gamapp.ui.voiceroom

import com.tencent.qcloud.tuikit.tuibarrage.model.TUIBarrageModel
import com.tencent.qcloud.tuikit.tuibarrage.presenter.TUIBarrageCallBack

internal class SendPartyMessageErrorHandler(
    private val model: TUIBarrageModel,
    private val callback: TUIBarrageCallBack.ActionCallback
) {

    /**
     * Reports any thrown failure to the callback as code -1000, with no toast.
     */
    suspend fun onError(@Suppress("UNUSED_PARAMETER") e: Throwable) {
        callback.onCallback(-1000, model)
    }
}
