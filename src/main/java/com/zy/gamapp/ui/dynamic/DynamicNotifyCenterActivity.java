/*
 * Lists moment notifications as text rows in the shared user-moment layout, and each row opens the
 * moment's detail screen. The presenter is attached in onCreate and detached in onDestroy, and
 * calls showNotifyCenterData and showLoadingComplete in between. The first load is requested as a
 * refresh (true). Each tap on the more button asks for a following page (false), whose rows are
 * added beneath the ones already listed.
 */
package com.zy.gamapp.ui.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.liteav.login.UserInfo;
import com.zy.gamapp.R;
import com.zy.gamapp.model.responseBean.DynamicNotifyCenterResponse;
import com.zy.gamapp.ui.dynamic.dynamic.DynamicVideoDetailsActivity;

import app.dynamic.DynamicNotifyCenterPresenter;
import app.dynamic.DynamicNotifyCenterView;

/** The moment notifications (who liked the reader's moments), opened from the unread tip. */
public class DynamicNotifyCenterActivity extends ViewActivity implements DynamicNotifyCenterView {
    public final DynamicNotifyCenterPresenter presenter = new DynamicNotifyCenterPresenter();

    public static void start(Context context) {
        context.startActivity(new Intent(context, DynamicNotifyCenterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_moment);
        presenter.onAttach(this);
        // The layout is shared with UserMomentActivity, and its like-the-user button has no use on
        // this screen.
        findViewById(R.id.user_moment_like).setVisibility(android.view.View.GONE);
        onClick(R.id.user_moment_more, v -> presenter.loadNotifyCenter(this, false));
        presenter.loadNotifyCenter(this, true);
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void showNotifyCenterData(boolean isRefresh, DynamicNotifyCenterResponse response, boolean isCache) {
        LinearLayout list = findViewById(R.id.user_moment_list);
        // A first page shows its cached copy until the fresh one replaces it; later pages wait
        // for the fresh copy.
        if (isCache && !isRefresh) return;
        // Only a refresh clears the list, so a cached first page is removed when its fresh copy
        // arrives, while later pages add to what is shown.
        if (isRefresh) list.removeAllViews();
        // A null list stops here after any clear, so a refresh with no notifications leaves the
        // list empty.
        if (response.getNotifyList() == null) return;
        for (DynamicNotifyCenterResponse.Notify n : response.getNotifyList()) {
            TextView row = new TextView(this);
            row.setText(n.getFromNickName() + " " + n.getContent());
            row.setPadding(0, 12, 0, 12);
            // The notified moments belong to the reader, so the author passed on is the user id
            // held by UserInfo's shared instance.
            row.setOnClickListener(v -> DynamicVideoDetailsActivity.start(this, n.getMomentId(), UserInfo.getInstance().getUserId()));
            list.addView(row);
        }
    }

    @Override
    public void showLoadingComplete() {
        // Puts the load-more label back on the more button once a load completes.
        text(R.id.user_moment_more, getString(R.string.dynamic_load_more));
    }
}
