// Stand-in for the Drake Net library (not served here): its global configuration.
package com.drake.net

import android.content.Context
import com.drake.net.interceptor.RequestInterceptor
import okhttp3.OkHttpClient

object NetConfig {
    var host: String = ""
    var app: Context? = null
    var debug: Boolean = false
    var requestInterceptor: RequestInterceptor? = null
    var okHttpClient: OkHttpClient = OkHttpClient()

    /** Sets the host of relative paths and builds the shared client through [config]. */
    fun initialize(host: String = "", context: Context? = null, config: OkHttpClient.Builder.() -> Unit = {}) {
        this.host = host
        app = context?.applicationContext
        okHttpClient = OkHttpClient.Builder().apply(config).build()
    }
}
