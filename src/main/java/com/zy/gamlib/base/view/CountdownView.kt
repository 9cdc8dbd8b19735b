package com.zy.gamlib.base.view

import android.view.View
import android.widget.TextView

/**
 * The view a countdown writes into, for `CountDownTimerHelper.setTarget`: the countdown stops
 * when this view leaves the window.
 */
fun countdownView(textView: TextView): View = textView
