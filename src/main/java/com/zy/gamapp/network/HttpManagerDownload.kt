/*
 * Suspends while a URL downloads into fileName under filePath, with DownloadProgressCallback
 * feeding partial percentages to progress.
 */
package com.zy.gamapp.network

import com.drake.net.Get
import java.io.File
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient

suspend fun CoroutineScope.download(
    url: String,
    progress: (Boolean, Int, File?) -> Unit,
    fileName: String,
    filePath: String,
) {
    val file = Get<File>(url) {
        okHttpClient = OkHttpClient.Builder().build()
        setDownloadFileName(fileName)
        setDownloadDir(filePath)
        setDownloadFileNameDecode()
        setDownloadTempFile()
        addDownloadListener(DownloadProgressCallback(progress))
    }.await()
    // Runs only after await returns, signalling completion with true, 100 and the saved file.
    progress(true, 100, file)
}
