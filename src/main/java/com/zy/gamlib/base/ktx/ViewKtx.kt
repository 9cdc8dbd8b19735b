package com.zy.gamlib.base.ktx

import android.view.View

/** Runs [block] on a tap on this view. */
fun View.click(block: (View) -> Unit) = setOnClickListener { block(it) }

/** Shows this view, or takes it out of the layout (GONE). */
fun View.visible(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}
