/*
 * Runs one voice-room session for one user. IM group APIs carry member messages, roles, mutes,
 * kicks and metadata. Seat and token requests go to the party server on a main-thread coroutine
 * scope and report back through per-call collectors and error hooks. After loginRTC gets a token,
 * it creates the shared Zego engine; exitRoom destroys that engine, leaves the group and cancels
 * the scope, so an instance serves one session. A seat request is tracked by its id in requests
 * and awaiting until the server's answer or an admin's seatAnswer message over the group ends it.
 */
package com.zentetec.trtc.talk.room.zego.roomengine

import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.zentetec.trtc.talk.room.api.Logger
import com.zentetec.trtc.talk.room.common.CommonDefine
import com.zentetec.trtc.talk.room.common.RoomDefine
import com.zentetec.trtc.talk.room.system.App
import com.zentetec.trtc.talk.room.vm.RoomRepo
import com.zentetec.trtc.talk.room.zego.internal.StreamManager
import com.zentetec.trtc.talk.room.zego.internal.ZegoEventHandler
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.entity.ZegoRoomConfig
import im.zego.zegoexpress.entity.ZegoUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The voice room's engine: the IM group carries the room's members and admin state, the Zego
 * room its audio, and the party server its seats. Every callback runs on the main thread.
 */
class ZegoRoomEngineImpl(val userId: String, val partyId: Long) {
    val TAG = "ZegoRoomEngineImpl"
    /**
     * Set by enterRoom and used by every later call. The group listener compares incoming group
     * ids against it.
     */
    var roomId: String = ""
        private set
    /**
     * The identity used to log in to the Zego room. Its user id is also part of the published
     * stream id.
     */
    val zegoUser = ZegoUser(userId)
    /** Pending seat requests of this user by request id. */
    val requests = HashMap<String, RoomDefine.Request>()
    /**
     * Receives Zego events passed on by the handler and other members' custom messages. While it
     * is null, those events are dropped.
     */
    var observer: RoomDefine.Observer? = null
    /** The room's online user ids, as the last user-list load gave them. */
    val userList = ArrayList<String>()
    private val repo = RoomRepo()
    /**
     * The Main dispatcher makes collectors and callbacks run on the main thread. SupervisorJob
     * keeps one failed request from cancelling the others. Once exitRoom cancels this scope, later
     * launches do not run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Counts the seat requests this instance makes so their ids are unique within it; for user u,
     * the ids run u_1, then u_2.
     */
    private var requestSeq = 0
    /**
     * Set only after this instance created the engine and logged in, so exitRoom destroys only an
     * engine this instance started.
     */
    private var rtcJoined = false
    /** What to do when an admin answers a pending seat request. */
    private val awaiting = HashMap<String, RoomDefine.RequestCallback>()
    /** The room's IM group carries its messages and the admins' answers to seat requests. */
    private val groupListener = object : V2TIMSimpleMsgListener() {
        override fun onRecvGroupCustomMessage(msgID: String, groupID: String, sender: V2TIMGroupMemberInfo, customData: ByteArray) {
            // Messages for any other group are ignored, which also covers a listener still
            // attached from an earlier room id.
            if (groupID != roomId) return
            val data = JSONObject(String(customData))
            // optString returns an empty string when the key is absent, so a message without
            // seatAnswer is treated as an ordinary member message.
            val answered = data.optString("seatAnswer")
            // A seatAnswer names a request id. It is acted on only while this engine still holds
            // that request in requests, so answers to other members' requests, cancelled requests
            // or repeated answers are dropped.
            if (answered.isEmpty()) observer?.onReceiveCustomMessage(roomId, sender.userID, data)
            else if (requests.remove(answered) != null) awaiting[answered]?.let {
                // A missing agree field reads as false, so the message counts as a rejection. The
                // userId reported is this engine's user, not the sender's.
                if (data.optBoolean("agree")) it.onAccepted(answered, userId)
                else it.onError(answered, userId, CommonDefine.Error.FAILED, "上麦申请被拒绝")
            }
        }
    }

    companion object {
        /**
         * One engine is shared by all instances. loginRTC replaces it, and the mute calls use it,
         * so those calls need a completed loginRTC first.
         */
        lateinit var engine: ZegoExpressEngine
    }

    /** Joins the room's IM group, then its RTC room. */
    fun enterRoom(roomId: String, callback: RoomDefine.GetRoomInfoCallback?) {
        // roomId is set before the join starts, so the listener and the join actions see it while
        // the join is in flight.
        this.roomId = roomId
        // The listener is added before joining, so group messages that arrive right after the join
        // succeeds reach it.
        V2TIMManager.getInstance().addSimpleMsgListener(groupListener)
        V2TIMManager.getInstance().joinGroup(roomId, "", object : com.tencent.imsdk.v2.V2TIMCallback {
            override fun onSuccess() = JoinGroupOnSuccessAction(this@ZegoRoomEngineImpl, roomId, callback)()
            override fun onError(code: Int, desc: String?) =
                JoinGroupOnErrorAction(this@ZegoRoomEngineImpl, code, desc, roomId, callback)()
        })
    }

    fun getAllUserList(roomId: String, next: Int) {
        scope.launch {
            // An empty userIds string asks for the room's users; a transport failure is only
            // printed.
            repo.loadApplyTakeSeatList("", partyId).catch { it.printStackTrace() }.collect { response ->
                if (response.isSuccessful() && next == 0) {
                    // The list is cleared only after a successful response arrives, so a failed
                    // reload keeps the old ids.
                    userList.clear()
                    response.data?.partyUserInfos?.forEach { userList.add(it.userId) }
                }
            }
        }
    }

    fun loginRTC(roomId: String, callback: RoomDefine.GetRoomInfoCallback?) {
        scope.launch {
            // A transport failure reports a fixed message, while a server refusal or missing data
            // below reports the server's resultInfo.
            repo.getRoomToken(roomId).catch {
                callback?.onError(CommonDefine.Error.FAILED, "网络异常")
            }.collect { response ->
                val token = response.data
                if (!response.isSuccessful() || token == null) {
                    callback?.onError(CommonDefine.Error.FAILED, response.resultInfo)
                    return@collect
                }
                // Each successful login creates a new engine, stores it in the shared field and
                // needs App.application to be set.
                engine = ZegoExpressEngine.createEngine(App.application, null)
                // The handler receives both the engine and this instance, so Zego events can be
                // passed back through this class.
                engine.setEventHandler(ZegoEventHandler(engine, this@ZegoRoomEngineImpl))
                engine.loginRoom(roomId, zegoUser, ZegoRoomConfig().apply { this.token = token.data })
                // The user starts muted and not publishing; unmuteLocalAudio starts the stream
                // once a seat is accepted.
                engine.muteMicrophone(true)
                // Sound levels are monitored at a 300 ms interval.
                engine.startSoundLevelMonitor(300)
                rtcJoined = true
                // onSuccess runs right after loginRoom is called and does not wait for any login
                // event from Zego.
                callback?.onSuccess(roomId)
            }
        }
    }

    /** Leaves the RTC room and the IM group; the engine is done after this. */
    fun exitRoom() {
        // The identity check destroys the engine only while the one this instance created is still
        // the current one.
        if (rtcJoined && ZegoExpressEngine.getEngine() === engine) {
            ZegoExpressEngine.destroyEngine()
        }
        rtcJoined = false
        StreamManager.clear()
        V2TIMManager.getInstance().removeSimpleMsgListener(groupListener)
        V2TIMManager.getInstance().quitGroup(roomId, null)
        // Cancelling stops every request still in flight and keeps later calls from launching, so
        // this instance cannot be reused for another room.
        scope.cancel()
    }

    /** Sends [data] to the room's other members over its IM group. */
    fun sendCustomMessage(data: JSONObject) {
        // The message is sent with priority 0 and no callback, so a failed send is reported to no
        // one.
        V2TIMManager.getInstance().sendGroupCustomMessage(data.toString().toByteArray(), roomId, 0, null)
    }

    /**
     * A user u in room 88 publishes as 88-u.
     */
    private fun streamId() = "$roomId-$userId"

    fun muteLocalAudio() {
        engine.muteMicrophone(true)
        // Muting and stopping the stream together leaves no open stream; unmuteLocalAudio reverses
        // both steps.
        engine.stopPublishingStream()
    }

    fun unmuteLocalAudio() {
        engine.muteMicrophone(false)
        engine.startPublishingStream(streamId())
    }

    fun getSeatList(callback: RoomDefine.GetSeatListCallback?) {
        scope.launch {
            repo.getSeatList(roomId).catch {
                // The error hook runs first, and then the caller hears a fixed network message.
                onSeatListError(it)
                callback?.onError(CommonDefine.Error.FAILED, "网络异常")
            }.collect(SeatListCollector(this@ZegoRoomEngineImpl, callback))
        }
    }

    fun getSeatApplicationList(callback: RoomDefine.RequestListCallback?) {
        scope.launch {
            repo.getSeatApplicationList(roomId).catch { onSeatApplicationListError(it, callback) }
                .collect(SeatApplicationListCollector(callback))
        }
    }

    /** Asks for seat [seatIndex]; once accepted the user's audio is published. */
    fun takeSeat(seatIndex: Int, callback: RoomDefine.RequestCallback?): RoomDefine.Request {
        // The id is this user's id plus the next sequence number, for example u_3. It is recorded
        // in requests so cancelRequest and the group listener can find it.
        val request = RoomDefine.Request("${userId}_${++requestSeq}", userId, seatIndex)
        requests[request.requestId] = request
        // This wraps the caller's callback. Whichever path accepts or fails the request, the entry
        // leaves awaiting first, and acceptance starts publishing before the caller hears it.
        val publishing = object : RoomDefine.RequestCallback {
            override fun onAccepted(requestId: String, userId: String) {
                awaiting.remove(requestId)
                // This needs the engine created by loginRTC.
                unmuteLocalAudio()
                callback?.onAccepted(requestId, userId)
            }

            override fun onError(requestId: String, userId: String, error: CommonDefine.Error, message: String?) {
                awaiting.remove(requestId)
                callback?.onError(requestId, userId, error, message)
            }
        }
        // Stored before the request is launched, so an admin's IM answer can find it as soon as it
        // arrives.
        awaiting[request.requestId] = publishing
        scope.launch {
            repo.takeSeat(roomId, seatIndex, request.requestId).catch { takeSeatError(it, this@ZegoRoomEngineImpl, request.requestId, callback) }
                .collect(TakeSeatCollector(publishing, request.requestId, this@ZegoRoomEngineImpl))
        }
        // The request is returned before the server answers, so the caller can cancel it by id at
        // once.
        return request
    }

    fun leaveSeat(callback: RoomDefine.ActionCallback?) {
        scope.launch {
            repo.leaveSeat(roomId).catch {
                leaveSeatError(this, it)
                callback?.onError(CommonDefine.Error.FAILED, "网络异常")
            }.collect(LeaveSeatCollector(this@ZegoRoomEngineImpl, callback))
        }
    }

    fun lockSeatByAdmin(seatIndex: Int, lock: Boolean, callback: RoomDefine.ActionCallback?) {
        scope.launch {
            repo.lockSeat(roomId, seatIndex, lock).catch {
                lockSeatError(this, it)
                callback?.onError(CommonDefine.Error.FAILED, "网络异常")
            }.collect(LockSeatCollector(callback))
        }
    }

    fun moveToSeat(seatIndex: Int, callback: RoomDefine.ActionCallback?) {
        scope.launch {
            repo.moveToSeat(roomId, seatIndex).catch {
                moveToSeatError(this, it)
                callback?.onError(CommonDefine.Error.FAILED, "网络异常")
            }.collect(MoveToSeatCollector(callback))
        }
    }

    fun kickUserOffSeatByAdmin(seatIndex: Int, userId: String, callback: RoomDefine.ActionCallback?) {
        scope.launch {
            repo.kickUserOffSeat(roomId, seatIndex, userId).catch {
                kickUserOffSeatError(this, it)
                callback?.onError(CommonDefine.Error.FAILED, "网络异常")
            }.collect(KickUserOffSeatCollector(callback))
        }
    }

    fun takeUserOnSeatByAdmin(seatIndex: Int, userId: String, callback: RoomDefine.RequestCallback?): RoomDefine.Request {
        // The id is built from this engine's user, while the callback receives the target user.
        // The request is not stored in requests, so no IM answer is matched to it.
        val request = RoomDefine.Request("${this.userId}_${++requestSeq}", userId, seatIndex)
        scope.launch {
            repo.takeUserOnSeat(roomId, seatIndex, userId).catch {
                takeUserOnSeatByAdminError(it)
                callback?.onError(request.requestId, userId, CommonDefine.Error.FAILED, "网络异常")
            }.collect(TakeUserOnSeatByAdminCollector(callback, request.requestId, userId))
        }
        return request
    }

    /** Answers a seat application (agree or not). */
    fun responseRemoteRequest(requestId: String, agree: Boolean, callback: RoomDefine.ActionCallback?) {
        // Once the server has the answer, the applicant hears it over the room's IM group.
        val answered = object : RoomDefine.ActionCallback {
            override fun onSuccess() {
                // The message carries the request id and agree flag that the applicant's group
                // listener reads. It goes out only after the server accepted the answer.
                sendCustomMessage(JSONObject().put("seatAnswer", requestId).put("agree", agree))
                callback?.onSuccess()
            }

            override fun onError(error: CommonDefine.Error, message: String?) {
                callback?.onError(error, message)
            }
        }
        scope.launch {
            // The two branches differ only in the agree value sent and the error hook and
            // collector used.
            if (agree) {
                repo.responseRemoteRequest(roomId, requestId, true).catch {
                    acceptRemoteRequestError(it)
                    // Transport failure reports through the raw callback, so no answer message
                    // reaches the applicant.
                    callback?.onError(CommonDefine.Error.FAILED, "网络异常")
                }.collect(AcceptRemoteRequestCollector(answered))
            } else {
                repo.responseRemoteRequest(roomId, requestId, false).catch {
                    rejectRemoteRequestError(it)
                    callback?.onError(CommonDefine.Error.FAILED, "网络异常")
                }.collect(RejectRemoteRequestCollector(answered))
            }
        }
    }

    fun cancelRequest(requestId: String, callback: RoomDefine.ActionCallback?) {
        // The request is dropped locally before the server confirms, so a later admin answer for
        // it is ignored even if the cancel fails.
        requests.remove(requestId)
        scope.launch {
            repo.cancelRequest(roomId, requestId).catch {
                onCancelRequestError(it)
                callback?.onError(CommonDefine.Error.FAILED, "网络异常")
            }.collect(CancelRequestCollector(callback))
        }
    }

    fun updateRoomSeatModeByAdmin(mode: RoomDefine.SeatMode, callback: RoomDefine.ActionCallback?) {
        // Only two strings are ever sent: APPLY_TO_TAKE becomes ApplyToTake and FREE_TO_TAKE
        // becomes FreeToTake.
        val seatMode = if (mode == RoomDefine.SeatMode.APPLY_TO_TAKE) "ApplyToTake" else "FreeToTake"
        scope.launch {
            repo.updateSeatMode(roomId, seatMode).catch {
                updateRoomSeatModeByAdminError(it)
                callback?.onError(CommonDefine.Error.FAILED, "网络异常")
            }.collect(UpdateRoomSeatModeByAdminCollector(callback))
        }
    }

    fun getUserInfo(userId: String, callback: RoomDefine.GetUserInfoCallback?) {
        scope.launch {
            // This is the user-list request from getAllUserList, narrowed to one user id.
            repo.loadApplyTakeSeatList(userId, partyId).catch {
                onUserInfoFromApiError(it)
                callback?.onError(CommonDefine.Error.FAILED, "网络异常")
            }.collect(UserInfoFromApiCollector(this@ZegoRoomEngineImpl, callback, roomId, userId))
        }
    }

    /** [role]: an IM group role (member, admin). */
    fun changeUserRole(userId: String, role: Int, callback: RoomDefine.ActionCallback?) {
        // The change goes to the IM group, not to the party server.
        V2TIMManager.getGroupManager().setGroupMemberRole(roomId, userId, role, ChangeUserRoleCallback(callback))
    }

    fun disableSendingMessageByAdmin(userId: String, seconds: Int, callback: RoomDefine.ActionCallback?) {
        // seconds goes to the IM group mute exactly as given.
        V2TIMManager.getGroupManager().muteGroupMember(roomId, userId, seconds, DisableSendingMessageByAdminCallback(callback))
    }

    fun disableSendingMessageForAllUser(disable: Boolean, callback: RoomDefine.ActionCallback?) {
        val info = V2TIMGroupInfo()
        info.groupID = roomId
        // Only the group id and the all-muted flag are filled in on the info object.
        info.isAllMuted = disable
        V2TIMManager.getGroupManager().setGroupInfo(info, DisableSendingMessageForAllUserCallback(callback))
    }

    fun kickRemoteUserOutOfRoom(userId: String, callback: RoomDefine.ActionCallback?) {
        // Removes the user from the IM group only, with an empty reason text.
        V2TIMManager.getGroupManager().kickGroupMember(roomId, listOf(userId), "", KickRemoteUserOutOfRoomCallback(callback))
    }

    fun setRoomMetadataByAdmin(metadata: HashMap<String, String>, callback: RoomDefine.ActionCallback?) {
        V2TIMManager.getGroupManager().setGroupAttributes(roomId, metadata, SetRoomMetadataByAdminCallback(callback))
    }

    fun getRoomMetadata(keys: List<String>, callback: RoomDefine.GetRoomMetadataCallback?) {
        V2TIMManager.getGroupManager().getGroupAttributes(roomId, keys, RoomMetadataCallbackAdapter(callback))
    }

    // ---- events from ZegoEventHandler

    fun onRemoteSoundLevelInfoUpdate(levels: Map<String, Int>) {
        // While no observer is set, the levels are dropped.
        observer?.onUserVoiceVolumeChanged(levels)
    }

    fun onUserAudioStateChanged(userId: String, hasAudio: Boolean, reason: RoomDefine.ChangeReason) {
        observer?.onUserAudioStateChanged(userId, hasAudio, reason)
    }

    /**
     * A fresh token is fetched for the room id that Zego names, and the collector hands it to this
     * instance.
     */
    fun onRoomTokenWillExpire(roomID: String, remainSeconds: Int) {
        Logger.info(TAG, "onRoomTokenWillExpire roomID:$roomID remain:$remainSeconds")
        scope.launch {
            repo.getRoomToken(roomID).catch { tokenWillExpireError(this, it) }
                .collect(RoomTokenWillExpireCollector(this@ZegoRoomEngineImpl, roomID))
        }
    }

    /** A stream failed for an expired token: a new one is fetched and handed to the engine. */
    fun onTokenExpired(streamId: String) {
        Logger.info(TAG, "onTokenExpired streamId:$streamId")
        scope.launch {
            // The stored roomId is used, since this event names only the stream.
            repo.getRoomToken(roomId).catch { tokenWillExpireFallbackError(this, it) }
                .collect(RoomTokenWillExpireCollector(this@ZegoRoomEngineImpl, roomId))
        }
    }
}
