// Stand-in for the Drake Net library (not served here): bytes done of a transfer.
package com.drake.net.component

class Progress(var currentByteCount: Long = 0, var totalByteCount: Long = -1, var finish: Boolean = false) {
    /** Percent done, 0 to 100 (0 while the total is unknown). */
    fun progress(): Int = if (totalByteCount <= 0) 0 else (currentByteCount * 100 / totalByteCount).toInt()
}
