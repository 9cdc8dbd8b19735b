/*
 * Both functions share one Gson instance; the top-level form also accepts null.
 */
package com.zentetec.trtc.talk.room.ktx

import com.google.gson.Gson

private val gson = Gson()

fun toJson(any: Any?): String = gson.toJson(any)

/**
 * Without a different JVM name, the extension and the top-level function would compile to the same
 * static toJson(Object) signature.
 */
@JvmName("anyToJson")
fun Any.toJson(): String = gson.toJson(this)
