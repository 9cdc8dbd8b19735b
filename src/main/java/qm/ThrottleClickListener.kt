package qm

import android.os.SystemClock
import android.view.View

/** Runs [action] for a tap unless the last one it ran for was less than [intervalMs] ago. */
class ThrottleClickListener(private val intervalMs: Long, private val action: (View) -> Unit) : View.OnClickListener {
    private var last = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (last != 0L && now - last < intervalMs) return
        last = now
        action(v)
    }
}
