package com.tencent.qcloud.tim.uikit.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.blankj.utilcode.util.SPUtils;

/**
 * Measures the soft keyboard's height while a screen is shown: the part of the window the
 * keyboard covers, stored as "keyboard_height" (px) for the input panels once it has been seen.
 */
public final class SoftKeyBoardUtil {

    private static final SoftKeyBoardUtil INSTANCE = new SoftKeyBoardUtil();

    private View rootView;
    private ViewTreeObserver.OnGlobalLayoutListener listener;

    private SoftKeyBoardUtil() {
    }

    public static SoftKeyBoardUtil getInstance() {
        return INSTANCE;
    }

    /** Starts watching [activity]'s window; a previous screen's watch ends. */
    public void calculateHeight(Activity activity) {
        cleanRootView();
        final View root = activity.getWindow().getDecorView();
        listener = () -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int covered = root.getHeight() - visible.bottom;
            // A small difference is the navigation bar, not a keyboard.
            if (covered > root.getHeight() / 5) {
                SPUtils.getInstance().put("keyboard_height", covered);
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        rootView = root;
    }

    /** Ends the watch. */
    public void cleanRootView() {
        if (rootView != null && listener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
        rootView = null;
        listener = null;
    }
}
