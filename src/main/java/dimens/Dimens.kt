package dimens

import android.content.res.Resources

/** This many dp in pixels. */
fun Float.toPx(): Float = this * Resources.getSystem().displayMetrics.density
