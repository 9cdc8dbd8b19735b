package com.tencent.qcloud.tim.uikit.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Named one-shot timers on the main thread: {@link #addTimer} calls the listener's
 * {@link OnTimerDispatchListener#onTimeEnd(String)} with the timer's id after the given number of
 * seconds. Adding a timer under an id that is already running restarts it; {@link #removeTimer}
 * cancels it.
 */
public final class TimerDispatchHelper {

    /** Told when a timer ends, with the id it was added under. */
    public interface OnTimerDispatchListener {
        void onTimeEnd(String id);
    }

    private static final TimerDispatchHelper INSTANCE = new TimerDispatchHelper();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> timers = new HashMap<>();

    private TimerDispatchHelper() {
    }

    public static TimerDispatchHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void addTimer(final String id, int seconds, final OnTimerDispatchListener listener) {
        removeTimer(id);
        Runnable end = new Runnable() {
            @Override
            public void run() {
                synchronized (TimerDispatchHelper.this) {
                    if (timers.get(id) != this) {
                        return;
                    }
                    timers.remove(id);
                }
                if (listener != null) {
                    listener.onTimeEnd(id);
                }
            }
        };
        timers.put(id, end);
        handler.postDelayed(end, Math.max(0, seconds) * 1000L);
    }

    public synchronized void removeTimer(String id) {
        Runnable old = timers.remove(id);
        if (old != null) {
            handler.removeCallbacks(old);
        }
    }
}
