/*
 * Sets page alpha from the page's distance to the centre.
 */
package com.zy.banner.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/** Fades the pages beside the current one down to [minAlpha]. */
public class AlphaPageTransformer implements ViewPager2.PageTransformer {
    private final float minAlpha;

    public AlphaPageTransformer(float minAlpha) {
        this.minAlpha = minAlpha;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Distance is capped at 1. With minAlpha 0.4, position -0.5 gives 1 - 0.6 × 0.5 = 0.7, and
        // any position of magnitude 1 or more gives 0.4.
        float distance = Math.min(1f, Math.abs(position));
        page.setAlpha(1f - (1f - minAlpha) * distance);
    }
}
