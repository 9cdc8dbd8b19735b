/*
 * Loads images into ImageViews with Glide, either as they are or centre-cropped with rounded
 * corners. Each public load first asks canLoad, which unwraps the context to its activity and
 * refuses a finishing or destroyed one. A null view also skips the load. The corner radius is
 * given in dp and turned into pixels by dp.
 */
package com.zy.gamapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Image loading through Glide. Loads for a finished or destroyed activity are skipped, as Glide
 * refuses them.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        if (!canLoad(context) || imageView == null) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /** Centre-cropped with corners of {@code radiusDp} dp. */
    public static void loadRoundImage(Context context, Uri uri, ImageView imageView, int radiusDp) {
        if (!canLoad(context) || imageView == null) {
            return;
        }
        Glide.with(context).load(uri)
                .transform(new CenterCrop(), new RoundedCorners(dp(context, radiusDp)))
                .into(imageView);
    }

    /** Centre-cropped with corners of {@code radiusDp} dp. */
    public static void loadRoundImageUrl(Context context, String url, ImageView imageView, int radiusDp) {
        if (!canLoad(context) || imageView == null) {
            return;
        }
        Glide.with(context).load(url)
                .transform(new CenterCrop(), new RoundedCorners(dp(context, radiusDp)))
                .into(imageView);
    }

    /**
     * Converts dp to whole pixels, rounded and never below 1. For example, 8 dp at density 2.75
     * gives 22 px, while 0 or a negative dp still gives 1.
     */
    private static int dp(Context context, int value) {
        return Math.max(1, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics())));
    }

    static boolean canLoad(Context context) {
        Context c = context;
        // Peels off wrappers such as theme wrappers until an Activity or a context that is not a
        // wrapper is reached.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            Activity activity = (Activity) c;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // A context that leads to no activity, such as the application, may load; only a null
        // context is refused.
        return context != null;
    }
}
