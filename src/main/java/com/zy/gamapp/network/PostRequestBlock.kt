/*
 * Fills in a POST request: the body is built from the JSON object, and the tag is set only when it
 * has non-blank text.
 */
package com.zy.gamapp.network

import com.drake.net.request.BodyRequest
import com.google.gson.JsonObject

class PostRequestBlock(
    private val jsonObject: JsonObject,
    private val tag: String?
) : (BodyRequest) -> Unit {

    override fun invoke(builder: BodyRequest) {
        builder.body = HttpManager.buildRequestBody(jsonObject)
        // A null or blank tag leaves the request's current tag as it is.
        if (!tag.isNullOrBlank()) {
            builder.tag = tag
        }
    }
}
