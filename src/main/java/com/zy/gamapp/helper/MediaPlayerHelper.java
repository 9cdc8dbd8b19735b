/*
 * Wraps one Android MediaPlayer behind a process-wide singleton so the app can play raw resources,
 * asset files and file paths with a shared volume and pause state. Each create method first
 * releases the current player, then returns a newly prepared player set to the stored volumes, or
 * null on failure. The play methods store that player and record its source in currentSource, then
 * stop, re-prepare, rewind and start it. A null currentSource means nothing has been played since
 * the last reset, and it decides whether a play call reuses, replaces or toggles off playback.
 */
package com.zy.gamapp.helper;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import androidx.annotation.RawRes;

import com.zy.gamapp.App;

public class MediaPlayerHelper {
    public static final String TAG = "MediaPlayerManager";
    /**
     * Set to 0.8 by resetState(), applied to every new player by the create methods, and kept
     * equal to rightVolume by setVolume().
     */
    public float leftVolume;
    public Context context;
    /**
     * The empty-string initializer is overwritten by resetState() in the constructor, so a new
     * helper starts with null.
     */
    public String currentSource = "";
    /**
     * Set only by pause() and cleared on every successful start; resume() does nothing unless it
     * is true.
     */
    public boolean paused;
    public MediaPlayer player;
    public float rightVolume;
    /**
     * volatile so the double-checked locking in getInstance() never hands out a partly built
     * instance.
     */
    public static volatile MediaPlayerHelper instance;

    /**
     * createFilePlayer() calls onError when setup fails, and playSource() calls stop just before
     * it stops a playing source.
     */
    public interface PlaybackCallback {
        void onError();

        void stop();
    }

    public MediaPlayerHelper(Context context) {
        this.context = context;
        resetState();
    }

    public static MediaPlayerHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (MediaPlayerHelper.class) {
                // The context argument only gates creation; the single instance is always built
                // from App.getInstance(), and a null context before first creation yields null.
                if (instance == null && context != null) {
                    instance = new MediaPlayerHelper(App.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * The descriptor is closed by try-with-resources once the data source is set. On failure the
     * half-built player is released and null is returned, but the previous player has already been
     * released.
     */
    public final MediaPlayer createAssetPlayer(String fileName) {
        releasePlayer();
        MediaPlayer player = new MediaPlayer();
        try (AssetFileDescriptor descriptor = this.context.getAssets().openFd(fileName)) {
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            player.prepare();
            player.setVolume(this.leftVolume, this.rightVolume);
            return player;
        } catch (Exception e) {
            player.release();
            Log.e(TAG, "播放异常: " + e.getMessage());
            return null;
        }
    }

    /**
     * The completion listener is attached before prepare(). On failure, callback.onError runs
     * before null is returned.
     */
    public final MediaPlayer createFilePlayer(String filePath, final MediaPlayer.OnCompletionListener listener, final PlaybackCallback callback) {
        releasePlayer();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.setOnCompletionListener(listener);
            player.prepare();
            player.setVolume(this.leftVolume, this.rightVolume);
            return player;
        } catch (Exception e) {
            player.release();
            if (callback != null) {
                callback.onError();
            }
            Log.e(TAG, "播放异常: " + e.getMessage());
            return null;
        }
    }

    /**
     * MediaPlayer.create returns an already prepared player, or null on failure. A null result
     * makes setVolume throw, which is caught here and turned into a null return.
     */
    public final MediaPlayer createRawPlayer(@RawRes int resId) {
        releasePlayer();
        try {
            MediaPlayer player = MediaPlayer.create(this.context, resId);
            player.setVolume(this.leftVolume, this.rightVolume);
            return player;
        } catch (Exception e) {
            Log.e(TAG, "播放异常: " + e.getMessage());
            return null;
        }
    }

    /**
     * Releases without stopping and restores the defaults, including a null currentSource, so the
     * next play call starts fresh.
     */
    public void reset() {
        if (this.player != null) {
            this.player.release();
        }
        resetState();
    }

    /**
     * Averages the stored channel volumes, so 0.6 and 0.8 give 0.7. With no player it returns 0
     * even though the stored volumes remain.
     */
    public float getVolume() {
        if (this.player != null) {
            return (this.leftVolume + this.rightVolume) / 2.0f;
        }
        return 0.0f;
    }

    public final void resetState() {
        this.leftVolume = 0.8f;
        this.rightVolume = 0.8f;
        this.player = null;
        this.paused = false;
        this.currentSource = null;
    }

    /**
     * Any exception from the player, such as one thrown in an invalid state, is read as not
     * playing.
     */
    public boolean isPlaying() {
        try {
            return this.player != null && this.player.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void pause() {
        if (this.player != null && this.player.isPlaying()) {
            this.player.pause();
            this.paused = true;
        }
    }

    /**
     * The current player is reused only when the same resource id is still playing. If resource 5
     * was played and has finished, isPlaying() is false, so a new player is built even for id 5.
     */
    public void playResource(@RawRes int resId, boolean loop) {
        try {
            if (this.currentSource == null) {
                this.player = createRawPlayer(resId);
                this.currentSource = String.valueOf(resId);
            } else if (!this.currentSource.equals(String.valueOf(resId)) || !isPlaying()) {
                if (this.player != null) {
                    this.player.release();
                }
                this.player = createRawPlayer(resId);
                this.currentSource = String.valueOf(resId);
            }
            if (this.player == null) {
                Log.e(TAG, "播放器是NULL");
                return;
            }
            // The player from MediaPlayer.create is already prepared, so it goes through stop and
            // prepare before starting. This also rewinds a reused player that is still playing.
            this.player.stop();
            this.player.setLooping(loop);
            try {
                setAudioStreamType();
                this.player.prepare();
                this.player.seekTo(0);
                this.player.start();
                this.paused = false;
            } catch (Exception e) {
                Log.e(TAG, "播放异常" + e.getMessage());
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void playSource(String source, boolean loop, boolean forceRestart, MediaPlayer.OnCompletionListener listener, PlaybackCallback callback) {
        if (this.currentSource == null) {
            this.player = createFilePlayer(source, listener, callback);
            this.currentSource = source;
        } else {
            // Same source already playing: toggle it off unless a restart is forced
            if (this.currentSource.equals(source) && isPlaying() && !forceRestart) {
                if (callback != null) {
                    callback.stop();
                }
                this.player.stop();
                // Clearing currentSource here means the next call with any source builds a new
                // player.
                reset();
                return;
            }
            // The callback is told to stop only when something was actually playing.
            if (isPlaying()) {
                if (callback != null) {
                    callback.stop();
                }
                this.player.stop();
            }
            if (this.player != null) {
                this.player.release();
                this.player = null;
            }
            this.player = createFilePlayer(source, listener, callback);
            this.currentSource = source;
        }
        // Null here means createFilePlayer() failed and has already called callback.onError.
        if (this.player == null) {
            Log.e(TAG, "播放器是NULL");
            return;
        }
        this.player.stop();
        this.player.setLooping(loop);
        try {
            setAudioStreamType();
            this.player.prepare();
            this.player.seekTo(0);
            this.player.start();
            this.paused = false;
        } catch (Exception e) {
            Log.e(TAG, "播放异常" + e.getMessage());
        }
    }

    /**
     * Not stored in player, but createRawPlayer() still calls releasePlayer(), so a one-shot sound
     * stops whatever the main player is currently playing. The one-shot player releases itself
     * once the sound is done.
     */
    public void playRawOnce(@RawRes int resId) {
        try {
            MediaPlayer player = createRawPlayer(resId);
            if (player == null) {
                Log.e(TAG, "播放器是NULL");
                return;
            }
            player.stop();
            player.setLooping(false);
            player.setOnCompletionListener(MediaPlayer::release);
            try {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.prepare();
                player.seekTo(0);
                player.start();
            } catch (Exception e) {
                // No completion event will fire after a failed start, so the player is released
                // here instead.
                player.release();
                Log.e(TAG, "播放异常" + e.getMessage());
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves currentSource and paused untouched, so later play calls still compare against the
     * previous source.
     */
    public void releasePlayer() {
        if (isPlaying()) {
            this.player.stop();
        }
        if (this.player != null) {
            this.player.release();
        }
        this.player = null;
    }

    /**
     * Only continues playback paused by pause(); a stopped or released player is not restarted
     * here.
     */
    public void resume() {
        if (this.player != null && this.paused) {
            setAudioStreamType();
            this.player.start();
            this.paused = false;
        }
    }

    /**
     * The stop, prepare, rewind and start cycle replays from the beginning whether the player is
     * playing, paused or finished. On failure it logs the error and leaves paused unchanged.
     */
    public void restart() {
        if (this.player != null) {
            this.player.stop();
            try {
                this.player.prepare();
                this.player.seekTo(0);
                setAudioStreamType();
                this.player.start();
                this.paused = false;
            } catch (Exception e) {
                Log.e(TAG, "重新播放异常" + e.getMessage());
            }
        }
    }

    /**
     * Stored for players created later as well; setVolume(0.5f) sets both channels to 0.5, and
     * getVolume() then returns 0.5.
     */
    public void setVolume(float volume) {
        this.rightVolume = volume;
        this.leftVolume = volume;
        if (this.player != null) {
            this.player.setVolume(volume, volume);
        }
    }

    /**
     * Unlike reset(), keeps currentSource and the volumes. A later playSource() with the same
     * source finds nothing playing and plays it again instead of toggling off.
     */
    public void stopPlayback() {
        if (this.player != null) {
            Log.e(TAG, "停止播放");
            this.player.stop();
            this.player.release();
            this.paused = false;
            this.player = null;
        }
    }

    /**
     * Throws if player is null; every caller checks for a player first.
     */
    public final void setAudioStreamType() {
        this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }
}
