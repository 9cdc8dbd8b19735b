package com.zy.gamlib.base.ktx

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Catches what a GlobalScope coroutine throws, so a failed job is logged instead of ending the app.
 */
class ExceptionHandlerContext :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("Coroutine", "${context[kotlinx.coroutines.CoroutineName]?.name}: $exception", exception)
    }
}
