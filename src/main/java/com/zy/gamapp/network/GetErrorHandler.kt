/*
 * Reports a failed GET: prints the stack trace, then runs the failure callback through
 * mainFunction, which is tied to the lifecycle owner.
 */
package com.zy.gamapp.network

import androidx.lifecycle.LifecycleOwner
import com.drake.net.scope.AndroidScope
import com.zy.gamlib.base.ktx.mainFunction

/**
 * get请求error回调
 */
class GetErrorHandler(
    private val lifecycleOwner: LifecycleOwner,
    private val failure: (Int, String) -> Unit
) :
    (AndroidScope, Throwable) -> Unit {

    override fun invoke(scope: AndroidScope, error: Throwable) {
        error.printStackTrace()
        mainFunction(lifecycleOwner) {
            // Every error gets the same code, -10000; only the message from
            // HttpManager.getErrorMessage changes.
            failure(-10000, HttpManager.getErrorMessage(error))
        }
    }
}
