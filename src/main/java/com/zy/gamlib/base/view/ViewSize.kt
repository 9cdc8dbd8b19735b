package com.zy.gamlib.base.view

import android.view.View

/** This view's width in dp. */
fun View.toDp(): Float = width / resources.displayMetrics.density
