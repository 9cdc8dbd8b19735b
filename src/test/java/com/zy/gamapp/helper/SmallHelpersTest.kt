/*
 * Collects short checks of small helpers under Robolectric: the bright wake lock, profile text
 * formatting, and barrage timing on the main looper. It also checks the call that an anti-cheat
 * token starts, and the loading and download dialogs of a BaseMvvmActivity. Each test builds what
 * it needs itself.
 */
package com.zy.gamapp.helper

import android.os.Looper
import com.zy.gamapp.base.BaseMvvmActivity
import com.zy.gamlib.base.download.DownloadProgressDialog
import com.zy.gamlib.base.mvvm.vm.BaseViewModel
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPowerManager
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SmallHelpersTest {

    @Test
    fun brightWakeLockIsHeldUntilReleased() {
        // Acquiring with type BRIGHT is expected to take a wake lock tagged bright, held until
        // releaseWakeLock.
        val helper = WakeLockHelper.getInstance(WakeLockHelper.WakeLockType.BRIGHT)
        helper.acquireWakeLock()
        val lock = ShadowPowerManager.getLatestWakeLock()
        assertTrue(lock.isHeld)
        assertEquals("bright", shadowOf(lock).tag)
        helper.releaseWakeLock()
        assertFalse(lock.isHeld)
    }

    @Test
    fun profileFieldTexts() {
        val now = Calendar.getInstance()
        val dayAfter = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
        // Formats a yyyy-MM-dd date years before c: today minus 24 years gives age 24, while
        // tomorrow minus 24 years has not had its birthday yet, so 23.
        fun birthday(c: Calendar, years: Int) = "%d-%02d-%02d".format(c.get(Calendar.YEAR) - years, c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE))
        assertEquals(24, UserProfileFormatter.calculateAge(birthday(now, 24)))
        assertEquals(23, UserProfileFormatter.calculateAge(birthday(dayAfter, 24)))
        // A slash-separated date is expected to give age 0.
        assertEquals(0, UserProfileFormatter.calculateAge("1990/01/01"))
        // Codes 5 and 2 map to named texts, while 8 and 0 fall back to --.
        assertEquals(listOf("本科", "--"), listOf(5, 8).map { UserProfileFormatter.getEducationName(it) })
        assertEquals(listOf("恋爱中", "--"), listOf(2, 0).map { UserProfileFormatter.getMaritalStatusName(it) })
    }

    @Test
    fun barrageLeavesWhenItsTimerEnds() {
        val helper = NotifyBarrageHelper()
        // Shown for 3 seconds: after 2 s of looper time it is still in showing, and one more
        // second removes it.
        helper.show("gift-1", 3)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(setOf("gift-1"), helper.showing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(helper.showing.isEmpty())
    }

    @Test
    fun antiCheatTokenStartsThePendingCall() {
        val activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        val inviter = TRTCCallHelper.CallInviter()
        // onResult stores the token on the inviter and starts the call to 10002, which TRTCCalling
        // then reports as callingUserId; hangup ends that call on the shared instance.
        TrtcCallResultCallback(inviter, activity, "10002", 1, System.currentTimeMillis()).onResult("yd-token")
        assertEquals("yd-token", inviter.ydAntiCheatToken)
        assertEquals("10002", com.tencent.trtc.calling.TRTCCalling.sharedInstance().callingUserId)
        com.tencent.trtc.calling.TRTCCalling.sharedInstance().hangup()
    }

    /**
     * A concrete subclass so Robolectric can build the generic base activity.
     */
    class Screen : BaseMvvmActivity<ViewBinding, BaseViewModel>()

    @Test
    fun mvvmScreenLoadingAndDownloadProgressDialogs() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        screen.showLoading("加载中")
        /**
         * showLoading is expected to open a LoadingDialog carrying the message, and hideLoading
         * hides that same dialog.
         */
        val loading = ShadowDialog.getLatestDialog() as loading.LoadingDialog
        assertTrue(loading.isShowing)
        assertEquals("加载中", loading.message)
        screen.hideLoading()
        assertFalse(loading.isShowing)

        /**
         * updateProgress(40) sets the bar to 40 and the label to 40%.
         */
        val progress = DownloadProgressDialog(screen).apply { setTitleText("正在下载"); show(); updateProgress(40) }
        assertEquals(40, progress.progressBar.progress)
        assertEquals("40%", progress.progressText.text.toString())
    }
}
