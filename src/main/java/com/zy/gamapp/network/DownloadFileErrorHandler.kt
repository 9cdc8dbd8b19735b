/*
 * Reacts to a failure in an AndroidScope by printing its stack trace.
 */
package com.zy.gamapp.network

import com.drake.net.scope.AndroidScope

object DownloadFileErrorHandler : (AndroidScope, Throwable) -> Unit {
    override fun invoke(scope: AndroidScope, error: Throwable) {
        error.printStackTrace()
    }
}
