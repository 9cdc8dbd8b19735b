package com.zy.gamapp.network

import com.drake.net.component.Progress
import com.drake.net.interfaces.ProgressListener
import java.io.File

// Reports intermediate progress; completion is reported by the caller.
class DownloadProgressCallback(
    private val progress: (Boolean, Int, File?) -> Unit
) : ProgressListener(30) {

    override fun onProgress(p: Progress) {
        // Only intermediate updates go out here: the done flag stays false and the file stays
        // null.
        progress(false, p.progress(), null)
    }
}
