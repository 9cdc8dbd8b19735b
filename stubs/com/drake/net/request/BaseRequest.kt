// Stand-in for the Drake Net library (not served here): a request being built.
package com.drake.net.request

import com.drake.net.NetConfig
import com.drake.net.interfaces.ProgressListener
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File

open class BaseRequest {
    var path: String = ""
        private set
    var method: Method = Method.GET
    var tag: Any? = null
    var group: Any? = null
    var okHttpClient: OkHttpClient = NetConfig.okHttpClient
    val okHttpRequest: Request.Builder = Request.Builder()
    internal val downloadListeners = mutableListOf<ProgressListener>()
    internal var downloadFileName: String? = null
    internal var downloadDir: String? = null
    internal var downloadFileNameDecode = false
    internal var downloadTempFile = false

    @JvmName("setPathOrEmpty")
    fun setPath(path: String?) {
        this.path = path.orEmpty()
    }

    fun setHeader(name: String, value: String) {
        okHttpRequest.header(name, value)
    }

    fun setDownloadFileName(name: String?) {
        downloadFileName = name
    }

    fun setDownloadDir(dir: String?) {
        downloadDir = dir
    }

    /** The file name taken from the URL is URL-decoded. */
    fun setDownloadFileNameDecode(enabled: Boolean = true) {
        downloadFileNameDecode = enabled
    }

    /** The body is written to "<name>.net-download" first and renamed when complete. */
    fun setDownloadTempFile(enabled: Boolean = true) {
        downloadTempFile = enabled
    }

    fun addDownloadListener(listener: ProgressListener) {
        downloadListeners.add(listener)
    }

    internal open fun body(): RequestBody? = null

    fun url(): String = if (path.startsWith("http://") || path.startsWith("https://")) path else NetConfig.host + path

    fun buildRequest(): Request {
        val body = body()
        val name = method.name
        return okHttpRequest.url(url().toHttpUrl()).method(name, if (method == Method.GET || method == Method.HEAD) null else body ?: RequestBody.create(null, ByteArray(0)))
            .tag(Any::class.java, tag ?: Unit).build()
    }

    internal fun downloadTarget(request: Request, headers: Headers): File {
        var name = downloadFileName ?: headers["Content-Disposition"]?.substringAfter("filename=", "")?.trim('"')?.ifEmpty { null }
            ?: request.url.pathSegments.lastOrNull().orEmpty()
        if (downloadFileNameDecode) name = java.net.URLDecoder.decode(name, "UTF-8")
        val dir = downloadDir ?: NetConfig.app?.filesDir?.absolutePath ?: System.getProperty("java.io.tmpdir")
        return File(dir, name.ifEmpty { "download" })
    }
}

open class UrlRequest : BaseRequest()

/**
 * Only a RequestBody assigned directly is sent. Unlike the library's BodyRequest, this stub has no
 * param or json builders, and a POST with no body sends an empty one.
 */
open class BodyRequest : BaseRequest() {
    var body: RequestBody? = null

    override fun body(): RequestBody? = body
}
