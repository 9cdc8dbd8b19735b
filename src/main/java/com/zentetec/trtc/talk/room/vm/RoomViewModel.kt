package com.zentetec.trtc.talk.room.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentetec.trtc.talk.room.bean.ApplyEntity
import com.zentetec.trtc.talk.room.bean.Seats
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamlib.base.ktx.launchOnIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * Every call collects one repository flow; the callbacks run on the main thread in this
 * ViewModel's scope. Once the ViewModel is cleared, neither callback runs.
 */
class RoomViewModel : ViewModel() {

    private val roomRepo = RoomRepo();

    // 批量获取是否点击过申请上麻按钮
    fun loadApplyTakeSeatList(
        userIdList: List<String>,
        partyId: Long,
        onSuccess: (GamResponse<ApplyEntity>) -> Unit,
        onError: (Int) -> Unit
    ) {
        // The ids are sent as one comma-separated string, e.g. ["a", "b"] becomes "a,b".
        val userIds = userIdList.joinToString(",")
        viewModelScope.launch(Dispatchers.Main) {
            val flow = roomRepo.loadApplyTakeSeatList(userIds, partyId)
            // catch only sees failures from upstream. An exception thrown by onSuccess inside
            // collect is not caught here and goes on to the coroutine. Any error is reduced to
            // -1000 and its cause is dropped.
            flow.catch {
                LoadApplyTakeSeatListError(onError)(this, it)
            }
                .collect(LoadApplyTakeSeatListCollector(this@RoomViewModel, onSuccess));
        }
    }


    // 将用户拉入黑名单
    fun addToBlackList(
        userId: String,
        onSuccess: (GamResponse<Empty>) -> Unit,
        onError: () -> Unit
    ) {
        // The request runs through launchOnIO; its collector and error handler hand the result
        // to the main thread, as in loadApplyTakeSeatList.
        launchOnIO {
            // The second argument is always 1 here.
            val flow = roomRepo.addToBlackList(userId, 1)
            flow.catch {
                AddToBlackListErrorHandler(this@RoomViewModel, onError)(this, it)
            }
                .collect(AddToBlackListCollector(this@RoomViewModel, onSuccess));
        }
    }


    // 切换任意用户角色
    fun changeUserRole(
        userId: String,
        partyId: Long,
        ownerId: String,
        type: Int,
        success: (GamResponse<Empty>) -> Unit,
        error: (Int) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            val flow = roomRepo.changeUserRole(userId, partyId, ownerId, type)
            flow.catch {
                ChangeUserRoleErrorHandler(this@RoomViewModel, error)(this, it)
            }
                .collect(ChangeUserRoleCollector(this@RoomViewModel, success));
        }
    }


    // 切换任意用户角色
    fun changeUserRoleOnIo(
        userId: String,
        partyId: Long,
        ownerId: String,
        type: Int,
        success: (GamResponse<Empty>) -> Unit,
        error: (Int) -> Unit
    ) {
        // Same request as changeUserRole, but launched through launchOnIO; the callbacks still run
        // on the main thread.
        launchOnIO {
            val flow = roomRepo.changeUserRole(userId, partyId, ownerId, type)
            flow.catch {
                ChangeUserRoleOnIoErrorHandler(this@RoomViewModel, error)(this, it)
            }
                .collect(ChangeUserRoleOnIoCollector(this@RoomViewModel, success));
        }
    }


    /**
     * 禁言
     * @param roomId 房间ID
     * @param partyId 房间号
     * @param ownerId 房主ID
     * @param userId 用户ID
     * @param seconds 禁言时长（秒），大于0为禁言，否则取消禁言
     */
    fun disableSendingMessageByAdmin(
        roomId :String, partyId: Long, ownerId: String, userId: String,
        seconds: Int, success: (GamResponse<Empty>) -> Unit,
        error: (Int) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            // The flag follows seconds: 600 sends 1 (mute), while 0 or -5 sends 0 (unmute).
            val flow = roomRepo.disableSendingMessageByAdmin(
                roomId,
                partyId,
                ownerId,
                userId,
                seconds,
                if (seconds > 0) 1 else 0
            );
            flow.catch {
                DisableSendingMessageErrorHandler(this@RoomViewModel, error)(this, it)
            }
                .collect(DisableSendingMessageCollector(this@RoomViewModel, success));
        }
    }


    /**
     * The seat info for userId is passed to onSuccess once per emitted response.
     */
    fun getSeatUserInfo(
        userId: String,
        onSuccess: (GamResponse<Seats>) -> Unit,
        onError: (Int) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            val flow = roomRepo.getSeatUserInfo(userId)
            flow.catch {
                GetSeatUserInfoErrorHandler(this@RoomViewModel, onError)(this, it)
            }
                .collect(GetSeatUserInfoCollector(this@RoomViewModel, onSuccess));
        }
    }


    /**
     * 踢出房间
     */
    fun kickOutOfRoomEventV3(
        userId: String,
        partyId: Long,
        onSuccess: (GamResponse<Empty>) -> Unit,
        onError: (Int) -> Unit
    ) {
        launchOnIO {
            val flow = roomRepo.kickOutOfRoomEventV3(userId, partyId)
            flow.catch {
                KickOutOfRoomEventV3ErrorHandler(this@RoomViewModel, onError)(this, it)
            }
                .collect(KickOutOfRoomEventV3Collector(this@RoomViewModel, onSuccess));
        }
    }

    /**
     * 踢出房间
     */
    fun kickOutOfRoomV2(
        userId: String,
        partyId: Long,
        onSuccess: (GamResponse<Empty>) -> Unit,
        onError: (Int) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            val flow = roomRepo.kickOutOfRoomV2(userId, partyId)
            flow.catch {
                KickOutOfRoomV2Error(this@RoomViewModel, onError)(this, it)
            }
                .collect(KickOutOfRoomV2Collector(this@RoomViewModel, onSuccess));
        }
    }

    // 上报语聊幽灵麦用户。
    fun reportGhostMic(
        userId: String,
        partyId: Long,
        onSuccess: (GamResponse<Empty>) -> Unit,
        onError: (Int) -> Unit
    ) {
        launchOnIO {
            val flow = roomRepo.reportGhostMic(userId, partyId)
            flow.catch {
                ReportGhostMicError(this@RoomViewModel, onError)(this, it)
            }
                .collect(ReportGhostMicCollector(this@RoomViewModel, onSuccess));
        }

    }
}
