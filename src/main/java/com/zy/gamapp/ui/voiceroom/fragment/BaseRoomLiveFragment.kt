/*
 * Runs a voice party room in steps. onViewCreated reads the arguments and wires the views, then
 * enterParty asks the server to enter; onEntered stores the room info, sends the entry message and
 * creates a ZegoRoomEngineImpl, and once the engine is in the room the seats and recent messages
 * load. Every seat action ends in refreshSeats, which refetches the list into `seats` and redraws
 * it. Chat goes through the server first, then to the other users as an engine custom message,
 * which onReceiveCustomMessage shows. Leaving goes through quitRoom, which the `joined` flag lets
 * run once even though three paths call it.
 */
package com.zy.gamapp.ui.voiceroom.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMGroupManager
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.liteav.login.UserInfo
import com.tencent.qcloud.tuikit.tuibarrage.model.TUIBarrageModel
import com.tencent.qcloud.tuikit.tuibarrage.view.ITUIBarrageListener
import com.tencent.qcloud.tuikit.tuibarrage.view.TUIBarrageSendView
import com.zentetec.trtc.talk.room.common.CommonDefine
import com.zentetec.trtc.talk.room.common.RoomDefine
import com.zentetec.trtc.talk.room.vm.RoomViewModel
import com.zentetec.trtc.talk.room.zego.internal.StreamManager
import com.zentetec.trtc.talk.room.zego.roomengine.ZegoRoomEngineImpl
import com.zy.gamapp.R
import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.base.LiveRequestCallbackV2
import com.zy.gamapp.dialogs.BaseXpopup
import com.zy.gamapp.family.Router
import com.zy.gamapp.model.responseBean.GiftResourceResponse
import com.zy.gamapp.model.responseBean.SendGiftResponse
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.ui.voiceroom.TalkLiveRoomActivity
import com.zy.gamapp.ui.voiceroom.VoicePartyViewModel
import com.zy.gamapp.ui.voiceroom.bean.OnlineMembers
import com.zy.gamapp.ui.voiceroom.bean.RoomRecentMgs
import com.zy.gamapp.ui.voiceroom.bean.VoiceRoomInfo
import com.zy.gamlib.base.constant.currentUserExt
import org.json.JSONObject

/**
 * The party room inside [TalkLiveRoomActivity]: enters the party (server, IM group, RTC room),
 * shows the seats and messages, and carries gifts, sharing, admin actions and leaving.
 */
class BaseRoomLiveFragment : Fragment(), RoomDefine.Observer {
    lateinit var partyViewModel: VoicePartyViewModel
    lateinit var roomViewModel: RoomViewModel
    /**
     * Null until onEntered runs. Actions reached before that go through `?.` or return early, so
     * they do nothing.
     */
    var roomEngine: ZegoRoomEngineImpl? = null
    var roomInfo: VoiceRoomInfo? = null
    /**
     * The last list drawn by showSeats. onSeatClick uses it to find the seat the user holds now.
     */
    var seats: List<RoomDefine.SeatInfo> = emptyList()
    /** The messages on show, oldest first. */
    val messages = ArrayList<String>()
    lateinit var barrageView: TUIBarrageSendView
    /**
     * Read from the arguments at first and replaced by the server's roomId once the party is
     * entered.
     */
    private var roomId = ""
    private var partyId = 0L
    private var isAnchor = false
    /**
     * Set in onEntered and cleared by quitRoom, so the exit steps run at most once per entry.
     */
    private var joined = false
    /**
     * elapsedRealtime base for the online-time report. Each report resets it, so later reports
     * count only the time since the last one.
     */
    private var enteredAt = 0L
    /**
     * Read anew each time as a string, so it can be compared with seat and member user ids.
     */
    private val me get() = UserInfo.getInstance().userId.toString()
    private lateinit var llSeats: ViewGroup
    private lateinit var llMessages: LinearLayout

    fun getRoomId(): String = roomId

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_base_room_live, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        roomId = args.getString(TalkLiveRoomActivity.EXTRA_ROOM_ID) ?: ""
        partyId = args.getLong(TalkLiveRoomActivity.EXTRA_PARTY_ID)
        isAnchor = args.getBoolean(TalkLiveRoomActivity.EXTRA_ROOM_ANCHOR)
        partyViewModel = ViewModelProvider(requireActivity())[VoicePartyViewModel::class.java]
        roomViewModel = ViewModelProvider(this)[RoomViewModel::class.java]
        llSeats = view.findViewById<ViewGroup>(R.id.llSeats)!!
        llMessages = view.findViewById<LinearLayout>(R.id.llMessages)!!
        barrageView = TUIBarrageSendView(requireContext())
        view.findViewById<FrameLayout>(R.id.flBarrage)!!.addView(barrageView)
        // Each barrage is sent through the server for this party. The listener below gets the
        // result.
        barrageView.sender = { model, cb -> partyViewModel.sendPartyMessage(model, null, partyId.toString(), isAnchor, cb) }
        barrageView.setBarrageListener(object : ITUIBarrageListener {
            override fun onSuccess(code: Int, msg: String, model: TUIBarrageModel) {
                // On success the line is shown locally and broadcast to the room with the keys
                // "name", "message" and "isDanmu", which onReceiveCustomMessage reads back.
                addMessage(UserInfo.getInstance().name, model.message, model.isDanmu)
                roomEngine?.sendCustomMessage(JSONObject().put("name", UserInfo.getInstance().name)
                    .put("message", model.message).put("isDanmu", model.isDanmu))
            }

            override fun onFailed(code: Int, msg: String, model: TUIBarrageModel) {}
        })
        // Paired with detachBarrage in onDestroyView.
        partyViewModel.attachBarrage(barrageView, barrageView.tvSend)
        view.findViewById<View>(R.id.btnGift)!!.setOnClickListener { openGiftPanel() }
        view.findViewById<View>(R.id.btnLikeOwner)!!.setOnClickListener { likeOwner() }
        view.findViewById<View>(R.id.btnShare)!!.setOnClickListener { share() }
        view.findViewById<View>(R.id.btnSeatMode)!!.setOnClickListener { openSeatAdmin() }
        view.findViewById<View>(R.id.tvOnline)!!.setOnClickListener { openOnlineMembers() }
        // Entering runs last, because onEntered writes into the views found above.
        enterParty()
    }

    private fun enterParty() {
        partyViewModel.enterParty(partyId, object : LiveRequestCallbackV2<VoiceRoomInfo>(this) {
            // A success with no body is treated as an empty VoiceRoomInfo.
            override fun onSuccess(data: VoiceRoomInfo?) = onEntered(data ?: VoiceRoomInfo())

            override fun onFailure(code: Int, msg: String?) {
                ToastUtils.showShort(msg)
                // If the server refuses the entry, the whole room screen closes.
                requireActivity().finish()
            }
        })
    }

    private fun onEntered(info: VoiceRoomInfo) {
        roomInfo = info
        roomId = info.roomId
        // The free-message count and card level are stored before the barrage hint is updated.
        currentUserExt.leftFreeBulletMsgCount = info.leftFreeBulletMsgCount
        currentUserExt.maxCardLevel = info.maxCardLevel
        partyViewModel.updateBarrageHint(barrageView)
        joined = true
        // A global flag, cleared again in quitRoom.
        Router.talkLiveRoomJoined = true
        enteredAt = SystemClock.elapsedRealtime()
        requireView().findViewById<TextView>(R.id.tvRoomName)!!.text = info.partyName
        requireView().findViewById<TextView>(R.id.tvOnline)!!.text = "${info.onlineNum}人在线"
        val from = requireArguments().getInt(TalkLiveRoomActivity.EXTRA_FROM)
        val shareUser = requireArguments().getString(TalkLiveRoomActivity.EXTRA_SHARE_USER) ?: ""
        partyViewModel.enterMessage(roomId, from, shareUser, LiveRequestCallback(this))
        // The engine is built for this user and party. It sends its events back to this fragment
        // through observer.
        val engine = ZegoRoomEngineImpl(me, partyId)
        engine.observer = this
        roomEngine = engine
        engine.enterRoom(roomId, object : RoomDefine.GetRoomInfoCallback {
            override fun onSuccess(roomId: String) {
                // A user already on a seat (the owner, seated at creation) is heard at once.
                refreshSeats { list -> if (list.any { it.userId == me }) engine.unmuteLocalAudio() }
                // History loads only after the engine has entered the room.
                loadHistory()
            }

            override fun onError(error: CommonDefine.Error, message: String?) = ToastUtils.showShort(message)
        })
    }

    /**
     * With no room info the role counts as 0. Role 1 or higher counts as admin.
     */
    private fun isAdmin() = (roomInfo?.role ?: 0) >= 1

    /**
     * `then` runs after the list is drawn and gets the same list. Nothing happens while there is
     * no engine.
     */
    fun refreshSeats(then: (List<RoomDefine.SeatInfo>) -> Unit = {}) {
        roomEngine?.getSeatList(object : RoomDefine.GetSeatListCallback {
            override fun onSuccess(list: List<RoomDefine.SeatInfo>) {
                showSeats(list)
                then(list)
            }
            override fun onError(error: CommonDefine.Error, message: String?) = ToastUtils.showShort(message)
        })
    }

    private fun showSeats(list: List<RoomDefine.SeatInfo>) {
        seats = list
        // `seats` is kept up to date even when the view is gone, so seat logic still sees the
        // current list.
        if (view == null) return
        llSeats.removeAllViews()
        list.forEach { seat ->
            val tv = TextView(requireContext())
            // A locked seat shows the lock text even when occupied. Otherwise it shows the user's
            // name, or for an empty seat a 1-based number: index 0 shows "1号麦".
            tv.text = if (seat.isLocked) "已锁" else seat.userName ?: "${seat.index + 1}号麦"
            tv.setTextColor(0xFFFFFFFF.toInt())
            tv.setPadding(16, 24, 16, 24)
            tv.setOnClickListener { onSeatClick(seat) }
            // Returning isAdmin leaves non-admin long presses unconsumed. For admins, a long press
            // toggles the seat's lock.
            tv.setOnLongClickListener {
                if (isAdmin()) roomEngine?.lockSeatByAdmin(seat.index, !seat.isLocked, refreshing())
                isAdmin()
            }
            llSeats.addView(tv)
        }
    }

    /**
     * Builds a fresh callback each time: on success it refetches the seats, on error it shows the
     * message.
     */
    private fun refreshing() = object : RoomDefine.ActionCallback {
        override fun onSuccess() = refreshSeats()
        override fun onError(error: CommonDefine.Error, message: String?) = ToastUtils.showShort(message)
    }

    fun onSeatClick(seat: RoomDefine.SeatInfo) {
        val engine = roomEngine ?: return
        // The seat this user holds now, if any.
        val mine = seats.firstOrNull { it.userId == me }
        when {
            seat.userId == me -> engine.leaveSeat(refreshing())
            seat.userId != null -> if (isAdmin()) showUserActions(seat.userId, seat.index)
            seat.isLocked -> ToastUtils.showShort("该麦位已锁")
            mine != null -> engine.moveToSeat(seat.index, refreshing())
            else -> engine.takeSeat(seat.index, object : RoomDefine.RequestCallback {
                override fun onAccepted(requestId: String, userId: String) = refreshSeats()
                override fun onError(requestId: String, userId: String, error: CommonDefine.Error, message: String?) =
                    ToastUtils.showShort(message)
            })
        }
    }

    /** The admin's actions on a user of the room. */
    fun showUserActions(userId: String, seatIndex: Int) {
        // Insertion order is kept, so the dialog's index `which` picks the matching action through
        // elementAt.
        val actions = linkedMapOf<String, () -> Unit>()
        // A seatIndex of -1 (from the online list) marks a user without a seat, so the off-seat
        // and ghost-mic entries are left out.
        if (seatIndex >= 0) actions["抱下麦"] = { roomEngine?.kickUserOffSeatByAdmin(seatIndex, userId, refreshing()) }
        // Mutes for 600 seconds. The next entry passes 0 to lift the mute.
        actions["禁言"] = { mute(userId, 600) }
        actions["解除禁言"] = { mute(userId, 0) }
        // Only the room owner can grant or remove admin rights.
        if (isAnchor) {
            actions["设为管理员"] = { changeRole(userId, 1) }
            actions["取消管理员"] = { changeRole(userId, 0) }
        }
        // The server is asked first. The engine removes the user only if the server succeeds.
        // Owner and admin use different server calls.
        actions["踢出房间"] = {
            val done: (com.zy.gamapp.network.model.GamResponse<Empty>) -> Unit = { response ->
                if (response.isSuccessful()) roomEngine?.kickRemoteUserOutOfRoom(userId, refreshing()) else ToastUtils.showShort(response.resultInfo)
            }
            if (isAnchor) roomViewModel.kickOutOfRoomEventV3(userId, partyId, done, { ToastUtils.showShort("网络异常") })
            else roomViewModel.kickOutOfRoomV2(userId, partyId, done, { ToastUtils.showShort("网络异常") })
        }
        actions["拉黑"] = { roomViewModel.addToBlackList(userId, { ToastUtils.showShort(it.resultInfo) }, { ToastUtils.showShort("网络异常") }) }
        // Offered only for a seated user who has no entry in StreamManager.
        if (seatIndex >= 0 && !StreamManager.contains(userId)) {
            actions["上报幽灵麦"] = { roomViewModel.reportGhostMic(userId, partyId, { ToastUtils.showShort(it.resultInfo) }, {}) }
        }
        AlertDialog.Builder(requireContext()).setTitle(userId).setItems(actions.keys.toTypedArray()) { _, which ->
            actions.values.elementAt(which)()
        }.show()
    }

    private fun mute(userId: String, seconds: Int) {
        // The server is asked first and the engine applies the mute only on success. The toast
        // always shows the server's resultInfo.
        roomViewModel.disableSendingMessageByAdmin(roomId, partyId, roomInfo?.ownerId ?: "", userId, seconds, { response ->
            if (response.isSuccessful()) roomEngine?.disableSendingMessageByAdmin(userId, seconds, null)
            ToastUtils.showShort(response.resultInfo)
        }, { ToastUtils.showShort("网络异常") })
    }

    private fun changeRole(userId: String, type: Int) {
        // Type 1 maps to the IM admin role; any other type maps to plain member.
        val imRole = if (type == 1) V2TIMGroupManager.V2TIM_GROUP_MEMBER_ROLE_ADMIN else V2TIMGroupManager.V2TIM_GROUP_MEMBER_ROLE_MEMBER
        val done: (com.zy.gamapp.network.model.GamResponse<Empty>) -> Unit = { response ->
            if (response.isSuccessful()) roomEngine?.changeUserRole(userId, imRole, null)
            ToastUtils.showShort(response.resultInfo)
        }
        val ownerId = roomInfo?.ownerId ?: ""
        // Granting and removing the role use different view-model calls. Both end in the same
        // `done`.
        if (type == 1) roomViewModel.changeUserRole(userId, partyId, ownerId, type, done, { ToastUtils.showShort("网络异常") })
        else roomViewModel.changeUserRoleOnIo(userId, partyId, ownerId, type, done, { ToastUtils.showShort("网络异常") })
    }

    /** Seat mode and seat applications (admins only). */
    private fun openSeatAdmin() {
        val engine = roomEngine ?: return
        // Non-admins get nothing from this button.
        if (!isAdmin()) return
        val items = arrayOf("自由上麦", "申请上麦", "上麦申请")
        AlertDialog.Builder(requireContext()).setItems(items) { _, which ->
            when (which) {
                0 -> engine.updateRoomSeatModeByAdmin(RoomDefine.SeatMode.FREE_TO_TAKE, refreshing())
                1 -> engine.updateRoomSeatModeByAdmin(RoomDefine.SeatMode.APPLY_TO_TAKE, refreshing())
                else -> engine.getSeatApplicationList(object : RoomDefine.RequestListCallback {
                    override fun onSuccess(list: List<RoomDefine.Request>) = showApplications(list)
                    override fun onError(error: CommonDefine.Error, message: String?) = ToastUtils.showShort(message)
                })
            }
        }.show()
    }

    /**
     * Tapping an application accepts it. Seat numbers are shown 1-based.
     */
    private fun showApplications(list: List<RoomDefine.Request>) {
        AlertDialog.Builder(requireContext()).setTitle("上麦申请")
            .setItems(list.map { "${it.userId} 申请${it.seatIndex + 1}号麦" }.toTypedArray()) { _, which ->
                roomEngine?.responseRemoteRequest(list[which].requestId, true, refreshing())
            }.show()
    }

    private fun openOnlineMembers() {
        // Asks only for page 1. The title shows the server's total.
        partyViewModel.getOnlineUserList(roomId, partyId, 1, object : LiveRequestCallback<OnlineMembers>(this) {
            override fun onSuccess(data: OnlineMembers?) {
                val users = data?.list.orEmpty()
                AlertDialog.Builder(requireContext()).setTitle("在线成员(${data?.total ?: 0})")
                    .setItems(users.map { it.nickName ?: it.userId }.toTypedArray()) { _, which ->
                        val userId = users[which].userId
                        // Admins get the actions menu without seat entries, and others follow the
                        // user. Tapping one's own entry does nothing.
                        if (isAdmin() && userId != me) showUserActions(userId, -1)
                        else if (userId != me) partyViewModel.likeUserFromRoom(this@BaseRoomLiveFragment, userId.toLong())
                    }.show()
            }
        })
    }

    private fun loadHistory() {
        partyViewModel.loadRoomHistory(roomId, object : LiveRequestCallbackV2<RoomRecentMgs>(this) {
            override fun onSuccess(data: RoomRecentMgs?) {
                // Lines are appended in the order the server returns them.
                data?.list?.forEach { addMessage(it.nickName ?: it.userId, it.content, it.isDanmu) }
            }
        })
    }

    /**
     * Builds the display line, e.g. ("A", "hi", true) gives "[弹幕] A：hi". The line always goes into
     * `messages`, and is drawn only while the view exists.
     */
    fun addMessage(name: String?, content: String, isDanmu: Boolean) {
        val line = (if (isDanmu) "[弹幕] " else "") + "$name：$content"
        messages.add(line)
        if (view == null) return
        val tv = TextView(requireContext())
        tv.text = line
        tv.setTextColor(0xFFFFFFFF.toInt())
        llMessages.addView(tv)
    }

    private fun openGiftPanel() {
        // Needs the owner id from the entry, so the gift panel does nothing before entering.
        val anchorId = roomInfo?.ownerId ?: return
        partyViewModel.getGiftData(anchorId, object : LiveRequestCallbackV2<GiftResourceResponse>(this) {
            override fun onSuccess(data: GiftResourceResponse?) {
                val gifts = data?.giftList.orEmpty()
                val names = gifts.map {
                    // Type 2 gifts show the owned count; other gifts show their diamond price.
                    if (it.type == 2) "${it.giftName} (背包 ${it.count})" else "${it.giftName} (${it.price}钻石)"
                }
                AlertDialog.Builder(requireContext()).setTitle("送给房主")
                    .setItems(names.toTypedArray()) { _, which -> sendGift(gifts[which]) }.show()
            }

            override fun onFailure(code: Int, msg: String?) = ToastUtils.showShort(msg)
        })
    }

    /**
     * Sends one of the chosen gift to the room owner. Type 2 goes through sendPropGift, the rest
     * through sendGift. On success the line is added only locally.
     */
    fun sendGift(gift: GiftResourceResponse.Gift) {
        val param = JSONObject()
        param.put("partyId", partyId)
        param.put("roomId", roomId)
        param.put("giftId", gift.giftId)
        param.put("toUserId", roomInfo?.ownerId)
        param.put("count", 1)
        val callback = object : LiveRequestCallbackV2<SendGiftResponse>(this) {
            override fun onSuccess(data: SendGiftResponse?) {
                addMessage(UserInfo.getInstance().name, "送出 ${gift.giftName}", false)
                ToastUtils.showShort("赠送成功")
            }

            override fun onFailure(code: Int, msg: String?) = ToastUtils.showShort(msg)
        }
        if (gift.type == 2) partyViewModel.sendPropGift(param, callback) else partyViewModel.sendGift(param, callback)
    }

    private fun likeOwner() {
        // Does nothing unless the owner id parses as a number.
        val owner = roomInfo?.ownerId?.toLongOrNull() ?: return
        partyViewModel.likeOwner(owner, partyId, 1, object : LiveRequestCallbackV2<Empty>(this) {
            override fun onSuccess(data: Empty?) = ToastUtils.showShort("已关注房主")
            override fun onFailure(code: Int, msg: String?) = ToastUtils.showShort(msg)
        })
    }

    private fun share() {
        val info = roomInfo ?: return
        partyViewModel.showShareDialog(requireContext(), "", info.ownerName ?: "", null, info.ownerId)
        // The listener is set on the dialog that showShareDialog has just created.
        partyViewModel.shareLiveDialog?.setOnShareItemClickListener { key, _ ->
            val shared = object : LiveRequestCallbackV2<Empty>(this) {
                override fun onSuccess(data: Empty?) = ToastUtils.showShort("分享成功")
                override fun onFailure(code: Int, msg: String?) = ToastUtils.showShort(msg)
            }
            // "family_item" shares to the party's family (type 2). Any other key shares to every
            // IM friend whose id parses as a number (type 1).
            if (key == "family_item") {
                partyViewModel.shareRoom(partyId, 2, null, info.familyId, shared)
            } else {
                V2TIMManager.getFriendshipManager().getFriendList(object : V2TIMValueCallback<List<V2TIMFriendInfo>> {
                    override fun onSuccess(friends: List<V2TIMFriendInfo>) =
                        partyViewModel.shareRoom(partyId, 1, friends.mapNotNull { it.userID.toLongOrNull() }, 0, shared)

                    override fun onError(code: Int, desc: String?) = ToastUtils.showShort(desc)
                })
            }
        }
    }

    /** Back in the room: the owner ends the party, anyone else leaves it. */
    fun showExitDialog() {
        val dialog = BaseXpopup(requireActivity())
        dialog.title = if (isAnchor) "结束派对" else "退出派对"
        dialog.content = if (isAnchor) "结束后派对将关闭，确定结束吗？" else "确定要退出派对吗？"
        dialog.confirmText = "确认"
        dialog.cancelText = "取消"
        // Confirming ends the party for the owner and leaves it for everyone else.
        dialog.setOnBtnClickListener { if (isAnchor) endParty() else leaveRoom() }
        XPopup.Builder(requireActivity()).asCustom(dialog).show()
    }

    /** Reports the time spent since entering (or the last report); [then] runs once the server answers. */
    private fun reportOnlineTime(then: () -> Unit = {}) {
        // Whole seconds, truncated: 90 500 ms gives 90.
        val seconds = ((SystemClock.elapsedRealtime() - enteredAt) / 1000).toInt()
        enteredAt = SystemClock.elapsedRealtime()
        // `then` runs whether the report succeeds or fails, so endParty goes on either way.
        partyViewModel.uploadPartyOnlineTime(roomId, seconds, object : LiveRequestCallbackV2<Empty>(null) {
            override fun onSuccess(data: Empty?) = then()
            override fun onFailure(code: Int, msg: String?) = then()
        })
    }

    /** Reports the time spent and leaves the IM group and the RTC room. */
    private fun quitRoom(report: Boolean = true) {
        // Makes repeated calls a no-op, e.g. leaveRoom followed by onDestroy.
        if (!joined) return
        joined = false
        // endParty passes false, because it has reported already.
        if (report) reportOnlineTime()
        roomEngine?.exitRoom()
        Router.talkLiveRoomJoined = false
    }

    fun leaveRoom() {
        quitRoom()
        requireActivity().finish()
    }

    fun endParty() {
        // Falls back to this user's id when there is no room info.
        val ownerId = roomInfo?.ownerId ?: me
        // The time is reported while the party is still open: the server refuses it once ended.
        reportOnlineTime {
            partyViewModel.endParty(partyId, roomId, ownerId, object : LiveRequestCallback<VoiceRoomInfo>(this) {
                override fun onSuccess(data: VoiceRoomInfo?) {
                    // The room is left only after the server has ended the party. The summary data
                    // is fetched afterwards.
                    quitRoom(report = false)
                    partyViewModel.endPartyData(partyId, object : LiveRequestCallback<VoiceRoomInfo>(this@BaseRoomLiveFragment) {
                        override fun onSuccess(data: VoiceRoomInfo?) = showSummary(data ?: VoiceRoomInfo())
                    })
                }

                override fun onFailure(code: Int, msg: String?) = ToastUtils.showShort(msg)
            })
        }
    }

    private fun showSummary(info: VoiceRoomInfo) {
        val dialog = BaseXpopup(requireActivity())
        dialog.title = "派对已结束"
        // Minutes by integer division: 150 seconds shows as 2.
        dialog.content = "时长${info.durationSeconds / 60}分钟 · 收到礼物${info.giftIncome}钻石 · 获得关注${info.likeNum}"
        dialog.confirmText = "知道了"
        dialog.setOnBtnClickListener { requireActivity().finish() }
        // Back and outside touches can't close the summary; only its button finishes the activity.
        XPopup.Builder(requireActivity()).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(dialog).show()
    }

    /**
     * A message without a name is shown under the sender's user id.
     */
    override fun onReceiveCustomMessage(roomId: String, userId: String, data: JSONObject) =
        addMessage(data.optString("name", userId), data.optString("message"), data.optBoolean("isDanmu"))

    override fun onUserAudioStateChanged(userId: String, hasAudio: Boolean, reason: RoomDefine.ChangeReason) {
        // Any audio change refetches the whole seat list, but only while the view exists.
        if (view != null) refreshSeats()
    }

    override fun onDestroyView() {
        partyViewModel.detachBarrage(barrageView)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Also covers leaving the screen without the exit dialog. The `joined` flag stops it from
        // running a second time.
        quitRoom()
        super.onDestroy()
    }
}
