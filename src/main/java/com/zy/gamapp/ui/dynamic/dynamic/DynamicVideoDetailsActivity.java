/*
 * Shows one moment and lets the reader like or unlike it, say hi to its author, like the author,
 * or report it; a hint appears after HINT_SECONDS. The moment arrives through showVideoDetails,
 * and until then the like button does nothing. Like state is kept locally in liked and likeNum and
 * changes only in the presenter's success callbacks. The hint timer is added under timerId in
 * onCreate and removed under the same id in onDestroy, and its end reaches onTimerEnd through
 * DynamicVideoDetailsListener.
 */
package com.zy.gamapp.ui.dynamic.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.bean.MomentData;
import com.tencent.qcloud.tim.uikit.utils.TimerDispatchHelper;
import com.zy.gamapp.R;
import com.zy.gamapp.model.responseBean.VideoDetailsResponse;
import com.zy.gamapp.ui.dynamic.ViewActivity;

import app.dynamic.DynamicLikePresenter;
import app.dynamic.DynamicVideoDetailsListener;
import app.dynamic.VideoDetailsView;

/**
 * One moment: its author and text, like / unlike, heart (paid say-hi that opens the chat), like
 * the author, report. After {@link #HINT_SECONDS} on the screen a hint invites a say-hi.
 */
public class DynamicVideoDetailsActivity extends ViewActivity implements VideoDetailsView {
    static final int HINT_SECONDS = 10;
    private static final String EXTRA_MOMENT = "momentId";
    private static final String EXTRA_USER = "targetUserId";

    public final DynamicLikePresenter presenter = new DynamicLikePresenter();
    private MomentData moment;
    private boolean liked;
    private int likeNum;

    public static void start(Context context, String momentId, String targetUserId) {
        context.startActivity(new Intent(context, DynamicVideoDetailsActivity.class)
                .putExtra(EXTRA_MOMENT, momentId).putExtra(EXTRA_USER, targetUserId));
    }

    /** The timer id of this screen's say-hi hint. */
    String timerId() {
        // The id is built from the moment id, so screens for different moments use different
        // timers; for moment "42" it is moment_detail_42.
        return "moment_detail_" + getIntent().getStringExtra(EXTRA_MOMENT);
    }

    /** Told by the timer helper (through {@link DynamicVideoDetailsListener}) that a timer ended. */
    public static void onTimerEnd(DynamicVideoDetailsActivity activity, String id) {
        // Ignores a timer end that carries another id or that arrives while this screen is
        // finishing.
        if (activity.isFinishing() || !id.equals(activity.timerId())) return;
        activity.findViewById(R.id.details_hint).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_details);
        presenter.onAttach(this);
        String targetUserId = getIntent().getStringExtra(EXTRA_USER);
        onClick(R.id.details_like, v -> {
            if (moment == null) return;
            // Chooses unlike or like from the local flag, which changes only when the presenter
            // reports success.
            if (liked) presenter.unLikeDynamic(moment.getMomentId(), moment.getUserId());
            else presenter.likeDynamic(this, moment);
        });
        onClick(R.id.details_hi, v -> presenter.sayHi(this, targetUserId, 2));
        onClick(R.id.details_like_user, v -> presenter.addLike(this, targetUserId));
        onClick(R.id.details_report, v -> {
            // The reported toast appears as soon as the request is made, without waiting for a
            // reply.
            presenter.reportDynamic(this, moment);
            showMessage(getString(R.string.dynamic_reported));
        });
        // Both ids come from the intent, and the target user id is also used by the hi and
        // like-user buttons.
        presenter.loadVideoDetails(this, getIntent().getStringExtra(EXTRA_MOMENT), targetUserId);
        // The timer is added in onCreate, so the 10 seconds count from when the screen is created,
        // not from when the moment arrives.
        TimerDispatchHelper.getInstance().addTimer(timerId(), HINT_SECONDS, new DynamicVideoDetailsListener(this));
    }

    @Override
    protected void onDestroy() {
        // Uses the same timerId as addTimer, and runs before the presenter is detached.
        TimerDispatchHelper.getInstance().removeTimer(timerId());
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void showVideoDetails(VideoDetailsResponse videoDetailsResponse) {
        moment = videoDetailsResponse.getMoment();
        // A null moment leaves the fields blank and the like button inert.
        if (moment == null) return;
        // Falls back to the author's user id when no profile is attached.
        text(R.id.details_author, moment.getUserBase() == null ? moment.getUserId() : moment.getUserBase().getNickName());
        text(R.id.details_content, moment.getContent());
        liked = moment.isLike();
        likeNum = moment.getLikeNum();
        showLike();
    }

    private void showLike() {
        // likeNum is the string's format argument, and liked picks the liked or unliked wording.
        text(R.id.details_like, getString(liked ? R.string.dynamic_liked : R.string.dynamic_like, likeNum));
    }

    @Override
    public void likeDynamicSuccess() {
        liked = true;
        // The count changes locally: 7 becomes 8 without reloading the moment.
        likeNum++;
        showLike();
    }

    @Override
    public void unLikeDynamicSuccess() {
        liked = false;
        // Likewise, 8 drops back to 7.
        likeNum--;
        showLike();
    }

    @Override
    public void onLikeFailure(int code) {
        // Redraws from the unchanged fields, so the label keeps the last confirmed state.
        showLike();
    }

    @Override
    public void onAddLikeSuccess(String message) {
        text(R.id.details_like_user, getString(R.string.dynamic_user_liked));
        showMessage(message);
    }

    @Override
    public void onSayHiSuccess() {
    }

    @Override
    public void moneyNotEnough() {
        showMessage(getString(R.string.dynamic_money_not_enough));
    }

    @Override
    public void onBlacklistRemoved() {
        showMessage(getString(R.string.dynamic_unblocked));
    }
}
