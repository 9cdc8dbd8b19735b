package com.zy.gamapp.ui.voiceroom

import android.view.View
import android.widget.CompoundButton
import com.blankj.utilcode.util.SPUtils
import com.tencent.liteav.login.UserInfo
import com.tencent.qcloud.tuikit.tuibarrage.view.TUIBarrageSendView

/**
 * The danmu switch: turning it on shows the price (or the free sends left); with no free send
 * left and the price not yet confirmed, the paid-danmu prompt comes up.
 */
internal class BarrageDanSwitchListener(
    private val view: TUIBarrageSendView,
    private val viewModel: VoicePartyViewModel,
    private val tvSendView: View?
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (!isChecked) {
            view.mEditText.hint = "说点什么..."
            return
        }
        viewModel.updateBarrageHint(view)
        val confirmed = SPUtils.getInstance(UserInfo.getInstance().userId.toString() + "_config")
            .getBoolean("isShowDanmuAlert", false)
        if (viewModel.getFreeBulletCount() <= 0 && !confirmed && tvSendView != null) {
            viewModel.showPaymentPopup(view, tvSendView)
        }
    }
}
