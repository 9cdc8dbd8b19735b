package com.zy.gamapp.network

import java.io.File
import o8.a_2
import r8.c_2

// Reports intermediate progress; completion is reported by the caller.
class DownloadProgressCallback(
    private val progress: (Boolean, Int, File?) -> Unit
) : c_2(30) {

    override fun d(p: a_2) {
        // Only intermediate updates go out here: the done flag stays false and the file stays
        // null.
        progress(false, p.i(), null)
    }
}
