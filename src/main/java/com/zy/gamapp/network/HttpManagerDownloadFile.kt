package com.zy.gamapp.network

import androidx.lifecycle.LifecycleOwner
import com.drake.net.Get
import com.zy.gamlib.base.ktx.mainFunction
import java.io.File
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient

suspend fun CoroutineScope.downloadFile(
    url: String,
    lifecycleOwner: LifecycleOwner,
    fileName: String,
    filePath: String,
    block: (File) -> Unit,
) {
    val file = Get<File>(url) {
        okHttpClient = OkHttpClient.Builder().build()
        setDownloadFileName(fileName)
        setDownloadDir(filePath)
        setDownloadFileNameDecode()
        setDownloadTempFile()
    }.await()
    // No progress is reported here; block gets the file through mainFunction, only after await
    // returns.
    mainFunction(lifecycleOwner) {
        block(file)
    }
}
