// Stand-in for TUICore's ToastUtil: shows a short toast on the main thread.
package com.tencent.qcloud.tuicore.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public final class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    /** Empty or null messages show nothing. */
    public static void toastShortMessage(String message) {
        if (message == null || message.isEmpty()) {
            return;
        }
        Runnable show = () -> Toast.makeText(Utils.getApp(), message, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}
