package com.zy.gamapp.helper;

import android.os.CountDownTimer;
import android.view.View;

/**
 * A restartable countdown with tick and finish listeners, set up by chained calls:
 * {@code create().setMillisInFuture(..).setCountDownInterval(..).setOnTickListener(..).start()}
 * (or the shared {@code getInstance()}, with {@code setTarget(view)}). {@link #start()} replaces a
 * running countdown. With a target view the countdown stops when that view leaves the window.
 */
public class CountDownTimerHelper {

    public interface CountDownFinishListener {
        void onFinish();
    }

    public interface CountDownTickListener {
        void onTick(long millisUntilFinished);
    }

    private static CountDownTimerHelper instance;

    private long millisInFuture;
    private long countDownInterval = 1000;
    private CountDownTickListener tickListener;
    private CountDownFinishListener finishListener;
    private CountDownTimer timer;
    private View target;
    private final View.OnAttachStateChangeListener targetWatcher = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            cancel();
        }
    };

    /** A new, independent countdown. */
    public static CountDownTimerHelper create() {
        return new CountDownTimerHelper();
    }

    /** The shared countdown: starting it again replaces the one that runs. */
    public static synchronized CountDownTimerHelper getInstance() {
        if (instance == null) {
            instance = new CountDownTimerHelper();
        }
        return instance;
    }

    public CountDownTimerHelper setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        return this;
    }

    public CountDownTimerHelper setCountDownInterval(long interval) {
        this.countDownInterval = interval;
        return this;
    }

    public CountDownTimerHelper setOnTickListener(CountDownTickListener listener) {
        this.tickListener = listener;
        return this;
    }

    public CountDownTimerHelper setOnFinishListener(CountDownFinishListener listener) {
        this.finishListener = listener;
        return this;
    }

    /** The view that shows the countdown; when it leaves the window the countdown stops. */
    public CountDownTimerHelper setTarget(View view) {
        if (target != null) {
            target.removeOnAttachStateChangeListener(targetWatcher);
        }
        target = view;
        if (view != null) {
            view.addOnAttachStateChangeListener(targetWatcher);
        }
        return this;
    }

    /** Starts (or restarts) the countdown; a time of zero or less finishes at once. */
    public CountDownTimerHelper start() {
        cancel();
        if (millisInFuture <= 0) {
            if (finishListener != null) {
                finishListener.onFinish();
            }
            return this;
        }
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tickListener != null) {
                    tickListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                timer = null;
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        };
        timer.start();
        return this;
    }

    public boolean isRunning() {
        return timer != null;
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void clearListeners() {
        tickListener = null;
        finishListener = null;
    }

    /** Stops the countdown and lets go of the listeners and the target view. */
    public void onDestroy() {
        cancel();
        clearListeners();
        setTarget(null);
    }
}
