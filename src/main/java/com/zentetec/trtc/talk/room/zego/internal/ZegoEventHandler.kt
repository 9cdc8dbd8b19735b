/*
 * Receives ZegoExpressEngine callbacks and turns them into calls on ZegoRoomEngineImpl, acting on
 * the engine itself only for stream updates. Local and remote sound levels are scaled to integers
 * and delivered through the same remote-level callback. When a remote stream is added, the handler
 * starts playing it, records its user in StreamManager and reports the user's audio as on. When
 * the stream is deleted, it stops playing, removes the user and reports the audio as off.
 * Token-expiry error codes from publishing or playing, and token-will-expire warnings, go on to
 * the room engine.
 */
package com.zentetec.trtc.talk.room.zego.internal

import com.zentetec.trtc.talk.room.api.Logger
import com.zentetec.trtc.talk.room.common.RoomDefine
import com.zentetec.trtc.talk.room.ktx.toJson
import com.zentetec.trtc.talk.room.zego.roomengine.ZegoRoomEngineImpl

import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.callback.IZegoEventHandler
import im.zego.zegoexpress.constants.ZegoPlayerState
import im.zego.zegoexpress.constants.ZegoPublisherState
import im.zego.zegoexpress.constants.ZegoResourceType
import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason
import im.zego.zegoexpress.constants.ZegoStreamResourceMode
import im.zego.zegoexpress.constants.ZegoUpdateType
import im.zego.zegoexpress.entity.ZegoCustomPlayerResourceConfig
import im.zego.zegoexpress.entity.ZegoPlayerConfig
import im.zego.zegoexpress.entity.ZegoSoundLevelInfo
import im.zego.zegoexpress.entity.ZegoStream

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

class ZegoEventHandler(
    val engine: ZegoExpressEngine,
    private val zegoRoomEngineImpl: ZegoRoomEngineImpl
) : IZegoEventHandler() {
    val TAG = "ZegoEventHandler"

    override fun onCapturedSoundLevelInfoUpdate(soundLevelInfo: ZegoSoundLevelInfo) {
        super.onCapturedSoundLevelInfoUpdate(soundLevelInfo)
        // The local user's level goes through the remote-level callback under a key built as
        // roomId-userId. The float is scaled by 20 and truncated toward zero, so a level of 2.57
        // becomes 51.
        zegoRoomEngineImpl.onRemoteSoundLevelInfoUpdate(
            mapOf(
                Pair(
                    zegoRoomEngineImpl.roomId + "-" + zegoRoomEngineImpl.userId,
                    (soundLevelInfo.soundLevel * 20).toInt()
                )
            )
        )
    }

    /**
     * Same key and scaling as onCapturedSoundLevelInfoUpdate, so whichever of the two callbacks
     * the engine fires, the room engine gets the same kind of entry.
     */
    override fun onCapturedSoundLevelUpdate(soundLevel: Float) {
        super.onCapturedSoundLevelUpdate(soundLevel)
        zegoRoomEngineImpl.onRemoteSoundLevelInfoUpdate(
            mapOf(
                Pair(
                    zegoRoomEngineImpl.roomId + "-" + zegoRoomEngineImpl.userId,
                    (soundLevel * 20).toInt()
                )
            )
        )
    }

    override fun onPlayerStateUpdate(
        streamID: String?,
        state: ZegoPlayerState?,
        errorCode: Int,
        extendedData: JSONObject?
    ) {
        super.onPlayerStateUpdate(streamID, state, errorCode, extendedData)
        Logger.info(
            TAG,
            "onPlayerStateUpdate: streamID=$streamID, state=$state, errorCode=$errorCode"
        )
        // Zego error codes handled as an expired token
        if (errorCode == 1002078 || errorCode == 1003072) {
            // A null stream ID is passed on as an empty string, because onTokenExpired takes a
            // non-null String.
            zegoRoomEngineImpl.onTokenExpired(streamID ?: "")
        }
    }

    override fun onPublisherStateUpdate(
        streamID: String?,
        state: ZegoPublisherState?,
        errorCode: Int,
        extendedData: JSONObject?
    ) {
        super.onPublisherStateUpdate(streamID, state, errorCode, extendedData)
        Logger.info(
            TAG,
            "onPublisherStateUpdate: streamID=$streamID, state=$state, errorCode=$errorCode"
        )
        // Zego error codes handled as an expired token
        if (errorCode == 1002078 || errorCode == 1003072) {
            // The publisher path reports expiry in the same way as the player path, so the room
            // engine handles it the same whichever side failed.
            zegoRoomEngineImpl.onTokenExpired(streamID ?: "")
        }
    }

    override fun onRemoteSoundLevelInfoUpdate(soundLevelInfos: HashMap<String, ZegoSoundLevelInfo>) {
        super.onRemoteSoundLevelInfoUpdate(soundLevelInfos)
        // Keeps the engine's map keys unchanged and turns each level into an Int with the same ×20
        // truncating scale as the local level. An empty map is passed on as an empty map.
        zegoRoomEngineImpl.onRemoteSoundLevelInfoUpdate(soundLevelInfos.entries.associate {
            it.key to (it.value.soundLevel * 20).toInt()
        })
    }

    /**
     * Only the base implementation runs here, so levels arriving through this Float-map callback
     * are not forwarded; remote levels reach the room engine only through
     * onRemoteSoundLevelInfoUpdate.
     */
    override fun onRemoteSoundLevelUpdate(soundLevels: HashMap<String, Float>?) {
        super.onRemoteSoundLevelUpdate(soundLevels)
    }

    override fun onRoomStateChanged(
        roomID: String?,
        reason: ZegoRoomStateChangedReason?,
        errorCode: Int,
        extendedData: JSONObject?
    ) {
        super.onRoomStateChanged(roomID, reason, errorCode, extendedData)
        Logger.info(
            TAG,
            "onRoomStateChanged: roomID=$roomID, reason=$reason, errorCode=$errorCode"
        )
    }

    override fun onRoomStreamUpdate(
        roomID: String?,
        updateType: ZegoUpdateType,
        streamList: ArrayList<ZegoStream>,
        extendedData: JSONObject?
    ) {
        super.onRoomStreamUpdate(roomID, updateType, streamList, extendedData)
        Logger.info(
            TAG,
            "onRoomStreamUpdate: roomID=$roomID, updateType=$updateType, streamList=${toJson(streamList)}"
        )
        // StreamManager is keyed by the stream owner's user ID, not the stream ID. A user who has
        // two streams therefore keeps one entry, and that entry is removed by the first deletion.
        streamList.forEach {
            if (updateType == ZegoUpdateType.ADD) {
                val streamID = it.streamID
                val playerConfig = ZegoPlayerConfig()
                val customResourceConfig = ZegoCustomPlayerResourceConfig()
                // CUSTOM resource mode makes the player use the L3 resource before and after the
                // stream is published and RTC while it is live.
                customResourceConfig.beforePublish = ZegoResourceType.L3
                customResourceConfig.publishing = ZegoResourceType.RTC
                customResourceConfig.afterPublish = ZegoResourceType.L3
                playerConfig.customResourceConfig = customResourceConfig
                playerConfig.resourceMode = ZegoStreamResourceMode.CUSTOM
                // Sets a playback buffer range of 300 to 4000, in the engine's units, on this
                // stream ID just before playing starts.
                engine.setPlayStreamBufferIntervalRange(streamID, 300, 4000)
                engine.startPlayingStream(streamID, playerConfig)
                StreamManager.addStream(it.user.userID)
            } else if (updateType == ZegoUpdateType.DELETE) {
                val streamID = it.streamID
                engine.stopPlayingStream(streamID)
                StreamManager.removeStream(it.user.userID)
            }
            // Runs for every stream in the list. It passes true only for ADD, so a deleted stream
            // is reported as audio off, always with the BY_SELF reason.
            zegoRoomEngineImpl.onUserAudioStateChanged(
                it.user.userID,
                updateType == ZegoUpdateType.ADD,
                RoomDefine.ChangeReason.BY_SELF
            )
        }
    }

    /**
     * Passes the room ID and the remaining seconds through unchanged, so the room engine can renew
     * the token before the expiry error codes handled above occur.
     */
    override fun onRoomTokenWillExpire(roomID: String, remainTimeInSecond: Int) {
        super.onRoomTokenWillExpire(roomID, remainTimeInSecond)
        zegoRoomEngineImpl.onRoomTokenWillExpire(roomID, remainTimeInSecond)
    }
}
