package com.zy.gamapp.helper;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import androidx.annotation.RawRes;

import com.zy.gamapp.App;

public class MediaPlayerHelper {
    public static final String TAG = "MediaPlayerManager";
    public float leftVolume;
    public Context context;
    public String currentSource = "";
    public boolean paused;
    public MediaPlayer player;
    public float rightVolume;
    public static volatile MediaPlayerHelper instance;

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

    public final MediaPlayer createAssetPlayer(String fileName) {
        // Every create method drops the current player first and returns null on failure, so
        // callers must null-check.
        releasePlayer();
        MediaPlayer player = null;
        MediaPlayer player2 = new MediaPlayer();
        try (AssetFileDescriptor descriptor = this.context.getAssets().openFd(fileName)) {
            player2.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            player2.prepare();
            // New players take the stored levels, so setVolume() made with no player carries over
            // to the next one.
            player2.setVolume(this.leftVolume, this.rightVolume);
            return player2;
        } catch (Exception e) {
            player2.release();
            Log.e(TAG, "播放异常: " + e.getMessage());
            return player;
        }
    }

    public final MediaPlayer createFilePlayer(String filePath, final MediaPlayer.OnCompletionListener listener, final PlaybackCallback callback) {
        releasePlayer();
        MediaPlayer player = null;
        MediaPlayer player2 = new MediaPlayer();
        try {
            player2.setDataSource(filePath);
            player2.setOnCompletionListener(listener);
            player2.prepare();
            player2.setVolume(this.leftVolume, this.rightVolume);
            return player2;
        } catch (Exception e) {
            player2.release();
            if (callback != null) {
                callback.onError();
            }
            Log.e(TAG, "播放异常: " + e.getMessage());
            return player;
        }
    }

    public final MediaPlayer createRawPlayer(@RawRes int resId) {
        releasePlayer();
        MediaPlayer player = null;
        try {
            MediaPlayer player2 = MediaPlayer.create(this.context, resId);
            player2.setVolume(this.leftVolume, this.rightVolume);
            return player2;
        } catch (Exception e) {
            Log.e(TAG, "播放异常: " + e.getMessage());
            return player;
        }
    }

    public void reset() {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        resetState();
    }

    public float getVolume() {
        // Reports 0 while no player exists, even though the stored levels are kept.
        if (this.player != null) {
            return (this.leftVolume + this.rightVolume) / 2.0f;
        }
        return 0.0f;
    }

    /**
     * A null currentSource means no player is loaded; the play methods test it before comparing
     * sources.
     */
    public final void resetState() {
        // Volumes return to 0.8 on every reset(), dropping any level set through setVolume().
        this.leftVolume = 0.8f;
        this.rightVolume = 0.8f;
        this.player = null;
        this.paused = false;
        this.currentSource = null;
    }

    public boolean isPlaying() {
        try {
            MediaPlayer mediaPlayer = this.player;
            // isPlaying() can throw on a player in an invalid state; that is reported as not
            // playing.
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void pause() {
        MediaPlayer mediaPlayer = this.player;
        // paused is set only when playback was actually running, so resume() ignores a player that
        // was never started.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            this.player.pause();
            this.paused = true;
        }
    }

    public void playResource(@RawRes int resId, boolean loop) {
        try {
            if (this.currentSource == null) {
                this.player = createRawPlayer(resId);
                this.currentSource = String.valueOf(resId);
            } else if (!this.currentSource.equals(String.valueOf(resId)) || !isPlaying()) {
                MediaPlayer mediaPlayer = this.player;
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                this.player = createRawPlayer(resId);
                this.currentSource = String.valueOf(resId);
            }
            if (this.player == null) {
                Log.e(TAG, "播放器是NULL");
                return;
            }
            // stop() moves the already prepared player to the stopped state, so prepare() below is
            // legal again and the stream type can be applied before it. This also makes a resource
            // that is still playing restart from the start.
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
        } catch (IllegalStateException e2) {
            e2.printStackTrace();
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
                reset();
                return;
            }
            // The callback hears stop() only when something was audibly playing, not when a paused
            // or finished player is replaced.
            if (isPlaying()) {
                if (callback != null) {
                    callback.stop();
                }
                this.player.stop();
            }
            MediaPlayer mediaPlayer = this.player;
            if (mediaPlayer != null) {
                mediaPlayer.release();
                this.player = null;
            }
            this.player = createFilePlayer(source, listener, callback);
            this.currentSource = source;
        }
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
                player.setAudioStreamType(3);
                player.prepare();
                player.seekTo(0);
                player.start();
            } catch (Exception e) {
                player.release();
                Log.e(TAG, "播放异常" + e.getMessage());
            }
        } catch (IllegalStateException e2) {
            e2.printStackTrace();
        }
    }

    public void releasePlayer() {
        if (isPlaying()) {
            this.player.stop();
        }
        if (this.player != null) {
            this.player.release();
        }
        this.player = null;
    }

    public void resume() {
        if (this.player != null && this.paused) {
            setAudioStreamType();
            this.player.start();
            this.paused = false;
        }
    }

    public void restart() {
        MediaPlayer player = this.player;
        if (player != null) {
            player.stop();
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

    public void setVolume(float volume) {
        this.rightVolume = volume;
        this.leftVolume = volume;
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * currentSource is kept, so a later playSource() with the same source builds a new player
     * rather than treating it as the first call.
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

    public final void setAudioStreamType() {
        this.player.setAudioStreamType(3);
    }
}
