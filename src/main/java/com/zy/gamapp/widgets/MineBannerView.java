/*
 * Shows the mine page's banners as a vertical list of text rows, one per banner, each titled by
 * its banner. A tap opens the redirect inside the app when ChatUtils sees an app route, and
 * otherwise opens a web page at the full URL.
 */
package com.zy.gamapp.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.gamapp.model.responseBean.BannerBean;
import com.zy.gamapp.network.UrlHelper;
import com.zy.gamapp.ui.mine.web.WebActivity;
import com.zy.gamapp.utils.ChatUtils;

import java.util.List;

/** The mine page's banner strip: one row per banner; a tap opens its app route or web page. */
public class MineBannerView extends LinearLayout {

    public MineBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<BannerBean> banners) {
        // Each call rebuilds the list, so calling it again replaces the rows instead of stacking
        // them.
        removeAllViews();
        for (BannerBean banner : banners) {
            TextView row = new TextView(getContext());
            row.setText(banner.getTitle());
            row.setOnClickListener(v -> {
                if (ChatUtils.isAppRoute(banner.getRedirectUrl())) {
                    ChatUtils.openAppRoute(getContext(), banner.getRedirectUrl());
                } else {
                    WebActivity.start(getContext(), UrlHelper.getFullUrl(banner.getRedirectUrl()), banner.getTitle());
                }
            });
            addView(row);
        }
    }
}
