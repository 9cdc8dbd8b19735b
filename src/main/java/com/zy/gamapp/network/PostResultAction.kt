/*
 * Sends a parsed response to the listener. A resultCode of 0 means success with the separate
 * result value; any other code means failure with resultInfo.
 */
package com.zy.gamapp.network

import com.zy.gamapp.network.model.responseBean.BaseResponse

class PostResultAction(
    private val baseResponse: BaseResponse<*>,
    private val netWorkCallBackListener: ResultCallback<Any?>?,
    private val result: Any?
) : () -> Unit {

    override fun invoke() {
        if (baseResponse.resultCode == 0) {
            netWorkCallBackListener?.onSuccess(result)
        } else {
            // Data is passed as a third argument only when it is not blank.
            if (baseResponse.data.isNotBlank()) {
                netWorkCallBackListener?.onFailure(baseResponse.resultCode, baseResponse.resultInfo, baseResponse.data)
            } else {
                netWorkCallBackListener?.onFailure(baseResponse.resultCode, baseResponse.resultInfo)
            }
        }
    }
}
