/*
 * Holds one process-wide wake lock whose kind is fixed by the type passed to the first getInstance
 * call. Later calls ignore their argument and return the same instance. The "bright" type keeps
 * the screen on and wakes the device; "breath" turns the screen off by proximity. Any other type
 * leaves wakeLock null, so every acquire or release call does nothing. Acquire and release check
 * isHeld, so repeated calls do not stack.
 */
package com.zy.gamapp.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

import androidx.annotation.StringDef;

import com.zy.gamapp.App;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class WakeLockHelper {
    public PowerManager.WakeLock wakeLock;
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile WakeLockHelper INSTANCE;

    public static WakeLockHelper getInstance(@WakeLockType String wakeLockType) {
        if (INSTANCE == null) {
            synchronized (WakeLockHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WakeLockHelper(wakeLockType);
                }
            }
        }
        return INSTANCE;
    }

    public WakeLockHelper(@WakeLockType String wakeLockType) {
        initWakeLock(wakeLockType);
    }

    /**
     * Acquires with no timeout, so the lock stays held until releaseWakeLock is called.
     */
    @SuppressLint("WakelockTimeout")
    public void acquireWakeLock() {
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    /**
     * Acquires and releases at once to wake the screen. With the "bright" type,
     * ACQUIRE_CAUSES_WAKEUP turns the screen on and ON_AFTER_RELEASE keeps it lit briefly
     * afterwards. Nothing happens if the lock is already held.
     */
    @SuppressLint("WakelockTimeout")
    public void flashWakeLock() {
        // 唤醒当前设备
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
            wakeLock.release();
        }
    }

    /**
     * The type string is also used as the wake lock tag.
     */
    @SuppressLint("InvalidWakeLockTag")
    public final void initWakeLock(@WakeLockType String wakeLockType) {
        // 初始化 PowerManager
        PowerManager powerManager = (PowerManager) App.getAppContext().getSystemService(Context.POWER_SERVICE);
        // 获取 PowerManager.WakeLock 对象
        if (powerManager != null) {
            switch (wakeLockType) {
                case WakeLockType.BRIGHT:
                    wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE
                            | PowerManager.ACQUIRE_CAUSES_WAKEUP, WakeLockType.BRIGHT);
                    break;
                case WakeLockType.BREATH:
                    wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, WakeLockType.BREATH);
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressLint("WakelockTimeout")
    public void releaseWakeLock() {
        // wakeLock 非空且 被持有
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @StringDef({
            WakeLockType.BREATH,
            WakeLockType.BRIGHT
    })
    @Target({ElementType.PARAMETER,ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface WakeLockType {
        // These values are both the accepted parameter values and the wake lock tags.
        String BREATH = "breath", BRIGHT = "bright";
    }

}
