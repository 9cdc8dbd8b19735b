/*
 * Checks that GiftAnimCache downloads a gift video from the local API server, plays it on an
 * AnimView, stops it and clears it. A second test checks that the cache refuses to play a file
 * whose content md5 differs from its name. The cache is a singleton, so setUp resets its cacheDir
 * to null before each test.
 */
package com.zy.gamapp.helper

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import apiserver.ApiServer
import com.blankj.utilcode.util.EncryptUtils
import com.tencent.qgame.animplayer.AnimView
import com.zy.gamapp.startApi
import com.zy.gamapp.waitFor
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GiftAnimCacheTest {
    private lateinit var api: ApiServer
    private lateinit var activity: AppCompatActivity
    private val cache = GiftAnimCache.getInstance()

    @Before
    fun setUp() {
        api = startApi()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Drops any directory set by an earlier test so the cache resolves it again for this
        // activity.
        cache.cacheDir = null
    }

    @After
    fun tearDown() = api.stop()

    @Test
    fun downloadsPlaysStopsAndClearsAGiftAnimation() {
        // The expected file name is the md5 of the server's bytes; the cached copy is looked for
        // as that md5 plus .mp4 under Zentetec_vap in filesDir.
        val md5 = EncryptUtils.encryptMD5ToString(api.state.files["gift_rose.mp4"])
        val view = AnimView(activity)
        cache.playAnimation(view, md5, api.url() + "files/gift_rose.mp4")
        waitFor { view.isRunning }
        val cached = File(activity.filesDir, "Zentetec_vap/$md5.mp4")
        assertTrue(cached.isFile && cache.hasCachedFile("$md5.mp4"))

        cache.stopAnimation(view)
        assertFalse(view.isRunning)
        cache.clearAllCache(activity)
        assertFalse(cached.exists())
    }

    @Test
    fun aFileWhoseMd5IsNotItsNameDoesNotPlay() {
        val view = AnimView(activity)
        // Writes text whose md5 is not the name, then sleeps 300 ms and idles the looper so any
        // posted result has run before asserting the view is not running.
        val file = File(cache.initCacheDir(activity), "0123456789abcdef0123456789abcdef.mp4").apply { writeText("not the gift") }
        cache.playIfMd5Matches(view, file, "0123456789abcdef0123456789abcdef")
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(view.isRunning)
    }
}
