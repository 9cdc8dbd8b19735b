/*
 * Handles each response to a sent message. A non-zero result code shows the server's resultInfo as
 * a short toast and stops there. Otherwise the response data is copied into the barrage model's
 * extInfo map and content fields, and the model is handed to the callback with code 0.
 */
package com.zy.gamapp.ui.voiceroom

import com.tencent.qcloud.tuicore.util.ToastUtil
import com.tencent.qcloud.tuikit.tuibarrage.model.TUIBarrageModel
import com.tencent.qcloud.tuikit.tuibarrage.presenter.TUIBarrageCallBack
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamapp.ui.live.bean.LiveSendMsgResponse
import com.zy.gamlib.base.constant.currentUserExt
import kotlinx.coroutines.flow.FlowCollector

internal class SendPartyMessageCollector(
    private val withAnchorLevel: Boolean,
    private val model: TUIBarrageModel,
    private val callback: TUIBarrageCallBack.ActionCallback
) : FlowCollector<GamResponse<LiveSendMsgResponse>> {

    override suspend fun emit(value: GamResponse<LiveSendMsgResponse>) {
        if (value.resultCode != 0) {
            ToastUtil.toastShortMessage(value.resultInfo)
            return
        }
        // A success with null data returns silently; like the error path, it never calls the
        // callback.
        val data = value.data ?: return
        if (withAnchorLevel) {
            model.extInfo.put("anchorValue", data.anchorLevel)
        }
        model.extInfo.put("richValue", data.richLevel)
        model.extInfo.put("role", data.role)
        model.extInfo.put("guard", data.wishRuler)
        model.extInfo.put("fansLevel", data.fansLevel)
        model.extInfo.put("fansName", data.fansName)
        model.extInfo.put("fansStatus", data.fansStatus)
        model.extInfo.put("fansStyle", data.fansStyle)
        // These two come from the current user rather than the response, and are stored as
        // strings.
        model.extInfo.put("cardNobleLevel", "" + currentUserExt.maxCardLevel)
        model.extInfo.put("hideMyself", "" + currentUserExt.hideMyself)
        model.htmlContent = data.htmlContent
        model.dress = data.decorateResources
        callback.onCallback(0, model)
    }
}
