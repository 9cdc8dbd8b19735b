// Stand-in for AndroidAutoSize's AutoSize: scales an activity's density so the design size fills the screen.
package me.jessyan.autosize;

import android.app.Activity;
import android.util.DisplayMetrics;

import me.jessyan.autosize.internal.CancelAdapt;

public final class AutoSize {
    private AutoSize() {
    }

    /**
     * Sets the activity's density so that sizeInDp dp span the screen width (isBaseOnWidth) or
     * height. Activities marked CancelAdapt, a null activity or a non-positive size are left as
     * they are.
     */
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        if (activity == null || sizeInDp <= 0 || activity instanceof CancelAdapt) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int pixels = isBaseOnWidth ? metrics.widthPixels : metrics.heightPixels;
        if (pixels <= 0) {
            return;
        }
        float oldDensity = metrics.density;
        float density = pixels / sizeInDp;
        metrics.density = density;
        metrics.scaledDensity = metrics.scaledDensity * density / oldDensity;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
