/*
 * Passes a message to ToastUtils as a short or long toast, turning a null message into an empty
 * string first.
 */
package com.tencent.qcloud.tim.uikit.utils;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Short and long toasts, callable from any thread.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void toastShortMessage(String message) {
        ToastUtils.showShort(message == null ? "" : message);
    }

    public static void toastLongMessage(String message) {
        ToastUtils.showLong(message == null ? "" : message);
    }
}
