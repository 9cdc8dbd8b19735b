package com.zy.gamapp.utils;

import android.content.res.Resources;

/** dp to pixels on this screen. */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
