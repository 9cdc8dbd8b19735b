package com.zy.gamapp.base

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.zy.gamapp.network.model.GamResponse

/**
 * The view-models' callback. [postValue] hands a result over from any thread: it reaches
 * [onSuccessful] (or [onFailure]) on the main thread, unless the owner is destroyed by then.
 */
open class LiveRequestCallback<T>(private val owner: LifecycleOwner? = null) {

    open fun onSuccess(data: T?) {}

    open fun onFailure(code: Int = -1, msg: String?) {}

    /** A request that threw (no connection, bad answer): reported as code -1000. */
    open fun onExceptionHandler(msg: String) {
        onFailure(-1000, msg)
    }

    /** Code 0 goes to [onSuccess] with the data, any other code to [onFailure]. */
    open fun onSuccessful(response: GamResponse<T>) {
        if (response.isSuccessful()) onSuccess(response.data) else onFailure(response.resultCode, response.resultInfo)
    }

    fun postValue(response: GamResponse<T>) = onMain { onSuccessful(response) }

    fun postValue(code: Int, msg: String?) = onMain { onFailure(code, msg) }

    private fun onMain(block: () -> Unit) {
        val run = Runnable {
            if (owner?.lifecycle?.currentState != Lifecycle.State.DESTROYED) block()
        }
        if (Looper.myLooper() == Looper.getMainLooper()) run.run() else Handler(Looper.getMainLooper()).post(run)
    }
}
