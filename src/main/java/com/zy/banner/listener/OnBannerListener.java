package com.zy.banner.listener;

import android.view.View;

/** A tap on a banner page: its data, position and view. */
public interface OnBannerListener<T> {
    void onBannerClick(T data, int position, View view);
}
