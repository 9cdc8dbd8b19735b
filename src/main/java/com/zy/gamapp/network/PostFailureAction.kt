/*
 * A stored failure callback: when invoked, it passes the saved code and message to the listener.
 */
package com.zy.gamapp.network

/**
 * 数据请求失败回调
 */
class PostFailureAction(
    private val netWorkCallBackListener: ResultCallback<Any?>?,
    private val resultCode: Int,
    private val resultInfo: String
) : () -> Unit {

    override fun invoke() {
        // If the listener is null, nothing happens.
        netWorkCallBackListener?.onFailure(resultCode, resultInfo)
    }
}
