/*
 * Hears how a barrage send ended, with the code, a message text and the model that was sent.
 */
package com.tencent.qcloud.tuikit.tuibarrage.view

import com.tencent.qcloud.tuikit.tuibarrage.model.TUIBarrageModel

interface ITUIBarrageListener {
    fun onSuccess(code: Int, msg: String, model: TUIBarrageModel)
    fun onFailed(code: Int, msg: String, model: TUIBarrageModel)
}
