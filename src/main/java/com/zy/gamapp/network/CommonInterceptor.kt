/*
 * An OkHttp interceptor that sets four headers on a copy of each request and passes the copy on.
 */
package com.zy.gamapp.network

import com.tencent.liteav.login.UserInfo
import com.zy.gamapp.App
import okhttp3.Interceptor
import okhttp3.Response

/** Adds the headers every request to the backend carries. */
class CommonInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any earlier value of the same name; orEmpty sends an empty header when
        // userId or token is null.
        val request = chain.request().newBuilder()
            .header("platform", "android")
            .header("channel", App.channel)
            .header("userId", UserInfo.getInstance().userId.orEmpty())
            .header("token", UserInfo.getInstance().token.orEmpty())
            .build()
        return chain.proceed(request)
    }
}
