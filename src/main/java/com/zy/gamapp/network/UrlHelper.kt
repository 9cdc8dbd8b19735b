package com.zy.gamapp.network

import android.content.Context
import android.net.Uri
import com.zy.gamapp.ui.mine.web.WebActivity

/** The app's web pages, on the backend's host. */
object UrlHelper {
    const val CHARGE_SETTING_PATH = "h5/chargeSetting"
    const val FRIEND_PAGE = "h5/friend"
    const val ACTIVE_PRIVILEGE_PAGE = "h5/activePrivilege"
    const val HELP_PAGE = "h5/help"
    const val LEVEL_PAGE = "h5/level"
    const val DRESS_UP_PAGE = "h5/dressUp"

    /** A path on the backend's host becomes a full URL; a full URL stays as it is. */
    @JvmStatic
    fun getFullUrl(path: String?): String {
        val p = path.orEmpty()
        return if (p.startsWith("http://") || p.startsWith("https://")) p else ApiEnvironment.getBaseUrl() + p.removePrefix("/")
    }

    @JvmStatic
    fun formatUrl(url: String?): String = getFullUrl(url)

    /** Opens [url] in the web screen, with [params] and the [source] it was opened from as query parameters. */
    @JvmStatic
    fun openWebPage(context: Context, url: String?, title: String?, source: String?, params: Map<String, String>?) {
        val uri = Uri.parse(getFullUrl(url)).buildUpon()
        params?.forEach { (key, value) -> uri.appendQueryParameter(key, value) }
        if (!source.isNullOrEmpty()) uri.appendQueryParameter("source", source)
        WebActivity.start(context, uri.build().toString(), title)
    }
}
