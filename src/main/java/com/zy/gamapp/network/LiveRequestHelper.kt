/*
 * Turns each call into a JSON body holding the command number and passes it to send, where every
 * public request method ends; most of those methods are aliases that forward their arguments
 * unchanged. send runs on the owner's lifecycleScope, or on one shared scope when there is no
 * owner. It posts off the main thread, parses with HttpManager.parseResponse and calls back on the
 * main thread. Tagged jobs are tracked for cancelRequest, and a cached call first replays the text
 * stored for an identical body.
 */
package com.zy.gamapp.network

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonObject
import com.zy.gamapp.network.model.responseBean.BaseResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

/**
 * The presenters' requests: a command number, a module key with its parameters (or a whole body),
 * and the class of the answer. The answer reaches the [ResultCallback] on the main thread; the
 * request ends with its owner, or with [cancelRequest] for its tag.
 */
object LiveRequestHelper {
    /**
     * SupervisorJob keeps one failed request from cancelling the others; nothing cancels this
     * scope itself.
     */
    private val taggedScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Maps each tag to its live jobs; the concurrent map and sets allow access from any thread.
     */
    private val tagged = ConcurrentHashMap<String, MutableSet<Job>>()

    /** The body `{code, key: value}`; with an empty key, the map [value] holds the body's fields. */
    @JvmStatic
    fun getJsonObject(key: String?, value: Any?, code: Int): JsonObject = JsonObject().apply {
        // code goes in first, so a key or map entry named code overwrites it. Example:
        // getJsonObject("uid", 5, 12) gives {"code":12,"uid":5}, and getJsonObject("",
        // mapOf("page" to 1), 12) gives {"code":12,"page":1}.
        addProperty("code", code)
        // A null key adds only code; an empty key with a value that is not a map falls to the else
        // branch, which nests the value under the key "".
        if (key == "" && value is Map<*, *>) value.forEach { (k, v) -> add(k.toString(), HttpManager.gson.toJsonTree(v)) }
        else if (key != null) add(key, HttpManager.gson.toJsonTree(value))
    }

    /** The body `{code, ...map}`. */
    @JvmStatic
    fun getJsonObject(map: Map<String, *>?, code: Int): JsonObject = JsonObject().apply {
        addProperty("code", code)
        // A null map sends just the code.
        map?.forEach { (k, v) -> add(k, HttpManager.gson.toJsonTree(v)) }
    }

    // ---- (owner, code, class, callback): no parameters
    @JvmStatic
    fun <T> query(owner: LifecycleOwner?, code: Int, cls: Class<T>, cb: ResultCallback<T>?) =
        send(owner, null, getJsonObject(null, code), cls, cb, false)

    @JvmStatic
    fun <T> requestWithoutParams(owner: LifecycleOwner?, code: Int, cls: Class<T>, cb: ResultCallback<T>?) = query(owner, code, cls, cb)

    @JvmStatic
    fun <T> getWithoutParams(owner: LifecycleOwner?, code: Int, cls: Class<T>, cb: ResultCallback<T>?) = query(owner, code, cls, cb)

    @JvmStatic
    fun <T> sendEmptyRequest(owner: LifecycleOwner?, code: Int, cls: Class<T>, cb: ResultCallback<T>?) = query(owner, code, cls, cb)

    // ---- (owner, code, key, value, class, callback)
    @JvmStatic
    fun <T> request(owner: LifecycleOwner?, code: Int, key: String?, value: Any?, cls: Class<T>, cb: ResultCallback<T>?) =
        send(owner, null, getJsonObject(key, value, code), cls, cb, false)

    @JvmStatic
    fun <T> submit(owner: LifecycleOwner?, code: Int, key: String?, value: Any?, cls: Class<T>, cb: ResultCallback<T>?) =
        request(owner, code, key, value, cls, cb)

    @JvmStatic
    fun <T> requestBean(owner: LifecycleOwner?, code: Int, key: String?, value: Any?, cls: Class<T>, cb: ResultCallback<T>?) =
        request(owner, code, key, value, cls, cb)

    @JvmStatic
    fun <T> requestDeduction(owner: LifecycleOwner?, code: Int, key: String?, value: Any?, cls: Class<T>, cb: ResultCallback<T>?) =
        request(owner, code, key, value, cls, cb)

    @JvmStatic
    fun <T> requestByModule(owner: LifecycleOwner?, code: Int, key: String?, value: Any?, cls: Class<T>, cb: ResultCallback<T>?) =
        request(owner, code, key, value, cls, cb)

    @JvmStatic
    fun <T> requestWithAction(owner: LifecycleOwner?, code: Int, key: String?, value: Any?, cls: Class<T>, cb: ResultCallback<T>?) =
        request(owner, code, key, value, cls, cb)

    @JvmStatic
    fun <T> sendRequest(owner: LifecycleOwner?, code: Int, key: String?, value: Any?, cls: Class<T>, cb: ResultCallback<T>?) =
        request(owner, code, key, value, cls, cb)

    @JvmStatic
    fun <T> sendPageRequest(owner: LifecycleOwner?, code: Int, key: String?, value: Any?, cls: Class<T>, cb: ResultCallback<T>?) =
        request(owner, code, key, value, cls, cb)

    /**
     * Without an owner the job runs in taggedScope, bound to no lifecycle, until it ends or
     * cancelRequest(tag) stops it.
     */
    @JvmStatic
    fun <T> requestByTag(tag: String, code: Int, key: String?, value: Any?, cls: Class<T>, cb: ResultCallback<T>?) =
        send(null, tag, getJsonObject(key, value, code), cls, cb, false)

    /** As [request], but the last good answer for the same body goes to onCacheSuccess first. */
    @JvmStatic
    fun <T> requestWithCache(owner: LifecycleOwner?, code: Int, key: String?, value: Any?, cls: Class<T>, cb: ResultCallback<T>?) =
        send(owner, null, getJsonObject(key, value, code), cls, cb, true)

    @JvmStatic
    fun <T> sendCachedRequest(owner: LifecycleOwner?, code: Int, key: String?, value: Any?, cls: Class<T>, cb: ResultCallback<T>?) =
        requestWithCache(owner, code, key, value, cls, cb)

    // ---- (owner, code, body, class, callback): the map is the whole body
    @JvmStatic
    fun <T> request(owner: LifecycleOwner?, code: Int, body: Map<String, *>?, cls: Class<T>, cb: ResultCallback<T>?) =
        send(owner, null, getJsonObject(body, code), cls, cb, false)

    @JvmStatic
    fun <T> requestData(owner: LifecycleOwner?, code: Int, body: Map<String, *>?, cls: Class<T>, cb: ResultCallback<T>?) =
        request(owner, code, body, cls, cb)

    @JvmStatic
    fun <T> sendBodyRequest(owner: LifecycleOwner?, code: Int, body: Map<String, *>?, cls: Class<T>, cb: ResultCallback<T>?) =
        request(owner, code, body, cls, cb)

    // ---- answers read as a plain BaseResponse
    @JvmStatic
    fun request(owner: LifecycleOwner?, code: Int, key: String?, value: Any?, cb: ResultCallback<*>?) =
        send(owner, null, getJsonObject(key, value, code), BaseResponse::class.java, cb, false)

    @JvmStatic
    fun requestSimple(owner: LifecycleOwner?, code: Int, key: String?, value: Any?, cb: ResultCallback<*>?) =
        request(owner, code, key, value, cb)

    @JvmStatic
    fun sendSimpleRequest(owner: LifecycleOwner?, code: Int, key: String?, value: Any?, cb: ResultCallback<*>?) =
        request(owner, code, key, value, cb)

    @JvmStatic
    fun post(owner: LifecycleOwner?, code: Int, key: String?, value: Any?, cb: ResultCallback<*>?) =
        request(owner, code, key, value, cb)

    @JvmStatic
    fun submitParams(owner: LifecycleOwner?, code: Int, body: Map<String, *>?, cb: ResultCallback<*>?) =
        send(owner, null, getJsonObject(body, code), BaseResponse::class.java, cb, false)

    /**
     * Chosen over the LifecycleOwner overload by its String first argument; from Java, a literal
     * null there matches both overloads and does not compile.
     */
    @JvmStatic
    fun request(tag: String, code: Int, key: String?, value: Any?, cb: ResultCallback<*>?) =
        send(null, tag, getJsonObject(key, value, code), BaseResponse::class.java, cb, false)

    @JvmStatic
    fun requestSimpleByTag(tag: String, code: Int, key: String?, value: Any?, cb: ResultCallback<*>?) = request(tag, code, key, value, cb)

    /** Cancels the requests sent under [tag]: their callbacks are not called. */
    @JvmStatic
    fun cancelRequest(tag: String) {
        // Removes the set before cancelling, so a request sent under the same tag afterwards gets
        // a fresh set and survives; a job cancelled while posting reaches no result callback.
        tagged.remove(tag)?.forEach { it.cancel() }
    }

    private fun <T> send(owner: LifecycleOwner?, tag: String?, body: JsonObject, cls: Class<T>, cb: ResultCallback<*>?, cached: Boolean) {
        @Suppress("UNCHECKED_CAST")
        val callback = cb as ResultCallback<Any?>?
        val cache = SPUtils.getInstance("api_cache")
        // With neither owner nor tag, the job lands in taggedScope untracked, so nothing can
        // cancel it.
        val scope = owner?.lifecycleScope ?: taggedScope
        // Runs on Main, so the cache replay, parsing and every callback happen on the main thread;
        // only the post goes to IO.
        val job = scope.launch(Dispatchers.Main) {
            // The body's JSON text is the cache key, so the same fields in another order miss the
            // cache; stored text that fails to parse is skipped and the request still goes out.
            if (cached) cache.getString(body.toString(), null)?.let { text ->
                runCatching { HttpManager.parseResponse(text, cls) }.getOrNull()?.let { callback?.onCacheSuccess(it.second ?: it.first) }
            }
            val text = try {
                withContext(Dispatchers.IO) { postString(HttpManager.API_PATH, tag, PostRequestBlock(body, tag)) }
            } catch (e: CancellationException) {
                // Rethrown so a cancelled job ends quietly instead of being reported as a failure
                // by the Throwable catch below.
                throw e
            } catch (e: Throwable) {
                // Any other error is handed to PostFailureAction as getErrorMessage's text with
                // code -10000; no HTTP status is passed on.
                PostFailureAction(callback, -10000, HttpManager.getErrorMessage(e)).invoke()
                return@launch
            }
            // Throws when the text is not a JSON object or resultCode is not a number; that case
            // is reported with the same -10000 code.
            val (envelope, bean) = try {
                HttpManager.parseResponse(text, cls)
            } catch (e: Exception) {
                PostFailureAction(callback, -10000, "数据解析错误").invoke()
                return@launch
            }
            // Only answers with resultCode 0 are stored, so a failed answer never replaces the
            // last good one; the whole text is kept and replayed through the same parse.
            if (cached && envelope.resultCode == 0) cache.put(body.toString(), text)
            // resultCode is not checked here beyond caching: PostResultAction gets the envelope
            // and the payload, which is the bean or else the envelope.
            PostResultAction(envelope, callback, bean ?: envelope).invoke()
        }
        if (tag != null) {
            tagged.getOrPut(tag) { ConcurrentHashMap.newKeySet() }.add(job)
            // A tag's set can stay in the map, empty, after its last job ends; cancelRequest on
            // that tag then cancels nothing.
            job.invokeOnCompletion { tagged[tag]?.remove(job) }
        }
    }
}
