package com.zy.gamapp.network

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.k0_2

/**
 * 普通POST数据请求
 */
@OptIn(ExperimentalStdlibApi::class)
@Suppress("UNCHECKED_CAST")
suspend fun CoroutineScope.postString(path: String, tag: Any? = null, block: (u8.b_2.() -> Unit)?): String {
    // Throws before any request is built if the scope is already cancelled.
    coroutineContext.ensureActive()
    val request = u8.b_2().apply {
        X(path) //请求地址
        U(Method.POST) // 指定请求方式（GET或POST或DELETE或PUT或PATCH）
        O(coroutineContext[k0_2.r1])
        g0(tag)
        // 在原始设置上自定义设置
        block?.invoke(this)
    }
    NetConfig.i()?.a(request)
    u8.d_2.k(request.o(), typeOf<String>())
    val okHttpRequest = request.g()
    // execute() blocks the calling thread, and this function never switches dispatcher itself.
    val response = request.n().newCall(okHttpRequest).execute()
    return try {
        u8.e_2.a(response.request).a(typeOf<String>().javaType, response) as String
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
