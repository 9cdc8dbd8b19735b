package com.zy.gamapp

import android.os.Looper
import apiserver.ApiServer
import com.tencent.liteav.login.UserInfo
import com.zy.gamapp.network.ApiEnvironment
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Starts the API stand-in on a free port and points the app at it. */
fun startApi(): ApiServer = ApiServer.start(0).also { System.setProperty(ApiEnvironment.URL_PROPERTY, it.url()) }

/** What a finished login leaves: the session of [userId] on both sides. */
fun loginAs(api: ApiServer, userId: Long) {
    UserInfo.getInstance().userId = userId.toString()
    UserInfo.getInstance().token = api.state.issueToken(userId)
}

/** Runs the main looper until [done] holds (work on other threads posts back to it). */
fun waitFor(timeoutMs: Long = 5000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    assertTrue("timed out", done())
}
