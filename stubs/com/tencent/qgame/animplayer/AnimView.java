// Stand-in for VAP's AnimView: a plain View showing a solid placeholder while "playing" an MP4 gift effect.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

/**
 * No video is decoded: startPlay shows the placeholder for PLAY_MS and then hides it, telling
 * the listener onVideoStart and onVideoComplete, or onFailed when the file can't be read.
 * startPlay may be called from any thread; everything happens on the main thread.
 */
public class AnimView extends View {
    /** How long one "playback" lasts here. */
    public static final long PLAY_MS = 2000;
    /** Placeholder colour shown during playback (a translucent amber). */
    public static final int PLACEHOLDER_COLOR = Color.argb(0x80, 0xFF, 0xC1, 0x07);
    public static final int ERROR_FILE_NOT_READABLE = 1;

    /** Playback events, delivered on the main thread. */
    public interface IAnimListener {
        void onVideoStart();

        void onVideoComplete();

        void onFailed(int errorType, String errorMsg);
    }

    /** Taps on a resource area of the effect; no resources exist here, so it is never called. */
    public interface OnResourceClickListener {
        void onClick(String resourceTag);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private IAnimListener animListener;
    private OnResourceClickListener resourceClickListener;
    private Runnable finish;
    private boolean running;

    public AnimView(Context context) {
        this(context, null);
    }

    public AnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimListener(IAnimListener listener) {
        animListener = listener;
    }

    public void setOnResourceClickListener(OnResourceClickListener listener) {
        resourceClickListener = listener;
    }

    public void startPlay(File file) {
        main.post(() -> {
            cancel();
            if (file == null || !file.isFile() || !file.canRead()) {
                if (animListener != null) {
                    animListener.onFailed(ERROR_FILE_NOT_READABLE, "file not readable: " + file);
                }
                return;
            }
            running = true;
            setBackgroundColor(PLACEHOLDER_COLOR);
            if (animListener != null) {
                animListener.onVideoStart();
            }
            finish = () -> {
                finish = null;
                running = false;
                setBackground(null);
                if (animListener != null) {
                    animListener.onVideoComplete();
                }
            };
            main.postDelayed(finish, PLAY_MS);
        });
    }

    /** Stops at once; the listener hears nothing more about this playback. */
    public void stopPlay() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cancel();
        } else {
            main.post(this::cancel);
        }
    }

    public boolean isRunning() {
        return running;
    }

    private void cancel() {
        if (finish != null) {
            main.removeCallbacks(finish);
            finish = null;
        }
        running = false;
        setBackground(null);
    }
}
