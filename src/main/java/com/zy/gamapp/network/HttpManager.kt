package com.zy.gamapp.network

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetConnectException
import com.drake.net.exception.NetSocketTimeoutException
import com.drake.net.exception.NetUnknownHostException
import com.drake.net.exception.ResponseException
import com.drake.net.interceptor.RequestInterceptor
import com.drake.net.request.BaseRequest
import com.drake.net.scope.scopeLife
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamapp.network.model.responseBean.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import java.io.File

/**
 * The app's way to its backend: every request is a JSON body POSTed to [API_PATH]; the answer is
 * `{resultCode, resultInfo, data}`.
 */
class HttpManager {

    class HttpLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            Log.d("HttpManager", message)
        }
    }

    /** Points relative paths at the backend named by [ApiEnvironment]. */
    object GlobalRequestInterceptor : RequestInterceptor {
        override fun interceptor(request: BaseRequest) {
            if (!request.path.startsWith("http://") && !request.path.startsWith("https://")) {
                request.setPath(ApiEnvironment.getBaseUrl() + request.path)
            }
        }
    }

    /** The error message under the name some callers use. */
    object ErrorHandler {
        fun toResponse(e: Throwable): String = getErrorMessage(e)
    }

    companion object {
        const val API_PATH = "api"

        @JvmField
        val gson = Gson()

        @JvmField
        val errorHandler = ErrorHandler

        /** The message a user sees for a failed request. */
        @JvmStatic
        fun getErrorMessage(e: Throwable): String = when (e) {
            is ApiException -> e.message ?: "请求失败"
            is NetUnknownHostException, is NetConnectException -> "网络连接失败，请检查网络"
            is NetSocketTimeoutException -> "连接超时，请稍后重试"
            is ResponseException -> "服务器异常(${e.response.code})"
            is ConvertException -> "数据解析错误"
            else -> e.message ?: "未知错误"
        }

        @JvmStatic
        fun parseError(e: Throwable): String = getErrorMessage(e)

        @JvmStatic
        fun handleError(e: Throwable): String = getErrorMessage(e)

        @JvmStatic
        fun handleException(e: Throwable): String = getErrorMessage(e)

        @JvmStatic
        fun buildRequestBody(json: JsonObject): RequestBody =
            json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

        /** Downloads [url] into [dir]/[fileName]; [progress] gets (done, percent, file). */
        @JvmStatic
        fun download(owner: LifecycleOwner, url: String, dir: String, fileName: String, progress: (Boolean, Int, File?) -> Unit) {
            owner.scopeLife { download(url, progress, fileName, dir) }.catch(DownloadErrorHandler)
        }

        /** Downloads [url] into [dir]/[fileName]; [block] gets the file on the main thread. */
        @JvmStatic
        fun downloadFile(owner: LifecycleOwner, url: String, dir: String, fileName: String, block: (File) -> Unit) {
            owner.scopeLife { downloadFile(url, owner, fileName, dir, block) }.catch(DownloadFileErrorHandler)
        }

        /** GETs [url] as text: [successful] gets the body, [failure] (-10000, message) an error. */
        @JvmStatic
        fun get(owner: LifecycleOwner, url: String, successful: (String) -> Unit, failure: (Int, String) -> Unit) {
            owner.scopeLife { fetchString(url, owner) { GetSuccessAction(successful, it).invoke() } }
                .catch(GetErrorHandler(owner, failure))
        }

        /** POSTs [body] and reads the answer as a [GamResponse] of T, off the main thread. */
        inline fun <reified T> request(body: JsonObject): Flow<GamResponse<T>> = flow {
            val text = coroutineScope { postString(API_PATH, null, PostRequestBlock(body, null)) }
            val response: GamResponse<T> = gson.fromJson(text, object : TypeToken<GamResponse<T>>() {}.type)
            emit(response)
        }.flowOn(Dispatchers.IO)

        /**
         * Reads a `{resultCode, resultInfo, data}` answer for a presenter: the envelope, and the
         * payload as [cls] (for a BaseResponse subclass, the envelope itself).
         */
        @JvmStatic
        fun <T> parseResponse(text: String, cls: Class<T>): Pair<BaseResponse<*>, T?> {
            val root = JsonParser.parseString(text).asJsonObject
            val data: JsonElement? = root.get("data")?.takeUnless { it.isJsonNull }
            val dataText = when {
                data == null -> ""
                data.isJsonPrimitive -> data.asString
                else -> data.toString()
            }
            val bean: T? = when {
                cls == String::class.java -> cls.cast(dataText)
                data != null && data.isJsonObject -> gson.fromJson(data, cls)
                BaseResponse::class.java.isAssignableFrom(cls) -> gson.fromJson("{}", cls)
                data != null -> runCatching { gson.fromJson(data, cls) }.getOrNull()
                else -> null
            }
            @Suppress("UNCHECKED_CAST")
            val envelope = (bean as? BaseResponse<Any?>) ?: BaseResponse<Any?>()
            envelope.resultCode = root.get("resultCode")?.takeUnless { it.isJsonNull }?.asInt ?: -1
            envelope.resultInfo = root.get("resultInfo")?.takeUnless { it.isJsonNull }?.asString
            envelope.data = dataText
            if (bean is BaseResponse<*>) envelope.responseBean = bean
            return envelope to bean
        }
    }
}
