/*
 * Forwards each timer-end event from TimerDispatchHelper to NotifyBarrageHelper.handleTimeEnd,
 * passing along the held helper and the alias of the timer that ended.
 */
package com.zy.gamapp.helper;

import com.tencent.qcloud.tim.uikit.utils.TimerDispatchHelper;

public final class BarrageTimerListener implements TimerDispatchHelper.OnTimerDispatchListener {

    public final NotifyBarrageHelper barrageHelper;

    public BarrageTimerListener(NotifyBarrageHelper barrageHelper) {
        this.barrageHelper = barrageHelper;
    }

    @Override
    public final void onTimeEnd(String timeAlias) {
        NotifyBarrageHelper.handleTimeEnd(barrageHelper, timeAlias);
    }
}
