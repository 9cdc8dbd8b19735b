package com.zy.gamapp.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.CommonTabLayout;

/** The check-in tab bar: a Flyco CommonTabLayout whose indicator can skip its slide on the first draw. */
public class CustomCommonTabLayout extends CommonTabLayout {

    public CustomCommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True: the indicator is placed on the current tab at once instead of sliding there. */
    public void setFirstDraw(boolean firstDraw) {
        setIndicatorAnimEnable(!firstDraw);
    }
}
