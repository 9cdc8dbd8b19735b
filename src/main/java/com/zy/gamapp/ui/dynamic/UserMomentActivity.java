/*
 * Shows one user's moments as text rows, added a page at a time, plus a button that likes that
 * user. The target user id arrives as an intent extra set by start and is read once in onCreate.
 * Both button handlers capture that id. Loading and liking go through UserMomentPresenter, which
 * is attached before the first load, detached in onDestroy, and calls showDynamicList and
 * onAddLikeSuccess.
 */
package com.zy.gamapp.ui.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.bean.MomentData;
import com.zy.gamapp.R;
import com.zy.gamapp.model.responseBean.CheckDynamicResponse;
import com.zy.gamapp.ui.dynamic.dynamic.DynamicVideoDetailsActivity;

import app.dynamic.UserMomentPresenter;
import app.dynamic.UserMomentView;

/** Another user's moments, page by page, with a button to like that user. */
public class UserMomentActivity extends ViewActivity implements UserMomentView {
    private static final String EXTRA_USER = "targetUserId";
    public final UserMomentPresenter presenter = new UserMomentPresenter();

    public static void start(Context context, String targetUserId) {
        context.startActivity(new Intent(context, UserMomentActivity.class).putExtra(EXTRA_USER, targetUserId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_moment);
        presenter.onAttach(this);
        // This is null if the screen was opened without start, and it is passed on unchecked.
        String targetUserId = getIntent().getStringExtra(EXTRA_USER);
        // The more button and the first load make the same call, and the presenter's isRefresh
        // flag decides whether showDynamicList clears the list.
        onClick(R.id.user_moment_more, v -> presenter.loadDynamicList(this, targetUserId));
        onClick(R.id.user_moment_like, v -> presenter.addLike(this, targetUserId));
        presenter.loadDynamicList(this, targetUserId);
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void showDynamicList(boolean isRefresh, CheckDynamicResponse checkDynamicResponse) {
        LinearLayout list = findViewById(R.id.user_moment_list);
        if (isRefresh) list.removeAllViews();
        // An empty or missing page marks the end: the more button reads no-more and nothing is
        // added, though a refresh has already cleared the list.
        if (checkDynamicResponse.getMomentList() == null || checkDynamicResponse.getMomentList().isEmpty()) {
            text(R.id.user_moment_more, getString(R.string.dynamic_no_more));
            return;
        }
        for (MomentData m : checkDynamicResponse.getMomentList()) {
            TextView row = new TextView(this);
            row.setText(m.getContent());
            row.setPadding(0, 12, 0, 12);
            // Each row passes the moment's own author, not the screen's target id.
            row.setOnClickListener(v -> DynamicVideoDetailsActivity.start(this, m.getMomentId(), m.getUserId()));
            list.addView(row);
        }
    }

    @Override
    public void onAddLikeSuccess(String resultInfo) {
        // Relabels the like button as liked and toasts the server's message; the button stays
        // clickable.
        text(R.id.user_moment_like, getString(R.string.dynamic_user_liked));
        showMessage(resultInfo);
    }
}
