// Stand-in for Zego Express ZegoExpressEngine: an in-process RTC room (login, publish, play, sound levels), no audio.
package im.zego.zegoexpress;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoSoundLevelInfo;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Several engines may live in one process (one per simulated user); all engines logged into the
 * same room ID see each other's streams. getEngine() is the engine created last and not yet
 * destroyed. Every event is posted to the main thread. No audio is captured or played, so every
 * sound level reported is 0.
 */
public class ZegoExpressEngine {
    /** Error codes of this stand-in (its own numbering). */
    public static final int ERROR_NOT_IN_ROOM = 1000001;
    public static final int ERROR_STREAM_ID_IN_USE = 1000002;
    public static final int ERROR_INVALID_PARAMETER = 1000003;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<ZegoExpressEngine> ENGINES = new ArrayList<>();
    private static final Map<String, List<ZegoExpressEngine>> ROOMS = new HashMap<>();

    private final Application application;
    private IZegoEventHandler eventHandler;
    private String roomID;
    private ZegoUser user;
    private String token;
    private String publishingStreamID;
    private final Map<String, ZegoPlayerConfig> players = new LinkedHashMap<>();
    /**
     * Only recorded here, and dropped when the stream stops playing; nothing in this stub reads
     * the range back, whereas the SDK uses it to size the playback buffer of that stream.
     */
    private final Map<String, int[]> bufferRanges = new HashMap<>();
    private boolean microphoneMuted;
    private Runnable soundLevelTask;

    private ZegoExpressEngine(Application application, IZegoEventHandler eventHandler) {
        this.application = application;
        this.eventHandler = eventHandler;
    }

    /**
     * Needs no app ID or app sign, unlike the SDK's createEngine, which takes them directly or
     * inside a profile before any room can be joined.
     */
    public static synchronized ZegoExpressEngine createEngine(Application application, IZegoEventHandler eventHandler) {
        ZegoExpressEngine engine = new ZegoExpressEngine(application, eventHandler);
        ENGINES.add(engine);
        return engine;
    }

    public static synchronized ZegoExpressEngine getEngine() {
        return ENGINES.isEmpty() ? null : ENGINES.get(ENGINES.size() - 1);
    }

    /** Logs the current engine out of its room and drops it. */
    public static void destroyEngine() {
        ZegoExpressEngine engine = getEngine();
        if (engine == null) {
            return;
        }
        engine.stopSoundLevelMonitor();
        engine.logoutRoom();
        synchronized (ZegoExpressEngine.class) {
            ENGINES.remove(engine);
        }
        engine.eventHandler = null;
    }

    public void setEventHandler(IZegoEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /** Joins roomID with the token of config (kept; renewToken replaces it). */
    public void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config) {
        loginRoom(roomID, user);
        if (roomID != null && roomID.equals(this.roomID) && config != null) {
            this.token = config.token;
        }
    }

    /** The token this engine holds for its room, or null outside a room. */
    public String getRoomToken() {
        return token;
    }

    /**
     * The RTC server's warning that the room's tokens run out in remainTimeInSecond: every engine
     * in roomID gets onRoomTokenWillExpire. Whoever hosts the stand-in decides when it comes.
     */
    public static void notifyTokenWillExpire(String roomID, int remainTimeInSecond) {
        List<ZegoExpressEngine> members;
        synchronized (ZegoExpressEngine.class) {
            List<ZegoExpressEngine> list = ROOMS.get(roomID);
            members = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
        for (ZegoExpressEngine e : members) {
            e.emit(h -> h.onRoomTokenWillExpire(roomID, remainTimeInSecond));
        }
    }

    /** Joins roomID (leaving any other room first); the room's existing streams arrive as ADD. */
    public void loginRoom(String roomID, ZegoUser user) {
        if (TextUtils.isEmpty(roomID) || user == null || TextUtils.isEmpty(user.userID)) {
            // This stub's reason enum has no login-failed value, as the SDK's has, so a rejected
            // login is reported as LOGOUT carrying ERROR_INVALID_PARAMETER.
            emit(h -> h.onRoomStateChanged(roomID, ZegoRoomStateChangedReason.LOGOUT, ERROR_INVALID_PARAMETER, null));
            return;
        }
        if (this.roomID != null) {
            logoutRoom();
        }
        ArrayList<ZegoStream> existing = new ArrayList<>();
        synchronized (ZegoExpressEngine.class) {
            this.roomID = roomID;
            this.user = user;
            List<ZegoExpressEngine> members = ROOMS.get(roomID);
            if (members == null) {
                members = new ArrayList<>();
                ROOMS.put(roomID, members);
            }
            for (ZegoExpressEngine other : members) {
                if (other.publishingStreamID != null) {
                    existing.add(new ZegoStream(other.user, other.publishingStreamID));
                }
            }
            members.add(this);
        }
        emit(h -> h.onRoomStateChanged(roomID, ZegoRoomStateChangedReason.LOGINING, 0, null));
        // LOGINED follows at once with no server round trip; with the SDK, LOGINED comes only
        // after the server accepts the login and token.
        emit(h -> h.onRoomStateChanged(roomID, ZegoRoomStateChangedReason.LOGINED, 0, null));
        if (!existing.isEmpty()) {
            emit(h -> h.onRoomStreamUpdate(roomID, ZegoUpdateType.ADD, existing, null));
        }
    }

    public void logoutRoom(String roomID) {
        if (roomID != null && roomID.equals(this.roomID)) {
            logoutRoom();
        }
    }

    /** Stops publishing and playing, then leaves the room. */
    public void logoutRoom() {
        String room = this.roomID;
        if (room == null) {
            return;
        }
        stopPublishingStream();
        for (String streamID : new ArrayList<>(players.keySet())) {
            stopPlayingStream(streamID);
        }
        synchronized (ZegoExpressEngine.class) {
            List<ZegoExpressEngine> members = ROOMS.get(room);
            if (members != null) {
                members.remove(this);
                if (members.isEmpty()) {
                    ROOMS.remove(room);
                }
            }
            this.roomID = null;
            this.token = null;
        }
        emit(h -> h.onRoomStateChanged(room, ZegoRoomStateChangedReason.LOGOUT, 0, null));
    }

    /** Keeps the new token for the room this engine is in; other room IDs are ignored. */
    public void renewToken(String roomID, String token) {
        if (roomID != null && roomID.equals(this.roomID) && !TextUtils.isEmpty(token)) {
            this.token = token;
        }
    }

    /** The others in the room get the stream as ADD; their waiting players start playing it. */
    public void startPublishingStream(String streamID) {
        if (TextUtils.isEmpty(streamID)) {
            emit(h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.NO_PUBLISH, ERROR_INVALID_PARAMETER, null));
            return;
        }
        if (roomID == null) {
            emit(h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.NO_PUBLISH, ERROR_NOT_IN_ROOM, null));
            return;
        }
        if (streamID.equals(publishingStreamID)) {
            return;
        }
        List<ZegoExpressEngine> others;
        synchronized (ZegoExpressEngine.class) {
            for (ZegoExpressEngine other : ROOMS.get(roomID)) {
                if (other != this && streamID.equals(other.publishingStreamID)) {
                    emit(h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.NO_PUBLISH, ERROR_STREAM_ID_IN_USE, null));
                    return;
                }
            }
            if (publishingStreamID != null) {
                stopPublishingStream();
            }
            publishingStreamID = streamID;
            others = othersInRoom();
        }
        emit(h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISH_REQUESTING, 0, null));
        // PUBLISHING also follows at once, while the SDK reports it only once the stream actually
        // reaches the server.
        emit(h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISHING, 0, null));
        String room = roomID;
        ZegoStream stream = new ZegoStream(user, streamID);
        for (ZegoExpressEngine other : others) {
            ArrayList<ZegoStream> list = new ArrayList<>();
            list.add(stream);
            other.emit(h -> h.onRoomStreamUpdate(room, ZegoUpdateType.ADD, list, null));
            if (other.players.containsKey(streamID)) {
                other.emit(h -> h.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAYING, 0, null));
            }
        }
    }

    /** The others in the room get the stream as DELETE; their players of it go back to waiting. */
    public void stopPublishingStream() {
        String streamID = publishingStreamID;
        if (streamID == null) {
            return;
        }
        List<ZegoExpressEngine> others;
        synchronized (ZegoExpressEngine.class) {
            publishingStreamID = null;
            others = othersInRoom();
        }
        emit(h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.NO_PUBLISH, 0, null));
        String room = roomID;
        ZegoStream stream = new ZegoStream(user, streamID);
        for (ZegoExpressEngine other : others) {
            ArrayList<ZegoStream> list = new ArrayList<>();
            list.add(stream);
            other.emit(h -> h.onRoomStreamUpdate(room, ZegoUpdateType.DELETE, list, null));
            if (other.players.containsKey(streamID)) {
                other.emit(h -> h.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAY_REQUESTING, 0, null));
            }
        }
    }

    /** Kept per stream ID; minMs must not exceed maxMs. */
    public void setPlayStreamBufferIntervalRange(String streamID, int minMs, int maxMs) {
        if (TextUtils.isEmpty(streamID) || minMs < 0 || minMs > maxMs) {
            return;
        }
        bufferRanges.put(streamID, new int[]{minMs, maxMs});
    }

    public void startPlayingStream(String streamID) {
        startPlayingStream(streamID, new ZegoPlayerConfig());
    }

    /** PLAYING at once if the stream is published in this room, else PLAY_REQUESTING until it is. */
    public void startPlayingStream(String streamID, ZegoPlayerConfig config) {
        if (TextUtils.isEmpty(streamID)) {
            emit(h -> h.onPlayerStateUpdate(streamID, ZegoPlayerState.NO_PLAY, ERROR_INVALID_PARAMETER, null));
            return;
        }
        if (roomID == null) {
            emit(h -> h.onPlayerStateUpdate(streamID, ZegoPlayerState.NO_PLAY, ERROR_NOT_IN_ROOM, null));
            return;
        }
        boolean published;
        synchronized (ZegoExpressEngine.class) {
            // The config is kept but its resource mode and custom sources are never read, so every
            // stream plays the same way whatever source the SDK would have chosen.
            players.put(streamID, config == null ? new ZegoPlayerConfig() : config);
            published = findPublisher(streamID) != null;
        }
        emit(h -> h.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAY_REQUESTING, 0, null));
        if (published) {
            emit(h -> h.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAYING, 0, null));
        }
    }

    public void stopPlayingStream(String streamID) {
        if (streamID == null || players.remove(streamID) == null) {
            return;
        }
        bufferRanges.remove(streamID);
        emit(h -> h.onPlayerStateUpdate(streamID, ZegoPlayerState.NO_PLAY, 0, null));
    }

    public void muteMicrophone(boolean mute) {
        // Only the flag is stored; there is no captured audio to silence, and the captured level
        // stays 0 either way, unlike the SDK, where muting stops the microphone's audio from being
        // sent.
        microphoneMuted = mute;
    }

    public boolean isMicrophoneMuted() {
        return microphoneMuted;
    }

    /**
     * Every millisecond ms (at least 100): the captured level, and one level per played stream
     * that is being published. No audio exists here, so all levels are 0.
     */
    public void startSoundLevelMonitor(int millisecond) {
        stopSoundLevelMonitor();
        long period = Math.max(100, millisecond);
        soundLevelTask = new Runnable() {
            @Override
            public void run() {
                if (soundLevelTask != this) {
                    return;
                }
                IZegoEventHandler h = eventHandler;
                if (h != null) {
                    float captured = 0f;
                    h.onCapturedSoundLevelUpdate(captured);
                    h.onCapturedSoundLevelInfoUpdate(new ZegoSoundLevelInfo(captured));
                    HashMap<String, Float> levels = new HashMap<>();
                    HashMap<String, ZegoSoundLevelInfo> infos = new HashMap<>();
                    synchronized (ZegoExpressEngine.class) {
                        for (String streamID : players.keySet()) {
                            if (findPublisher(streamID) != null) {
                                levels.put(streamID, 0f);
                                infos.put(streamID, new ZegoSoundLevelInfo(0f));
                            }
                        }
                    }
                    h.onRemoteSoundLevelUpdate(levels);
                    h.onRemoteSoundLevelInfoUpdate(infos);
                }
                MAIN.postDelayed(this, period);
            }
        };
        MAIN.postDelayed(soundLevelTask, period);
    }

    public void stopSoundLevelMonitor() {
        if (soundLevelTask != null) {
            MAIN.removeCallbacks(soundLevelTask);
            soundLevelTask = null;
        }
    }

    private List<ZegoExpressEngine> othersInRoom() {
        List<ZegoExpressEngine> others = new ArrayList<>();
        List<ZegoExpressEngine> members = roomID == null ? null : ROOMS.get(roomID);
        if (members != null) {
            for (ZegoExpressEngine e : members) {
                if (e != this) {
                    others.add(e);
                }
            }
        }
        return others;
    }

    private ZegoExpressEngine findPublisher(String streamID) {
        List<ZegoExpressEngine> members = roomID == null ? null : ROOMS.get(roomID);
        if (members != null) {
            for (ZegoExpressEngine e : members) {
                if (e != this && streamID.equals(e.publishingStreamID)) {
                    return e;
                }
            }
        }
        return null;
    }

    private void emit(Consumer<IZegoEventHandler> event) {
        MAIN.post(() -> {
            IZegoEventHandler h = eventHandler;
            if (h != null) {
                event.accept(h);
            }
        });
    }
}
