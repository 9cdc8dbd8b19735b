// Stand-in for the Drake Net library (not served here): HTTP methods.
package com.drake.net.request

enum class Method { GET, POST, HEAD, OPTIONS, TRACE, DELETE, PUT, PATCH }
