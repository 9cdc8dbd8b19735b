package com.zy.gamapp.base

import androidx.lifecycle.LifecycleOwner
import com.zy.gamapp.network.errorCode
import com.zy.gamapp.network.HttpManager

/** The callback of the newer view-models, which also report failures as [onFailed]. */
open class LiveRequestCallbackV2<T>(owner: LifecycleOwner? = null) : LiveRequestCallback<T>(owner) {

    open fun onFailed(code: Int, msg: String?) {
        onFailure(code, msg)
    }

    fun onFailed(e: Throwable) {
        onFailed(e.errorCode, HttpManager.getErrorMessage(e))
    }
}
