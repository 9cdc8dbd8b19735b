// Stand-in for the Drake Net library (not served here): GET/POST as coroutines over OkHttp.
package com.drake.net

import com.drake.net.component.Progress
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetConnectException
import com.drake.net.exception.NetException
import com.drake.net.exception.NetSocketTimeoutException
import com.drake.net.exception.NetUnknownHostException
import com.drake.net.exception.ResponseException
import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.coroutineContext

inline fun <reified M> CoroutineScope.Get(path: String, tag: Any? = null, noinline block: (UrlRequest.() -> Unit)? = null): Deferred<M> =
    async(Dispatchers.IO + SupervisorJob()) {
        execute(UrlRequest().apply { setPath(path); method = Method.GET; this.tag = tag; block?.invoke(this) }, M::class.java)
    }

inline fun <reified M> CoroutineScope.Post(path: String, tag: Any? = null, noinline block: (BodyRequest.() -> Unit)? = null): Deferred<M> =
    async(Dispatchers.IO + SupervisorJob()) {
        execute(BodyRequest().apply { setPath(path); method = Method.POST; this.tag = tag; block?.invoke(this) }, M::class.java)
    }

/** Runs [request] on the calling thread and converts the body to [type] (String or File). */
@PublishedApi
internal suspend fun <M> execute(request: BaseRequest, type: Class<M>): M {
    coroutineContext.ensureActive()
    NetConfig.requestInterceptor?.interceptor(request)
    val okRequest = request.buildRequest()
    val response = try {
        request.okHttpClient.newCall(okRequest).execute()
    } catch (e: UnknownHostException) {
        throw NetUnknownHostException(okRequest, e)
    } catch (e: ConnectException) {
        throw NetConnectException(okRequest, e)
    } catch (e: SocketTimeoutException) {
        throw NetSocketTimeoutException(okRequest, e)
    } catch (e: IOException) {
        throw NetException(okRequest, e.message, e)
    }
    response.use {
        // Any status outside 2xx throws ResponseException here, before any conversion; the
        // library's default converter throws RequestParamsException for 4xx and
        // ServerResponseException for 5xx instead.
        if (!it.isSuccessful) throw ResponseException(it, "${it.code} ${it.message}")
        @Suppress("UNCHECKED_CAST")
        return when (type) {
            File::class.java -> download(request, it) as M
            String::class.java, Any::class.java -> it.body!!.string() as M
            else -> throw ConvertException(it, "No converter for $type")
        }
    }
}

private suspend fun download(request: BaseRequest, response: Response): File {
    val file = request.downloadTarget(response.request, response.headers)
    file.parentFile?.mkdirs()
    val target = if (request.downloadTempFile) File(file.path + ".net-download") else file
    val body = response.body!!
    val progress = Progress(totalByteCount = body.contentLength())
    body.byteStream().use { input ->
        target.outputStream().use { output ->
            val buffer = ByteArray(8192)
            while (true) {
                coroutineContext.ensureActive()
                val read = input.read(buffer)
                if (read < 0) break
                output.write(buffer, 0, read)
                progress.currentByteCount += read
                val now = System.currentTimeMillis()
                request.downloadListeners.forEach { listener ->
                    if (now - listener.lastTime >= listener.interval) {
                        listener.lastTime = now
                        listener.onProgress(progress)
                    }
                }
            }
        }
    }
    progress.finish = true
    if (target != file && !target.renameTo(file)) throw IOException("Cannot rename $target")
    return file
}
