/*
 * Sets up an OkHttp client builder with 30-second connect, read and write timeouts, a response
 * cache in the app's cache directory, and a chain of interceptors; the logging interceptor and
 * certificate trust are added only when ApiEnvironment.isDebug() is true.
 */
package com.zy.gamapp.network

import android.content.Context
import com.drake.net.okhttp.setDebug
import com.drake.net.okhttp.setRequestInterceptor
import com.drake.net.okhttp.trustSSLCertificate
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class OkHttpInitializer(
    private val context: Context
) : (OkHttpClient.Builder) -> Unit {

    override fun invoke(builder: OkHttpClient.Builder) {
        with(builder) {
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            // The 128L keeps the math in Long: 128 * 1024 * 1024 = 134,217,728 bytes.
            cache(Cache(context.cacheDir, 128L * 1024 * 1024)) // 设置缓存目录和大小
            setDebug(ApiEnvironment.isDebug())

            // 日志拦截器
            val loggingInterceptor =
                HttpLoggingInterceptor(HttpManager.HttpLogger()).apply { setLevel(HttpLoggingInterceptor.Level.BODY) }
            // OkHttp runs application interceptors in the order they are added, so
            // CommonInterceptor runs first, then logging in debug, and FinalInterceptor runs last.
            addInterceptor(CommonInterceptor())
            // debug的情况下打印日志
            if (ApiEnvironment.isDebug()) {
                addInterceptor(loggingInterceptor)
            }
            if (ApiEnvironment.isDebug()) {
                trustSSLCertificate()
            }
            addInterceptor(FinalInterceptor())
            setRequestInterceptor(HttpManager.GlobalRequestInterceptor)
        }
    }
}
