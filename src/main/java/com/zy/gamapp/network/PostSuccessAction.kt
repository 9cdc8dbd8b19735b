/*
 * A stored success callback: it passes the saved result to the listener, if there is one.
 */
package com.zy.gamapp.network

/**
 *  数据请求成功回调
 */
class PostSuccessAction(
    private val netWorkCallBackListener: ResultCallback<Any?>?,
    private val result: Any?
) : () -> Unit {

    override fun invoke() {
        netWorkCallBackListener?.onSuccess(result)
    }
}
