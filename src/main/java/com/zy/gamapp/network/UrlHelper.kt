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
    const val DAILY_TASK_PAGE = "h5/dailyTask"

    /** A path on the backend's host becomes a full URL; a full URL stays as it is. */
    @JvmStatic
    fun getFullUrl(path: String?): String {
        val p = path.orEmpty()
        return if (p.startsWith("http://") || p.startsWith("https://")) p else ApiEnvironment.getBaseUrl() + p.removePrefix("/")
    }

    @JvmStatic
    fun formatUrl(url: String?): String = getFullUrl(url)

    /** Opens [url] (a path or a full URL) in the app's web screen, with [params] added to its query. */
    @JvmStatic
    fun openWebPage(context: Context, url: String?, title: String?, source: String?, params: Map<String, String>?) {
        val builder = Uri.parse(getFullUrl(url)).buildUpon()
        params?.forEach { (k, v) -> builder.appendQueryParameter(k, v) }
        if (!source.isNullOrEmpty()) builder.appendQueryParameter("source", source)
        WebActivity.start(context, builder.build().toString(), title)
    }
}
