package com.zy.gamapp.network

import com.google.gson.JsonObject

class PostRequestBlock(
    private val jsonObject: JsonObject,
    private val tag: String?
) : (u8.b_2) -> Unit {

    override fun invoke(builder: u8.b_2) {
        builder.C0(HttpManager.buildRequestBody(jsonObject))
        // A null or blank tag keeps whatever tag the builder already has.
        if (!tag.isNullOrBlank()) {
            builder.g0(tag)
        }
    }
}
