/*
 * A centred text ball that, once bound, opens the daily task page through Router when tapped.
 */
package com.zy.gamapp.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.zy.gamapp.R;
import com.zy.gamapp.family.Router;
import com.zy.gamapp.network.UrlHelper;

/** The floating task ball: once bound to a screen, a tap opens the daily tasks. */
public class TaskBollView extends AppCompatTextView {

    public TaskBollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.chat_task_ball);
        setBackgroundResource(R.drawable.chat_bg_task_ball);
    }

    public void bind(Fragment fragment) {
        // Before bind is called, taps do nothing; binding again replaces the earlier listener.
        setOnClickListener(v -> Router.INSTANCE.dailyTaskJump(0, 0, UrlHelper.getFullUrl(UrlHelper.DAILY_TASK_PAGE)));
    }
}
