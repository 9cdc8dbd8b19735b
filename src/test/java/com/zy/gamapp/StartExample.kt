package com.zy.gamapp

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zy.gamapp.ui.login.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as the host would (README: `mvn test -Dtest=StartExample`): the API stand-in
 * runs on this machine, Robolectric creates the App and the launcher, each screen the launcher
 * opens is started in turn, and the text that the last one shows is printed. With
 * `-Dstart.user=10001` the user of that id returns with a stored session (the main screen).
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {

    @Test
    fun start() {
        val api = startApi()
        System.getProperty("start.user")?.let { loginAs(api, it.toLong()) }
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        while (true) {
            val next = shadowOf(activity).nextStartedActivity ?: break
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className)
                .asSubclass(Activity::class.java), next).setup().get()
        }
        println("Screen: ${activity.javaClass.simpleName}")
        printTexts(activity.window.decorView)
        api.stop()
    }

    private fun printTexts(view: View) {
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
