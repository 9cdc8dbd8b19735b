package com.zy.gamapp.network

import android.content.pm.ApplicationInfo
import com.zy.gamapp.App
import com.zy.gamapp.R

/**
 * Where the app's backend is: the `gamapp.api.url` property when set (tests, the start example),
 * else the `api_base_url` resource.
 */
object ApiEnvironment {
    const val URL_PROPERTY = "gamapp.api.url"

    @JvmStatic
    fun isDebug(): Boolean = App.getInstance().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /** The base URL, ending in "/". */
    @JvmStatic
    fun getBaseUrl(): String {
        val url = System.getProperty(URL_PROPERTY) ?: App.getAppContext().getString(R.string.api_base_url)
        return if (url.endsWith("/")) url else "$url/"
    }
}
