package com.zy.gamapp.helper;

import com.tencent.qcloud.tim.uikit.utils.TimerDispatchHelper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The notification barrages on screen, each under an alias: {@link #show} keeps one for some
 * seconds, and when its timer ends {@link BarrageTimerListener} takes it off.
 */
public class NotifyBarrageHelper {
    public final Set<String> showing = new LinkedHashSet<>();

    public void show(String alias, int seconds) {
        showing.add(alias);
        TimerDispatchHelper.getInstance().addTimer(alias, seconds, new BarrageTimerListener(this));
    }

    public static void handleTimeEnd(NotifyBarrageHelper helper, String alias) {
        helper.showing.remove(alias);
    }
}
