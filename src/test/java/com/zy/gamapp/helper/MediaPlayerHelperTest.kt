/*
 * Drives the MediaPlayerHelper singleton over Robolectric's ShadowMediaPlayer. Registered media
 * info gives each source a fixed duration, so playback completes when the main looper advances.
 * The first test follows play, pause, resume, volume, a repeated call and an error through the
 * callback events. The second collects every created player and checks that both end released.
 */
package com.zy.gamapp.helper

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MediaPlayerHelperTest {

    @Test
    fun playsTogglesPausesAndCompletesASoundFile() {
        val voice = "/sdcard/voice.aac"
        // Registers a 1000 ms source; missing.aac is never registered, which is what makes its
        // playback fail later.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), ShadowMediaPlayer.MediaInfo(1000, 0))
        val helper = MediaPlayerHelper.getInstance(RuntimeEnvironment.getApplication())
        val events = mutableListOf<String>()
        val callback = object : MediaPlayerHelper.PlaybackCallback {
            override fun onError() { events += "error" }
            override fun stop() { events += "stop" }
        }

        helper.playSource(voice, false, false, { events += "done" }, callback)
        assertTrue(helper.isPlaying)
        helper.pause()
        assertFalse(helper.isPlaying)
        helper.resume()
        helper.setVolume(0.5f)
        assertEquals(0.5f, helper.volume)
        // A second playSource on the source that is playing stops it instead of restarting, which
        // the callback reports as stop.
        helper.playSource(voice, false, false, { events += "done" }, callback)
        assertFalse(helper.isPlaying)

        // Started with the third argument true; after 1100 ms of looper time the 1000 ms clip has
        // finished and the completion block adds done.
        helper.playSource(voice, false, true, { events += "done" }, callback)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        helper.playSource("/sdcard/missing.aac", false, false, null, callback)
        // The order is stop from the repeated call, done from completion, then error from the
        // unregistered file.
        assertEquals(listOf("stop", "done", "error"), events)
        helper.stopPlayback()
    }

    @Test
    fun aReplacedPausedPlayerAndAOneShotSoundAreReleased() {
        val app = RuntimeEnvironment.getApplication()
        val voice = "/sdcard/voice.aac"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), ShadowMediaPlayer.MediaInfo(1000, 0))
        // Registers raw resource 7 as a 100 ms clip under its android.resource URI so playRawOnce
        // can open it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/7"), ShadowMediaPlayer.MediaInfo(100, 0))
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        val helper = MediaPlayerHelper.getInstance(app)

        helper.playSource(voice, false, false, null, null)
        helper.pause()
        helper.playRawOnce(7)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // The create listener lists the paused voice player first and the one-shot second; after
        // 200 ms, both are expected to be released and in END.
        assertEquals(listOf(ShadowMediaPlayer.State.END, ShadowMediaPlayer.State.END), players.map { it.state })
    }
}
