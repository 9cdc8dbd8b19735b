/*
 * A centered popup that lists the announcements whose popupPositions include one page's position,
 * followed by a dismiss text. Callers set the list and page position before the popup is created,
 * since onCreate reads both. setOwner ties dismissal to a fragment's destruction. Each kept
 * announcement adds a title row and a content row to a vertical white panel, which is placed
 * inside the popup's content view.
 */
package com.zy.gamapp.ui.home.announcement;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.lxj.xpopup.core.CenterPopupView;
import com.zy.gamapp.model.responseBean.AnnouncementResponse;

import java.util.Arrays;
import java.util.List;

/** The system notices meant for one page (its position in their popupPositions), and 我知道了. */
public class AnnouncementDialog extends CenterPopupView {
    private List<AnnouncementResponse.Announcement> list;
    private String pagePosition;

    public AnnouncementDialog(Context context) {
        super(context);
    }

    public void setList(List<AnnouncementResponse.Announcement> list) {
        this.list = list;
    }

    public void setPagePosition(String pagePosition) {
        this.pagePosition = pagePosition;
    }

    /** Closes with the page that shows it. */
    public void setOwner(Fragment owner) {
        // Only ON_DESTROY acts; every other lifecycle event passes through.
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) dismiss();
        });
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Converts 20 dp to pixels: at density 3 the padding is 60 px.
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        // A null list throws here, so setList must be called before the popup is created.
        for (AnnouncementResponse.Announcement a : list) {
            String positions = a.getPopupPositions();
            // Positions are split on commas with no trimming, so "1,2" matches page "2" but "1, 2"
            // does not; null or empty positions skip the announcement.
            if (TextUtils.isEmpty(positions) || !Arrays.asList(positions.split(",")).contains(pagePosition)) continue;
            TextView title = new TextView(getContext());
            title.setText(a.getTitle());
            // The size is 17 in sp, the unit TextView uses by default.
            title.setTextSize(17);
            root.addView(title);
            TextView content = new TextView(getContext());
            content.setText(a.getContent());
            root.addView(content);
        }
        TextView ok = new TextView(getContext());
        ok.setText("我知道了");
        // Top padding alone separates the button from the last notice.
        ok.setPadding(0, pad, 0, 0);
        ok.setOnClickListener(v -> dismiss());
        root.addView(ok);
        ((ViewGroup) getPopupContentView()).addView(root);
    }
}
