/*
 * Defines the value types and callback interfaces through which ZegoRoomEngineImpl hands out
 * results. Most one-shot callbacks pair a success method with an onError that carries a
 * CommonDefine.Error and an optional message; RequestCallback instead reports acceptance and adds
 * the request and user ids to both methods. Observer's methods have empty bodies, so a screen
 * overrides only the events it needs.
 */
package com.zentetec.trtc.talk.room.common

/** What the room engine hands its callers: seats, users, requests and the callbacks. */
class RoomDefine {
    enum class ChangeReason { BY_SELF, BY_ADMIN }

    enum class SeatMode { FREE_TO_TAKE, APPLY_TO_TAKE }

    data class SeatInfo(val index: Int, val userId: String?, val userName: String?, val isLocked: Boolean)

    data class UserInfo(val userId: String, val userName: String?, val avatarUrl: String?, val userRole: Int)

    /**
     * requestId ties together the party server request, the engine's pending maps and the IM
     * answer message that names it.
     */
    data class Request(val requestId: String, val userId: String, val seatIndex: Int)

    interface ActionCallback {
        fun onSuccess()
        fun onError(error: CommonDefine.Error, message: String?)
    }

    interface GetSeatListCallback {
        fun onSuccess(list: List<SeatInfo>)
        fun onError(error: CommonDefine.Error, message: String?)
    }

    interface RequestListCallback {
        fun onSuccess(list: List<Request>)
        fun onError(error: CommonDefine.Error, message: String?)
    }

    interface RequestCallback {
        /**
         * The engine also calls onError when an admin rejects the request over the IM group, not
         * only when a call fails.
         */
        fun onAccepted(requestId: String, userId: String)
        fun onError(requestId: String, userId: String, error: CommonDefine.Error, message: String?)
    }

    interface GetUserInfoCallback {
        fun onSuccess(userInfo: UserInfo)
        fun onError(error: CommonDefine.Error, message: String?)
    }

    interface GetRoomMetadataCallback {
        fun onSuccess(metadata: HashMap<String, String>)
        fun onError(error: CommonDefine.Error, message: String?)
    }

    interface GetRoomInfoCallback {
        fun onSuccess(roomId: String)
        fun onError(error: CommonDefine.Error, message: String?)
    }

    /** Room events for the screen: voice levels, who has audio, what another member sent. */
    interface Observer {
        /**
         * The engine passes this map on from the Zego sound-level events exactly as it receives
         * it.
         */
        fun onUserVoiceVolumeChanged(volumes: Map<String, Int>) {}
        fun onUserAudioStateChanged(userId: String, hasAudio: Boolean, reason: ChangeReason) {}
        fun onReceiveCustomMessage(roomId: String, userId: String, data: org.json.JSONObject) {}
    }
}
