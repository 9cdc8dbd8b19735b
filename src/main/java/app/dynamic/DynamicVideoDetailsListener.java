/*
 * Timer listener that passes each finished timer's id, together with the activity it was built
 * with, to DynamicVideoDetailsActivity's static onTimerEnd.
 */
package app.dynamic;

import com.tencent.qcloud.tim.uikit.utils.TimerDispatchHelper;
import com.zy.gamapp.ui.dynamic.dynamic.DynamicVideoDetailsActivity;

/**
 * 计时器监听，计时结束时把计时器id交给 DynamicVideoDetailsActivity 处理
 */
public final class DynamicVideoDetailsListener implements TimerDispatchHelper.OnTimerDispatchListener{

    /**
     * Fixed when the listener is built, so every callback targets this one activity.
     */
    public final DynamicVideoDetailsActivity activity;

    public DynamicVideoDetailsListener(DynamicVideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeEnd(final String id) {
        DynamicVideoDetailsActivity.onTimerEnd(activity, id);
    }
}
