/*
 * Backs a voice party screen with its popups and server requests. Most request methods launch a
 * coroutine that collects one flow from the shared repository. A `catch` turns a thrown error into
 * an error post on the caller's callback, and results go to that callback directly or through a
 * small forwarder object. The dialog fields keep the last party and share dialogs, so a second
 * call while one is showing does nothing. The barrage methods share the current user's free bullet
 * count: `attachBarrage` registers a listener that spends it and refreshes the input hint, and
 * `detachBarrage` removes that same listener.
 */
package com.zy.gamapp.ui.voiceroom

import android.content.Context
import android.graphics.Color
import android.util.ArrayMap
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.lxj.xpopup.XPopup
import com.tencent.liteav.login.UserInfo
import com.tencent.qcloud.tuikit.tuibarrage.model.TUIBarrageModel
import com.tencent.qcloud.tuikit.tuibarrage.presenter.TUIBarrageCallBack
import com.tencent.qcloud.tuikit.tuibarrage.view.ITUIBarrageListener
import com.tencent.qcloud.tuikit.tuibarrage.view.TUIBarrageSendView
import com.zy.gamapp.R
import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.base.LiveRequestCallbackV2
import com.zy.gamapp.dialogs.BaseXpopup
import com.zy.gamapp.interfaces.SceneType
import com.zy.gamapp.model.responseBean.BannerResponse
import com.zy.gamapp.model.responseBean.GiftResourceResponse
import com.zy.gamapp.model.responseBean.LiveRoomResponse
import com.zy.gamapp.model.responseBean.SendGiftResponse
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.LiveRequestHelper
import com.zy.gamapp.network.ResultCallback
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.responseBean.BaseResponse
import com.zy.gamapp.ui.live.dialog.ShareLiveDialog
import com.zy.gamapp.ui.voiceroom.bean.MetaData
import com.zy.gamapp.ui.voiceroom.bean.OnlineMembers
import com.zy.gamapp.ui.voiceroom.bean.RoomRecentMgs
import com.zy.gamapp.ui.voiceroom.bean.Users
import com.zy.gamapp.ui.voiceroom.bean.UsersBanTalk
import com.zy.gamapp.ui.voiceroom.bean.VoicePartyList
import com.zy.gamapp.ui.voiceroom.bean.VoicePartyResponse
import com.zy.gamapp.ui.voiceroom.bean.VoiceRoomInfo
import com.zy.gamapp.ui.voiceroom.dialog.VoiceInPartyDialog
import com.zy.gamlib.base.constant.currentUserExt
import com.zy.gamlib.base.live.SingleEventLiveData
import com.zy.gamlib.base.mvvm.vm.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.json.JSONObject

class VoicePartyViewModel:BaseViewModel() {
    /**
     * One repository instance serves every request this view model starts, so all methods go
     * through the same object for its lifetime.
     */
    val repository: VoicePartyRepository = VoicePartyRepository()
    /**
     * Holds the most recently created party dialog; `showVoicePartyDialog` reads it only to skip a
     * second show while it is still visible.
     */
    var voiceInPartyDialog: VoiceInPartyDialog? = null
    var shareLiveDialog: ShareLiveDialog? = null
    val bannerLiveData = SingleEventLiveData<BannerResponse>()
    /**
     * When true, `seatOperation` and `applyTakeSeat` return at once, sending no request and
     * posting nothing to their callbacks.
     */
    var requestLocked: Boolean = false
    /**
     * Kept so `detachBarrage` can remove exactly the listener instance that `attachBarrage`
     * registered.
     */
    var barrageListener: ITUIBarrageListener? = null


    /**
     * 展示派对详情页面
     */
    fun showVoicePartyDialog(context: Context, voicePartyInfo: VoicePartyList) {
        // A dialog that exists but is no longer shown does not block; the method then builds a
        // fresh dialog and replaces the reference.
        if (voiceInPartyDialog != null && voiceInPartyDialog?.isShow == true) {
            return
        }
        // The party info is set on the dialog before `XPopup` shows it, so the dialog has its data
        // when it first appears.
        voiceInPartyDialog = VoiceInPartyDialog(context)
        voiceInPartyDialog?.setVoicePartyList(voicePartyInfo)
        XPopup.Builder(context)
            .navigationBarColor(Color.BLACK)
            .asCustom(voiceInPartyDialog)
            .show()
    }



    /**
     * 展示分享界面
     */
    fun showShareDialog(
        context: Context?, downloadUrl: String, anchorName: String, anchorHeader: String?, anchorId: String
    ) {
        if (shareLiveDialog != null && shareLiveDialog!!.isShowing) {
            return
        }
        // The context must not be null here, since the new dialog is built from it; the earlier
        // guard only skips while a previous share dialog is still showing.
        shareLiveDialog = ShareLiveDialog(context!!)
        shareLiveDialog!!.setDialogTitle("分享派对，大家一起玩~")
        shareLiveDialog!!.setPartyShare(true)
        shareLiveDialog!!.setAnchorName(anchorName)
        shareLiveDialog!!.setAnchorId(anchorId)
        shareLiveDialog!!.setDownloadUrl(downloadUrl)
        shareLiveDialog!!.setSceneType(SceneType.PARTY)
        shareLiveDialog?.addShareItem(R.mipmap.zentetec_ic_share_friend, "私信好友", "friend_item")
        shareLiveDialog?.addShareItem(R.mipmap.zentetec_ic_share_family, "我的家族", "family_item")
        // The title, content, summary and text get the same formatted values in both branches.
        // Only a share by the anchor themselves, whose id equals the logged-in user's id, also
        // sets the anchor tip.
        if (anchorId == UserInfo.getInstance().userId) {
            shareLiveDialog!!.setAnchorTip("主播分享到其他应用，可能会因离开而黑屏哦~")
            shareLiveDialog!!.setShareTitle(String.format("%s的派对", anchorName))
            shareLiveDialog!!.setShareContent(
                String.format(
                    "%s的派对也太有意思了~还等什么呢，快来%s一起玩！", anchorName, AppUtils.getAppName()
                )
            )
            shareLiveDialog!!.setShareSummary(
                String.format(
                    "%s的派对也太有意思了~还等什么呢，快来%s一起玩！", anchorName, AppUtils.getAppName()
                )
            )
            shareLiveDialog!!.setShareText(
                String.format(
                    "%s的派对也太有意思了~还等什么呢，快来%s一起玩！", anchorName, AppUtils.getAppName()
                )
            )
        } else {
            shareLiveDialog!!.setShareTitle(String.format("%s的派对", anchorName))
            shareLiveDialog!!.setShareContent(
                String.format(
                    "%s的派对也太有意思了~还等什么呢，快来%s一起玩！", anchorName, AppUtils.getAppName()
                )
            )
            shareLiveDialog!!.setShareSummary(
                String.format(
                    "%s的派对也太有意思了~还等什么呢，快来%s一起玩！", anchorName, AppUtils.getAppName()
                )
            )
            shareLiveDialog!!.setShareText(
                String.format(
                    "%s的派对也太有意思了~还等什么呢，快来%s一起玩！", anchorName, AppUtils.getAppName()
                )
            )
        }
        // Shown only after every setter and both share items have been applied, so the dialog
        // opens fully configured.
        shareLiveDialog!!.show()
    }

    fun getCurrentBanner(): BannerResponse? {
        // Returns the last banner posted by `getBannerData`, or null before any non-null banner
        // data has arrived. Because the post is asynchronous, it can still be null right after a
        // request succeeds.
        return bannerLiveData.value
    }

    /**
     * 超过指定长度时截断并追加省略号
     */
    fun ellipsize(content: String, length: Int): String {
        // Returns the content unchanged for a negative length or when it already fits. For
        // example, "abc" with length 3 stays "abc", and any content with length -1 is returned as
        // is.
        if (length < 0 || content.length <= length) {
            return content
        }
        // Keeps the first `length` characters and appends three dots. For example, "abcdef" with
        // length 3 gives "abc...", and "ab" with length 0 gives just "...".
        return content.subSequence(0, length).toString() + "..."
    }

    fun getBlackList(page: Int, liveRequestCallback: LiveRequestCallback<Users>) {
        viewModelScope.launch {
            // The catch only sees exceptions thrown upstream of it. An exception thrown inside
            // the forwarder is not routed to the error handler.
            repository.getBlackList(page).catch {
                blackListError(liveRequestCallback, it)
            }.collect(BlackListResponseForwarder(liveRequestCallback))
        }
    }
    /**
     * Reads the count straight from `currentUserExt`, so it reflects any earlier call to
     * `consumeFreeBulletMsg`.
     */
    fun getFreeBulletCount(): Int {
        return currentUserExt.leftFreeBulletMsgCount
    }
    fun consumeFreeBulletMsg(): Int {
        // The count is decremented only while positive, so it never drops below zero here. A count
        // of 1 becomes 0 and returns 0; a count of 0 stays 0 and returns 0.
        if (currentUserExt.leftFreeBulletMsgCount > 0) {
            currentUserExt.leftFreeBulletMsgCount--
        }
        return currentUserExt.leftFreeBulletMsgCount
    }


    fun getBanTalkList(partyId: Long, page: Int,
        liveRequestCallback: LiveRequestCallback<UsersBanTalk>) {
        viewModelScope.launch {
            repository.getBanTalkList(partyId, page).catch {
                banTalkListError(liveRequestCallback, it)
            }.collect(BanTalkListResponseForwarder(liveRequestCallback))
        }
    }

    fun getManagerList(partyId: Long, page: Int, liveRequestCallback: LiveRequestCallback<Users>) {
        viewModelScope.launch {
            repository.getManagerList(partyId, page).catch {
                // A thrown error is posted with the fixed code -1000 and the message `HttpManager`
                // gives for the throwable. Several methods below use the same pair, while others
                // pass the throwable to a named handler instead.
                liveRequestCallback.postValue(-1000, HttpManager.getErrorMessage(it))
            }.collect { liveRequestCallback.postValue(it) }
        }
    }

    /**
     * 送礼
     */
    fun sendGift(
        sendGiftParam: JSONObject, liveRequestCallback: LiveRequestCallbackV2<SendGiftResponse>
    ) {
        // The flow is collected inside a launch on Dispatchers.IO; the collector and the error
        // handler post to the callback, so it runs on the main thread. The same holds for every
        // method launched with Dispatchers.IO.
        viewModelScope.launch(Dispatchers.IO) {
            repository.sendGift(sendGiftParam).catch {
                SendGiftErrorHandler(liveRequestCallback).onError(it)
            }.collect(SendGiftCollector(liveRequestCallback))
        }
    }

    /**
     * 送道具礼物
     */
    fun sendPropGift(sendGiftParam: JSONObject, callback: LiveRequestCallbackV2<SendGiftResponse>) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.sendPropGift(sendGiftParam).catch {
                SendPropGiftErrorHandler(callback).onError(it)
            }.collect(SendPropGiftCollector(callback))
        }
    }

    /**
     * The page defaults to 1, so callers that omit it get the first page.
     */
    fun getPartyList(page: Int = 1,
        callback: LiveRequestCallback<VoicePartyResponse>) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.getPartyList(page).catch {
                callback.postValue(-1000, HttpManager.getErrorMessage(it))
            }.collect { callback.postValue(it) }
        }
    }

    fun seatOperation(opType: String, partyId: Long, operateMikeRequestCallback: LiveRequestCallback<Empty>) {
        // The lock is checked before launching, so while it is set no seat request is sent and the
        // callback receives nothing.
        if (requestLocked) {
            return
        }
        viewModelScope.launch {
            repository.seatOpt(opType, partyId).catch {
                SeatOptErrorHandler(operateMikeRequestCallback)(this, it)
            }.collect(SeatOptCollector(operateMikeRequestCallback))
        }
    }

    /**
     * 请求在线成员列表
     */
    fun getOnlineUserList(roomId: String,
        partyId: Long, page: Int = 1, liveRequestCallback: LiveRequestCallback<OnlineMembers>
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.getOnlineUserList(roomId, partyId, page).catch {
                liveRequestCallback.postValue(-1000, HttpManager.getErrorMessage(it))
            }.collect { liveRequestCallback.postValue(it) }
        }
    }

    /**
     * 上麦
     */
    fun applyTakeSeat(
        partyId: Long, applyForMicRequestCallback: LiveRequestCallbackV2<Empty>
    ) {
        if (requestLocked) {
            return
        }
        viewModelScope.launch {
            repository.applyTakeSeatEvent(partyId).catch {
                applyForMicRequestCallback.postValue(-1000, HttpManager.getErrorMessage(it))
            }.collect { applyForMicRequestCallback.postValue(it) }
        }
    }

    fun getFamilyPartyList(page: Int = 1, liveRequestCallback: LiveRequestCallback<VoicePartyResponse>) {
        viewModelScope.launch(Dispatchers.IO) {
            // The second argument is fixed at 1 for every page requested.
            repository.getFamilyPartyList(page, 1).catch {
                familyPartyListError(liveRequestCallback, it)
            }.collect { liveRequestCallback.postValue(it) }
        }
    }

    /**
     * 请求所有礼物资源
     */
    fun getGiftData(anchorId: String, liveRequestCallback: LiveRequestCallbackV2<GiftResourceResponse>) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.getGiftData(anchorId).catch {
                liveRequestCallback.postValue(-1000, HttpManager.getErrorMessage(it))
            }.collect { liveRequestCallback.postValue(it) }
        }
    }

    fun showPaymentPopup(tuiBarrageSendView: TUIBarrageSendView, view: View) {
        // The popup is attached to whatever activity is on top when the call is made, not to a
        // context passed in by the caller.
        val dialog = BaseXpopup(ActivityUtils.getTopActivity())
        dialog.title = "每条弹幕消息需要您支付2钻石"
        dialog.content = "（后续不在提醒）"
        dialog.confirmText = "确认"
        dialog.cancelText = "取消"
        dialog.setOnBtnClickListener(object : BaseXpopup.OnBtnClickListener {

            override fun onConfirm() {
                // The flag is stored in a per-user preferences file named after the user id plus
                // "_config", so each account keeps its own choice.
                val noPromptSpUtils = SPUtils.getInstance(UserInfo.getInstance().userId.toString() + "_config")
                noPromptSpUtils.put("isShowDanmuAlert", true)
                updateBarrageHint(tuiBarrageSendView)
                // The confirm action runs on the main thread inside `viewModelScope`, after the
                // flag is saved and the hint is refreshed.
                viewModelScope.launch(Dispatchers.Main) {
                    PaymentConfirmAction(view).run()
                }
            }

            override fun cancel() {
                // Cancelling turns the danmu switch back off, so declining the payment leaves the
                // barrage in its unpaid state.
                tuiBarrageSendView.switchDanButton.setChecked(false, false)
            }
        })
        // Back presses and outside touches do not dismiss the popup, so it closes only through
        // confirm or cancel, and one of the two handlers always runs.
        XPopup.Builder(ActivityUtils.getTopActivity()).dismissOnBackPressed(false).dismissOnTouchOutside(false).navigationBarColor(
                Color.BLACK
            ).asCustom(dialog).show()
    }

    fun updateBarrageHint(view: TUIBarrageSendView) {
        val freeBulletCount = getFreeBulletCount()
        // With no free messages left, the hint shows the per-message price; otherwise it shows the
        // remaining count, for example 3 gives "当前可免费发送3次".
        if (freeBulletCount <= 0) {
            view.mEditText.hint = "派对弹幕，2钻石/条"
        } else {
            view.mEditText.hint = "当前可免费发送" + freeBulletCount + "次"
        }
    }

    fun getPartyOwnerInfo(liveRequestCallback: LiveRequestCallback<VoiceRoomInfo>) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.getPartyOwnerInfo().catch {
                liveRequestCallback.postValue(-1000, HttpManager.getErrorMessage(it))
            }
                .collect { liveRequestCallback.postValue(it) }
        }
    }

    /**
     * 在TUIBarrageSendView里面发送的弹幕返回
     */
    fun attachBarrage(tuiBarrageSendView: TUIBarrageSendView, tvSendView: View?) {
        // Each call creates a new listener and overwrites the field. A listener from an earlier
        // call is not removed here, only by `detachBarrage` while it is still the stored one.
        barrageListener = object : ITUIBarrageListener {

            override fun onSuccess(code: Int, msg: String, model: TUIBarrageModel) {
                // Only successful danmu messages spend a free count and refresh the hint; other
                // messages and every failure leave the count unchanged.
                if (model.isDanmu) {
                    consumeFreeBulletMsg()
                    updateBarrageHint(tuiBarrageSendView)
                }
            }

            override fun onFailed(code: Int, msg: String, model: TUIBarrageModel) {
            }
        }
        tuiBarrageSendView.setBarrageListener(barrageListener)
        // The switch listener is installed inside the send view's create callback and receives
        // this view model along with the optional send view.
        tuiBarrageSendView.listenerCreate { _ ->
            tuiBarrageSendView.switchDanButton.setOnCheckedChangeListener(
                BarrageDanSwitchListener(tuiBarrageSendView, this, tvSendView)
            )
            false
        }
    }

    fun detachBarrage(tuiBarrageSendView: TUIBarrageSendView) {
        // Copying the field to a local first lets the null check and the removal use the same
        // instance. A second call, or a call without a prior attach, does nothing.
        val listener = barrageListener
        if (listener != null) {
            tuiBarrageSendView.removeBarrageListener(listener)
            barrageListener = null
        }
    }

    fun likeOwner(partyOwner: Long, partyId: Long, interestType: Int, callback: LiveRequestCallbackV2<Empty>) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.likeOwner(partyOwner.toString(), partyId, interestType).catch {
                LikeOwnerErrorHandler(callback)(this, it)
            }.collect(LikeOwnerEmitter(callback))
        }
    }

    /**
     * 喜欢用户
     */
    fun likeUser(lifecycleOwner: LifecycleOwner?, toUserId: Long) {
        // The liker is always the logged-in user from `UserInfo`, and the target is the id passed
        // in.
        val param = ArrayMap<String, Any>()
        param["userId"] = UserInfo.getInstance().userId
        param["targetUserId"] = toUserId
        param["likeType"] = 1
        // likeUser and likeUserFromRoom build the same parameters, with the current user as the
        // liker and a likeType of 1, and send them as the like (18; 19 is the unblock request).
        // They differ only in the callback used.
        LiveRequestHelper.request(
            lifecycleOwner, 18, "userLike", param,
            likeUserCallback()
        )
    }

    /**
     * 请求用户卡片数据
     */
    fun getUserCardData(
        lifecycleOwner: LifecycleOwner,
        toUserId: String,
        partyId: String,
        liveRequestCallback: ResultCallback<BaseResponse<*>>
    ) {
        // The user card request is started on the main thread (it watches the owner's
        // lifecycle); its answer reaches the callback on the main thread.
        viewModelScope.launch {
            UserCardDataRequest(toUserId, partyId, lifecycleOwner, liveRequestCallback)()
        }
    }

    fun updatePartyType(partyId: Long, type: Int, liveRequestCallback: LiveRequestCallback<Empty>) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.updatePartyType(partyId, type).catch {
                liveRequestCallback.postValue(-1000, HttpManager.getErrorMessage(it))
            }.collect { liveRequestCallback.postValue(it) }
        }
    }

    /**
     * 喜欢用户
     */
    fun likeUserFromRoom(lifecycleOwner: LifecycleOwner, toUserId: Long) {
        val param = ArrayMap<String, Any>()
        param["userId"] = UserInfo.getInstance().userId
        param["targetUserId"] = toUserId
        param["likeType"] = 1
        LiveRequestHelper.request(
            lifecycleOwner, 18, "userLike", param,
            likeUserFromRoomCallback()
        )
    }

    fun getRoomMetadataByAdmin(partyId: Long,
        key: String, liveRequestCallbackV2: LiveRequestCallbackV2<MetaData>
    ) {
        viewModelScope.launch {
            repository.getRoomMetadataByAdmin(partyId, key).catch {
                RoomMetadataErrorHandler(liveRequestCallbackV2)(this, it)
            }.collect(RoomMetadataEmitter(liveRequestCallbackV2))
        }
    }

    fun setRoomMetadataByAdmin(partyId: Long, key: String, value: String,
        liveRequestCallbackV2: LiveRequestCallbackV2<Empty>
    ) {
        viewModelScope.launch {
            repository.setRoomMetadataByAdmin(partyId, key, value).catch {
                SetRoomMetadataErrorHandler(liveRequestCallbackV2).onError(it)
            }.collect(SetRoomMetadataCollector(liveRequestCallbackV2))
        }
    }

    fun enterParty(partyId: Long, liveRequestCallbackV2: LiveRequestCallbackV2<VoiceRoomInfo>) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.enterParty(partyId).catch {
                enterPartyError(liveRequestCallbackV2, it)
            }.collect(EnterPartyResponseForwarder(liveRequestCallbackV2))
        }
    }

    fun enterMessage(
        roomId: String, joinSource: Int, sourceUserId: String,
        callback: LiveRequestCallback<Empty>
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.enterMessage(roomId, joinSource, sourceUserId).catch {
                enterMessageError(callback, it)
            }.collect(EnterMessageResponseForwarder(callback))
        }
    }

    fun createVoiceParty(partyType: Int, liveRequestCallback: LiveRequestCallback<VoiceRoomInfo>) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.createVoiceParty(partyType).catch {
                liveRequestCallback.postValue(-1000, HttpManager.getErrorMessage(it))
            }
                .collect { liveRequestCallback.postValue(it) }
        }
    }

    fun createZegoVoiceParty(partyId: Int, source: Int,
        liveRequestCallback: LiveRequestCallback<VoiceRoomInfo>
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The view model itself is passed to the request function, which runs on
            // `Dispatchers.IO` inside `viewModelScope`.
            createZegoVoicePartyRequest(partyId, this@VoicePartyViewModel, source, liveRequestCallback)
        }
    }

    fun getLikerList(liveRequestCallback: LiveRequestCallback<LiveRoomResponse>) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.getLikerList().catch {
                liveRequestCallback.postValue(-1000, HttpManager.getErrorMessage(it))
            }.collect { liveRequestCallback.postValue(it) }
        }
    }

    fun removeFromBlackList(toUserId: String, liveRequestCallback: LiveRequestCallback<Empty>) {
        viewModelScope.launch {
            repository.operateBlackList(toUserId, 2).catch {
                BlackListRemovalErrorHandler(liveRequestCallback)(this, it)
            }.collect(BlackListRemovalEmitter(liveRequestCallback))
        }
    }

    fun getBannerData(type: Int, liveRequestCallback: LiveRequestCallback<BannerResponse>) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.getBannerData(type).catch {
                bannerDataError(liveRequestCallback, it)
            }.collect {
                // The loaded banners also become the current banner (getCurrentBanner).
                it.data?.let { banner -> bannerLiveData.postValue(banner) }
                // The forwarder receives the full response even when its data is null; in that
                // case the stored current banner keeps its previous value.
                BannerDataResponseForwarder(liveRequestCallback).emit(it)
            }
        }
    }

    fun searchMyParty(liveRequestCallback: LiveRequestCallback<VoicePartyList>) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.searchMyParty().catch {
                MyPartySearchErrorHandler(liveRequestCallback)(this, it)
            }.collect(MyPartySearchEmitter(liveRequestCallback))
        }
    }

    fun loadRoomHistory(roomId: String,
        liveRequestCallbackV2: LiveRequestCallbackV2<RoomRecentMgs>
    ) {
        viewModelScope.launch {
            repository.loadRoomHistory(roomId).catch {
                RoomHistoryErrorHandler(liveRequestCallbackV2)(this, it)
            }.collect(RoomHistoryEmitter(liveRequestCallbackV2))
        }
    }

    fun shareRoom(
        partyId: Long?, shareType: Int, toUserIdList: List<Long>?, familyId: Int,
        callback: LiveRequestCallbackV2<Empty>
    ) {
        // A `partyId` of null is put into the map as is; the other keys are added only when their
        // conditions hold.
        val param = ArrayMap<String, Any?>()
        param["partyId"] = partyId
        // A `shareType` of zero or below is left out of the request entirely.
        if (shareType > 0) {
            param["shareType"] = shareType
        }
        // shareType 分享类型：1.分享给好友 2.分享给家族
        val sharedFriend = (shareType == 1 && toUserIdList != null && toUserIdList.isNotEmpty())
        val sharedFamily = (shareType == 2 && familyId > 0)
        // Exactly one target is added at most. For example, type 1 with the list [5, 7] adds
        // `toUserIdList`, type 2 with family 12 adds `familyId`, and type 2 with family 0 adds no
        // target.
        if (sharedFriend) {
            param["toUserIdList"] = toUserIdList
        } else if (sharedFamily) {
            param["familyId"] = familyId
        }
        viewModelScope.launch(Dispatchers.IO) {
            // The map is turned into a `JSONObject` only here, after all conditional keys have
            // been set.
            repository.shareRoom(JSONObject(param)).catch {
                ShareRoomErrorHandler(callback).onError(it)
            }.collect(ShareRoomCollector(callback))
        }
    }

    fun sendPartyMessage(
        barrageModel: TUIBarrageModel,
        atUserValue: String?, partyId: String?, isAnchor: Boolean,
        actionCallback: TUIBarrageCallBack.ActionCallback
    ) {
        // Collected on the main thread: the collector fills the model from the server's answer
        // and calls back, or toasts the refusal.
        viewModelScope.launch {
            repository.sendPartyMessage(barrageModel, atUserValue, partyId).catch {
                SendPartyMessageErrorHandler(barrageModel, actionCallback).onError(it)
            }.collect(SendPartyMessageCollector(isAnchor, barrageModel, actionCallback))
        }
    }

    fun endParty(partyId: Long, roomId: String, anchorId: String,
        liveRequestCallback: LiveRequestCallback<VoiceRoomInfo>
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.endParty(partyId, roomId, anchorId).catch {
                liveRequestCallback.postValue(-1000, HttpManager.getErrorMessage(it))
            }
                .collect(EndPartyResponseForwarder(liveRequestCallback))
        }
    }

    /**
     *  在GlobalScope中发起结束请求，不随ViewModel销毁而取消
     */
    fun endPartyOnIo(partyId: Long, roomId: String, anchorId: String,
        liveRequestCallback: LiveRequestCallback<VoiceRoomInfo>
    ) {
        // Same request and forwarder as `endParty`, but since `GlobalScope` is not tied to the
        // view model, the callback can still receive the result after the view model is cleared.
        GlobalScope.launch(Dispatchers.IO) {
            repository.endParty(partyId, roomId, anchorId).catch {
                liveRequestCallback.postValue(-1000, HttpManager.getErrorMessage(it))
            }
                .collect(EndPartyResponseForwarder(liveRequestCallback))
        }
    }

    fun endPartyData(partyId: Long, liveRequestCallback: LiveRequestCallback<VoiceRoomInfo>) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.endPartyData(partyId).catch {
                endPartyDataError(liveRequestCallback, it)
            }
                .collect(EndPartyDataResponseForwarder(liveRequestCallback))
        }
    }

    fun syncSeat(userId: String, roomId: String, callback: LiveRequestCallback<Empty>) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.syncSeat(userId, roomId).catch {
                callback.postValue(-1000, HttpManager.getErrorMessage(it))
            }.collect { callback.postValue(it) }
        }
    }

    fun uploadPartyOnlineTime(roomId: String, dataNum: Int, callback: LiveRequestCallbackV2<Empty>) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.uploadPartyOnlineTime(roomId, dataNum).catch {
                callback.postValue(-1000, HttpManager.getErrorMessage(it))
            }.collect { callback.postValue(it) }
        }
    }

    fun updateRoomInfo(auditType: String, userId: String, content: String,
        liveRequestCallback: LiveRequestCallback<Empty>
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.updateRoomInfo(auditType, userId, content).catch {
                liveRequestCallback.postValue(-1000, HttpManager.getErrorMessage(it))
            }.collect { liveRequestCallback.postValue(it) }
        }
    }


    fun getRecentParty(liveRequestCallback: LiveRequestCallback<VoicePartyResponse>) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.getRecentParty().catch {
                liveRequestCallback.postValue(-1000, HttpManager.getErrorMessage(it))
            }
                .collect(RecentPartyEmitter(liveRequestCallback))
        }
    }

}
