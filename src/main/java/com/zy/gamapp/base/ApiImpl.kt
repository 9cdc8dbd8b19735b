/*
 * Implements AppApi for this app by handing each call to app-side pieces: dialogs from
 * DialogHelper and XPopup, activities started by Intent, PointReporter for events, EventBus,
 * ViewModels and repository singletons. Most methods are one-step delegations. The microphone
 * request is the one with a flow: it shows an explanation dialog, then asks for the permission
 * through PermissionUtils with a PermissionCallback that holds this instance and clears
 * permissionPending. Favourite stickers load through the activity-scoped ChatViewModel into
 * EmoticonCollectionManager, and red packet objects arrive as Any and are cast to the chat kit's
 * types.
 */
package com.zy.gamapp.base

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import api.AppApi
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.JsonObject
import com.lxj.xpopup.XPopup
import com.tencent.qcloud.tim.uikit.component.face.EmoticonCollectionManager
import com.tencent.qcloud.tim.uikit.component.face.EmoticonPackget
import com.tencent.qcloud.tim.uikit.eventbus.MessageEvent
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.RedPacketMsgBody
import com.zentetec.trtc.talk.room.ktx.toJson
import com.zy.gamapp.R
import com.zy.gamapp.dialogs.BaseXpopup
import com.zy.gamapp.family.Router
import com.zy.gamapp.helper.DialogHelper
import com.zy.gamapp.m.GamRepository
import com.zy.gamapp.network.LiveRequestHelper
import com.zy.gamapp.network.UrlHelper
import com.zy.gamapp.pvp.ChatViewModel
import com.zy.gamapp.redpackage.RedPacketDetailActivity
import com.zy.gamapp.redpackage.RedPacketStatusDialog
import com.zy.gamapp.redpackage.StyleRedPacketDialog
import com.zy.gamapp.ui.emoticon.EmoticonSearchBottomSheetFragment
import com.zy.gamapp.ui.mine.report.ReportActivity
import com.zy.gamapp.ui.mine.web.WebActivity
import com.zy.gamapp.utils.PermissionUtils
import com.zy.gamapp.utils.PointReporter
import com.zy.gamlib.base.constant.currentUserExt
import org.greenrobot.eventbus.EventBus
import pl.DiamondConfig
import constant.T_ImageSelect

class ApiImpl : AppApi {

    /**
     * Set to false by PermissionCallback on an explain result, on a granted request, or when the
     * settings dialog's callback runs; a failed request leaves it as it is.
     */
    var permissionPending = false

    override fun openWebPage(context: Context, url: String, title: String) {
        WebActivity.start(context, UrlHelper.formatUrl(url), title)
    }

    override fun showEmoticonSearchBottomSheet(requireActivity: FragmentActivity, text: String, block: (String) -> Unit) {
        val fragment = EmoticonSearchBottomSheetFragment()
        // The selected emoji reaches block as JSON, or as an empty string when the listener gets
        // null, so block never receives null.
        fragment.setOnEmojiSelectListener { emoji ->
            block.invoke(emoji?.toJson() ?: "")
        }
        fragment.setSearchText(text)
        fragment.show(requireActivity.supportFragmentManager, null)
    }

    override fun showPermissionDesDialog(context: Context?, permissions: Array<out String>?, title: String, content: String) {
        context?.let {
            DialogHelper.getInstance().showPermissionDesDialog(it, title, content, permissions)
        }
    }

    override fun dismissPermissionDesDialog() {
        DialogHelper.getInstance().dismissPermissionDesDialog()
    }

    override fun requestMicPermission(activity: AppCompatActivity, success: () -> Unit) {
        DialogHelper.getInstance().showPermissionDesDialog(activity, "麦克风权限说明", "上麦交流，需要您先允许麦克风权限。", PermissionUtils.MIC_PERMISSIONS)
        // The explanation dialog is shown before the request starts; the spread operator passes
        // each MIC_PERMISSIONS entry as its own vararg.
        PermissionUtils.requestPermissions(activity, PermissionCallback(activity, this, success), *PermissionUtils.MIC_PERMISSIONS)
    }

    /**
     * Holds the activity for the settings dialog and the ApiImpl whose permissionPending flag it
     * resets; success runs only from onRequestSuccess, before the flag is cleared.
     */
    private class PermissionCallback(
        private val activity: AppCompatActivity, private val impl: ApiImpl, private val success: () -> Unit
    ) : PermissionUtils.PermissionCallback {
        fun clearPermissionPending() {
            impl.permissionPending = false
        }

        override fun onExplainResult(deniedList: List<String>) {
            clearPermissionPending()
        }

        override fun onRequestSuccess() {
            success.invoke()
            clearPermissionPending()
        }

        override fun onRequestFail() {
            ToastUtils.showShort("上麦交流，需要您先允许麦克风权限")
        }

        override fun onForwardToSettings(deniedList: List<String>) {
            // Starts with a space so each label sits between spaces; trimming and turning each
            // space into 、 joins them. With RECORD_AUDIO in deniedList once, " 麦克风 " becomes
            // "麦克风"; twice gives "麦克风、麦克风"; with no RECORD_AUDIO the text is empty.
            var message = " "
            deniedList.forEach {
                if (it == Manifest.permission.RECORD_AUDIO) {
                    message += "麦克风 "
                }
            }
            // permissionPending is cleared only from the dialog's callback, not when the dialog is
            // shown.
            DialogHelper.getInstance().showPermissionDialog(activity, message.trim().replace(" ".toRegex(), "、")) {
                clearPermissionPending()
            }
        }
    }

    override fun logout() {

        // With no top activity, nothing happens.
        ActivityUtils.getTopActivity()?.let {
            DialogHelper.getInstance().logout(it)
        }
    }

    override fun showRechargeDialog(requireActivity: FragmentActivity) {
        DialogHelper.getInstance().showRechargeDialog(requireActivity, "LIVE", DiamondConfig.getConfig())
    }

    override fun postRefreshEvent(value1: Double, value2: Double, code: Int, reason: String) {
        // Every call posts the same MessageEvent code; none of the four arguments is put into the
        // event.
        EventBus.getDefault().post(MessageEvent(128))
    }

    override fun loadMyLikeEmoticons(requireActivity: FragmentActivity) {
        // The ViewModel is scoped to the activity, so fragments of that activity share it; the
        // answer goes to EmoticonPackageCallback below.
        ViewModelProvider(requireActivity)[ChatViewModel::class.java].getMyLikeEmoticonList(EmoticonPackageCallback(requireActivity))
    }

    override fun reportEvent(eventType: String, map: Map<String, Any>?) {
        PointReporter.reportEvent(eventType, map)
    }

    override fun reportCustomEvent(eventType: String, map: Map<String, Any>?) {
        PointReporter.reportCustomEvent(eventType, map)
    }

    override fun handleCustomData(time: Long, type: String, toJson: String) {
    }

    override fun showConfirmDialog(activity: AppCompatActivity, title: CharSequence, content: CharSequence, block: () -> Unit) {
        val xPopup = BaseXpopup(activity)
        xPopup.setContent(content.toString())
        xPopup.setTitle(title)
        xPopup.setCancelText("取消")
        xPopup.setCancelButtonBackground(R.drawable.zentetec_bg_cancel_btn3)
        xPopup.cancelTextColor = Color.parseColor("#333333")

        xPopup.setConfirmText("确认")

        // Called after the texts, colour and background are set on the popup.
        xPopup.updateButtons()
        xPopup.setOnBtnClickListener {
            // block runs from the popup's button click listener.
            block.invoke()
        }

        // Back presses and taps outside don't close the popup, so the user has to use its buttons.
        val builder = XPopup.Builder(activity)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .navigationBarColor(Color.BLACK)
            .asCustom(xPopup)
        builder.show()
    }

    override fun showRedPacketDialog(
        appCompatActivity: AppCompatActivity, redPacketMsgBody: Any, messageInfo: Any, index: Int, block: () -> Unit
    ) {
        // The interface declares both arguments as Any; anything other than a RedPacketMsgBody and
        // a MessageInfo throws ClassCastException here. index is not read.
        val msgBody = redPacketMsgBody as RedPacketMsgBody
        val msgInfo = messageInfo as MessageInfo
        // A red packet with a cover uses the styled dialog, and one without uses the status
        // dialog. Both run block once the packet is opened.
        if (msgBody.redPacketCover != null) {
            StyleRedPacketDialog(appCompatActivity, msgInfo).apply {
                show()
                setOnOpenedListener(block)
            }

        } else {
            RedPacketStatusDialog(appCompatActivity, msgInfo).apply {
                show()
                setOnOpenedListener(block)
            }
        }
    }

    override fun updateEventType(eventType: String) {
        PointReporter.currentEventType = eventType
    }

    override fun openRedPacketDetail(requireActivity: FragmentActivity, msgBody: String) {
        // The message body string goes to RedPacketDetailActivity unchanged, under the
        // "redpacketinfo" extra key.
        requireActivity.startActivity(Intent(requireActivity, RedPacketDetailActivity::class.java).putExtra("redpacketinfo", msgBody))
    }

    override fun getRepository(): Any {
        // Returned as Any, so callers must cast it to GamRepository.
        return GamRepository.getInstance()
    }

    override fun getImageSelectValue(): String {
        return T_ImageSelect.VALUE
    }

    override fun isJoinTalkLiveRoom(): Boolean {
        return Router.isInTalkLiveRoom()
    }

    override fun getJsonObject(map: Map<String, Any>?, code: Int): JsonObject {
        return LiveRequestHelper.getJsonObject(map, code)
    }

    override fun getJsonObject(key: String?, value: Any?, code: Int): JsonObject {
        return LiveRequestHelper.getJsonObject(key, value, code)
    }

    override fun openReport(requireActivity: AppCompatActivity, targetId: String?, sceneId: String, source: String) {
        requireActivity.startActivity(
            ReportActivity.createIntent(
                requireActivity, targetId, ReportActivity.REPORT_TYPE, sceneId, source
            )
        )
    }

    override fun isHideMyself(): Boolean {
        return currentUserExt.hideMyself
    }

    override fun isRoomConversationUnreadShow(block: (Boolean) -> Unit) {
        // block gets true if any conversation in the list has unRead above 0, and false for an
        // empty list or when all counts are 0; the whole list is always walked.
        ConversationManagerKit.getInstance().getRoomConversationList(53) { list ->
            var unreadShow = false
            list.forEach {
                if (it.unRead > 0) {
                    unreadShow = true
                }
            }
            block.invoke(unreadShow)
        }
    }

    /** The preload's answer fills the favourites that ChatViewModel answers from next time. */
    private class EmoticonPackageCallback(activity: FragmentActivity) : LiveRequestCallbackV2<EmoticonPackget>(activity) {
        override fun onSuccess(data: EmoticonPackget?) {
            EmoticonCollectionManager.load(data)
        }
    }
}
