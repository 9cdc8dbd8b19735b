/*
 * Handles a scope's download error by only printing its stack trace.
 */
package com.zy.gamapp.network

import com.drake.net.scope.AndroidScope

object DownloadErrorHandler : (AndroidScope, Throwable) -> Unit {
    override fun invoke(scope: AndroidScope, error: Throwable) {
        error.printStackTrace()
    }
}
