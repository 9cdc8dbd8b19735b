package com.zy.gamapp.network

import com.drake.net.Post
import com.drake.net.request.BodyRequest
import kotlinx.coroutines.CoroutineScope

/**
 * 普通POST数据请求
 */
suspend fun CoroutineScope.postString(path: String, tag: Any? = null, block: (BodyRequest.() -> Unit)?): String {
    // The request runs on the IO dispatcher; its body is the answer as text.
    return Post<String>(path, tag, block).await()
}
