// Stand-in for the Drake Net library (not served here): the errors a request ends with.
package com.drake.net.exception

import okhttp3.Request
import okhttp3.Response
import java.io.IOException

open class NetException(val request: Request?, message: String? = null, cause: Throwable? = null) :
    IOException(message, cause)

/** The body could not be turned into the asked type. */
class ConvertException(val response: Response, message: String? = null, cause: Throwable? = null) :
    NetException(response.request, message, cause)

/** The server answered with an HTTP status other than 2xx. */
class ResponseException(val response: Response, message: String? = null) :
    NetException(response.request, message)

class NetConnectException(request: Request?, cause: Throwable? = null) : NetException(request, cause?.message, cause)

class NetUnknownHostException(request: Request?, cause: Throwable? = null) : NetException(request, cause?.message, cause)

class NetSocketTimeoutException(request: Request?, cause: Throwable? = null) : NetException(request, cause?.message, cause)
