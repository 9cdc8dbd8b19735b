package com.zy.gamapp.network

import okhttp3.Interceptor
import okhttp3.Response

/** The last interceptor before the network: stamps the time the request leaves. */
class FinalInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("timestamp", System.currentTimeMillis().toString()).build())
}
