/*
 * Launches SplashActivity under Robolectric and checks which screen it opens next, depending on
 * whether the UserInfo singleton holds a session. Each test sets or clears that shared singleton
 * before launching, and the session test logs out afterwards so its session does not carry into
 * later tests.
 */
package com.zy.gamapp

import com.tencent.liteav.login.UserInfo
import com.zy.gamapp.ui.home.HomeActivity
import com.zy.gamapp.ui.login.PhoneLoginActivity
import com.zy.gamapp.ui.login.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    /**
     * Builds and sets up the splash, asserts the App singleton is Robolectric's application and
     * that the splash finished itself, then returns the class name of the activity it started.
     */
    private fun launch(): String {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance())
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    @Test
    fun launcherWithoutASessionOpensTheLoginScreen() {
        UserInfo.getInstance().logout()
        assertEquals(PhoneLoginActivity::class.java.name, launch())
    }

    @Test
    fun launcherWithASessionOpensTheMainScreen() {
        UserInfo.getInstance().userId = "10001"
        UserInfo.getInstance().token = "token-of-10001"
        assertEquals(HomeActivity::class.java.name, launch())
        UserInfo.getInstance().logout()
    }
}
