@file:JvmName("ApiExceptions")

package com.zy.gamapp.network

/** A server answer whose resultCode is not 0. */
class ApiException(val code: Int, message: String?) : Exception(message)

/** The server's resultCode for an [ApiException], else -1000 (no answer to read). */
val Throwable.errorCode: Int
    get() = (this as? ApiException)?.code ?: -1000
