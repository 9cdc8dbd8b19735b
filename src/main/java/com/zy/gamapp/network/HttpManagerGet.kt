package com.zy.gamapp.network

import androidx.lifecycle.LifecycleOwner
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.Method
import com.zy.gamlib.base.ktx.mainFunction
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.k0_2

@OptIn(ExperimentalStdlibApi::class)
@Suppress("UNCHECKED_CAST")
suspend fun CoroutineScope.fetchString(
    url: String,
    lifecycleOwner: LifecycleOwner,
    successful: (String) -> Unit
) {
    // A fresh SupervisorJob replaces this scope's Job as parent, so a failure here reaches the
    // caller only through await below.
    val deferred =  async(Dispatchers.IO + SupervisorJob()) {
        coroutineContext.ensureActive()
        val request = u8.f_2().apply {
            X(url)
            U(Method.GET)
            O(coroutineContext[k0_2.r1])
            g0(null)
        }
        NetConfig.i()?.a(request)
        u8.d_2.k(request.o(), typeOf<String>())
        val okHttpRequest = request.g()
        // execute() blocks its thread, which is why this block runs on the IO dispatcher.
        val response = request.n().newCall(okHttpRequest).execute()
        // Cancellation and NetException pass through unchanged; any other converter error is
        // wrapped with the response attached.
        try {
            u8.e_2.a(response.request).a(typeOf<String>().javaType, response) as String
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, "An unexpected error occurred in the converter", e)
        }
    }
    val result = NetDeferred(deferred).await()
    // Runs only after await succeeds; if await throws, successful is never called.
    mainFunction(lifecycleOwner) { successful(result) }
}
