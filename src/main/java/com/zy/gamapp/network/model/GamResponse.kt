package com.zy.gamapp.network.model

/**
 * The server's answer as the repositories read it: `resultCode` 0 is success, `data` the payload.
 */
open class GamResponse<T> {
    var resultCode: Int = -1
    var resultInfo: String? = null
    var data: T? = null

    fun isSuccessful(): Boolean = resultCode == 0
}
