/*
 * Banner wraps one ViewPager2 that fills the frame and drives it from a main-thread Handler. The
 * turn Runnable moves one page forward, wraps back to the first, and reposts itself every
 * loopTime. setAdapter installs pages, passes the count to the indicator and restarts the timer,
 * while each page selection moves the indicator's current dot. Call setIndicator before setAdapter
 * and setIndicatorWidth, and call setOnBannerListener after setAdapter, because each of these only
 * acts on what is already set.
 */
package com.zy.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.zy.banner.adapter.BannerAdapter;
import com.zy.banner.indicator.CircleIndicator;
import com.zy.banner.listener.OnBannerListener;

/** A looping pager of pictures: turns a page every loop time while it has more than one. */
public class Banner extends FrameLayout {
    private final ViewPager2 pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long loopTime = 3000;
    private CircleIndicator indicator;
    /**
     * Reposts itself even when there are zero or one pages, so the loop keeps ticking until
     * removed. With 3 pages on page 2, (2 + 1) % 3 = 0 returns to the first page.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter = pager.getAdapter();
            if (adapter != null && adapter.getItemCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getItemCount());
            }
            // loopTime is read at each repost, so setLoopTime takes effect from the next tick.
            handler.postDelayed(this, loopTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.setCurrent(position);
            }
        });
    }

    public Banner setLoopTime(long loopTime) {
        this.loopTime = loopTime;
        return this;
    }

    public Banner setPageTransformer(ViewPager2.PageTransformer transformer) {
        pager.setPageTransformer(transformer);
        return this;
    }

    public Banner setIndicatorWidth(int normalWidth, int selectedWidth) {
        // Does nothing while no indicator has been set.
        if (indicator != null) indicator.setWidths(normalWidth, selectedWidth);
        return this;
    }

    /** Shows [indicator] (inside the banner when [attachToBanner], else where it is laid out). */
    public Banner setIndicator(CircleIndicator indicator, boolean attachToBanner) {
        this.indicator = indicator;
        if (attachToBanner) addView(indicator);
        return this;
    }

    public Banner setAdapter(BannerAdapter<?, ?> adapter) {
        pager.setAdapter(adapter);
        // The dot count is read only here, so later changes to the adapter's data do not reach the
        // indicator.
        if (indicator != null) indicator.setCount(adapter.getItemCount());
        // Removing first leaves at most one pending turn, so repeated setAdapter calls do not
        // speed up the loop.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, loopTime);
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener<Object> listener) {
        // With no adapter yet, the listener is dropped.
        BannerAdapter<?, ?> adapter = (BannerAdapter<?, ?>) pager.getAdapter();
        if (adapter != null) adapter.setOnBannerListener(listener);
        return this;
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The loop restarts only through setAdapter, not on reattach.
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
