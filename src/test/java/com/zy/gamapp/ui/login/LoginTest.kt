/*
 * Drives the phone-code login flow end to end under Robolectric, against an API server started for
 * each test. It covers the code request, existing accounts, new accounts, banned accounts and
 * accounts being deleted, the new-user profile screen with avatar cropping and invite codes,
 * one-click carrier binding, and logout from settings. Each test reaches the login screen through
 * the splash, so the no-session routing runs every time. Helpers read the "SMS" code from the
 * server's seed state and consume started intents in order, so each assertion sees the next screen
 * the code actually launched. The UserInfo singleton is logged out around every test because it
 * lives across tests.
 */
package com.zy.gamapp.ui.login

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import apiserver.ApiServer
import com.tencent.liteav.login.UserInfo
import com.tencent.qcloud.tim.uikit.utils.DoubleClickUtils
import com.zy.gamapp.R
import com.tencent.imsdk.v2.V2TIMManager
import com.zy.gamapp.loginAs
import com.zy.gamapp.startApi
import com.zy.gamapp.ui.mine.bindphone.BindPhoneActivity
import com.zy.gamapp.ui.mine.bindphone.ShanYanBindPhoneActivity
import com.zy.gamapp.ui.mine.setting.SettingActivity
import com.zy.gamapp.ui.home.HomeActivity
import com.zy.gamapp.ui.login.splash.SplashActivity
import com.zy.gamapp.utils.PermissionUtils
import com.zy.gamapp.waitFor
import com.yalantis.ucrop.UCropActivity
import com.yalantis.ucrop.view.UCropView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import session.AppSessionManager
import java.io.File
import shanyan.ShanYanManager

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * A new server for each test; its state holds the seeded users, sent codes and uploaded files,
     * which the tests read directly.
     */
    private lateinit var api: ApiServer

    @Before
    fun setUp() {
        api = startApi()
        UserInfo.getInstance().logout() // the singleton outlives a test's preferences
    }

    @After
    fun tearDown() {
        UserInfo.getInstance().logout() // no session (gender, ids) left for the next test class
        api.stop()
    }

    /** The launcher with no session opens the login screen; it is started as the user sees it. */
    private fun loginScreen(): PhoneLoginActivity {
        // With no stored session, the splash's first started activity must be the login screen.
        // Its intent is reused so the login screen starts with whatever extras the splash put in.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(PhoneLoginActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(PhoneLoginActivity::class.java, next).setup().get()
    }

    /** The latest toast's text (ToastUtils shows it in its own view). */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * Null until the server has stored a code for that number; the seed's sms object maps each
     * phone to its code.
     */
    private fun sms(phone: String) = api.state.seed.getAsJsonObject("sms").get(phone)?.asString

    /** Types the number, asks for the code and reads it from the "SMS". */
    private fun requestCode(screen: PhoneLoginActivity, phone: String): String {
        screen.requireViewById<EditText>(R.id.ed_phone).setText(phone)
        screen.requireViewById<View>(R.id.btn_code).performClick()
        // Waits for both the stored code and the success toast, so the request has completed on
        // both sides before the caller types the code.
        waitFor { sms(phone) != null && toast() == "已发送" }
        return sms(phone)!!
    }

    private fun <T : Activity> next(from: Activity, cls: Class<T>): Intent {
        // Peeking leaves the queue alone while waiting; nextStartedActivity then removes the
        // intent, so repeated calls see successive launches in order.
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return intent
    }

    @Test
    fun codeIsSentAndResendWaitsForTheCountdown() {
        val screen = loginScreen()
        requestCode(screen, "13800000002")

        assertEquals(View.VISIBLE, screen.requireViewById<View>(R.id.verify_code_ll).visibility)
        val countdown = screen.requireViewById<TextView>(R.id.countdown_tv)
        assertEquals(View.VISIBLE, countdown.visibility)
        // A range rather than exactly 60, since a second or two of the countdown may have passed
        // by the time the wait returns.
        assertTrue(countdown.text.toString().toInt() in 58..60)
        // Resending stays blocked while the countdown runs.
        assertFalse(screen.requireViewById<View>(R.id.btn_get_code).isClickable)
    }

    @Test
    fun loginWithTheCodeStoresTheSessionAndOpensTheMainScreen() {
        val screen = loginScreen()
        val code = requestCode(screen, "13800000002")
        screen.requireViewById<EditText>(R.id.ed_code).setText(code) // the 4th digit logs in

        next(screen, HomeActivity::class.java)
        assertTrue(screen.isFinishing)
        assertTrue(UserInfo.getInstance().isLogin)
        // The seeded number 13800000002 belongs to user 10002. The token must equal the
        // server-side token, not merely be non-empty.
        assertEquals("10002", UserInfo.getInstance().userId)
        assertEquals("man", UserInfo.getInstance().gender)
        assertEquals(api.state.user(10002)["token"].asString, UserInfo.getInstance().token)
    }

    @Test
    fun wrongCodeShowsTheMessageAndClearsTheCode() {
        val screen = loginScreen()
        val code = requestCode(screen, "13800000002")
        // Picks a code that differs from the real one: if the real code is 0000 it uses 1111,
        // otherwise 0000.
        val wrong = if (code == "0000") "1111" else "0000"
        screen.requireViewById<EditText>(R.id.ed_code).setText(wrong)

        waitFor { toast() == "验证码错误" }
        // The screen empties the field after the failure, while the session stays empty and the
        // screen stays open.
        assertEquals("", screen.requireViewById<EditText>(R.id.ed_code).text.toString())
        assertFalse(UserInfo.getInstance().isLogin)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun bannedAccountGetsTheBanDialog() {
        val screen = loginScreen()
        // This number's seeded account is banned, so the correct code still ends in the ban dialog
        // rather than a session.
        screen.requireViewById<EditText>(R.id.ed_code).setText(requestCode(screen, "13800019003"))

        // Matches the dialog's whole reason-and-expiry text, newline included, because findText
        // compares full strings.
        waitFor { latestDialogHas("原因：发布违规内容\n解封时间：2099-12-31") }
        assertFalse(UserInfo.getInstance().isLogin)
    }

    private fun latestDialogHas(text: String): Boolean {
        // Having no dialog yet counts as not found, so waitFor keeps polling instead of failing.
        val dialog = ShadowDialog.getLatestDialog() ?: return false
        return dialog.isShowing && findText(dialog.window!!.decorView, text)
    }

    /**
     * Searches the view tree depth-first. A TextView matches only when its entire text equals the
     * target; views that are neither text nor groups never match.
     */
    private fun findText(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.toString() == text
        is android.view.ViewGroup -> (0 until view.childCount).any { findText(view.getChildAt(it), text) }
        else -> false
    }

    /** A new number: login makes the account, the profile screen follows, its submit opens the main screen. */
    @Test
    fun newUserCompletesTheProfileAndReachesTheMainScreen() {
        val profile = newUserProfile("13900000009")
        // Opens the birthday picker; confirming keeps its preselected date, which the server
        // stores as age 22 below.
        profile.requireViewById<View>(R.id.tv_age).performClick()
        profile.birthDayPicker.popupImplView.requireViewById<View>(R.id.tv_picker_confirm).performClick()
        profile.requireViewById<View>(R.id.btn_next).performClick()
        next(profile, HomeActivity::class.java)
        // The new account's id is known only from the session the login stored.
        val user = api.state.user(UserInfo.getInstance().userId.toLong())
        assertEquals("13900000009", user["phone"].asString)
        assertEquals(1, user["sex"].asInt) // "man" is preselected
        // No nickname is typed, so the screen's prefilled one must reach the server unchanged.
        assertEquals(profile.nickNameInput.text.toString(), user["nickName"].asString)
        assertEquals(22, user["age"].asInt)
        assertFalse(user["newUser"].asBoolean)
    }

    @Test
    fun profileWithoutNicknameIsNotSent() {
        val profile = newUserProfile("13900000008")
        profile.requireViewById<EditText>(R.id.ed_nickname).setText("")
        profile.requireViewById<View>(R.id.btn_next).performClick()

        // Checked without waiting: the empty nickname is refused on the click itself, so newUser
        // stays true on the server.
        assertEquals("请输入昵称", toast())
        assertTrue(api.state.user(UserInfo.getInstance().userId.toLong())["newUser"].asBoolean)
    }

    /** The avatar: the picked picture is cut square on uCrop's screen, compressed and sent with the profile. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the crop screen draws and cuts the picture
    fun avatarIsPickedCroppedAndSentWithTheProfile() {
        val profile = newUserProfile("13900000006")
        // Granting storage up front keeps the avatar click from stopping at a permission request,
        // so the click starts the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*PermissionUtils.STORAGE_PERMISSIONS)
        profile.requireViewById<View>(R.id.iv_head).performClick()
        val picture = File(profile.cacheDir, "picked.png")
        // A 300×400 picture is not square, so a square upload proves the crop step ran.
        picture.outputStream().use { Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val pick = shadowOf(profile).nextStartedActivityForResult.intent
        // Answers the picker with the file's Uri; the profile screen reacts by starting uCrop for
        // a result.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val crop = shadowOf(profile).nextStartedActivityForResult.intent
        val cropper = Robolectric.buildActivity(UCropActivity::class.java, crop).setup().get()
        // Cropping before the image has loaded would have nothing to cut, so this waits for the
        // crop view's drawable.
        waitFor { cropper.requireViewById<UCropView>(com.yalantis.ucrop.R.id.ucrop).cropImageView.drawable != null }
        shadowOf(cropper).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop)
        waitFor { cropper.isFinishing }
        // Hands uCrop's own result code and intent back to the profile screen, as the system would
        // after uCrop finishes.
        shadowOf(profile).receiveResult(crop, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        shadowOf(profile).clearNextStartedActivities() // the picker and the crop screen

        profile.requireViewById<View>(R.id.tv_age).performClick()
        profile.birthDayPicker.popupImplView.requireViewById<View>(R.id.tv_picker_confirm).performClick()
        profile.requireViewById<View>(R.id.btn_next).performClick()
        next(profile, HomeActivity::class.java)
        val head = api.state.user(UserInfo.getInstance().userId.toLong())["headImg"].asString
        // Uploaded files are keyed by the last path segment of headImg.
        val sent = api.state.files[head.substringAfterLast('/')]!!
        val avatar = BitmapFactory.decodeByteArray(sent, 0, sent.size)
        // The 300×400 source must come out with equal width and height.
        assertEquals(avatar.width, avatar.height)
    }

    /** Leaving profile completion: the gift dialog, then "残忍离开" drops the session and relaunches. */
    @Test
    fun leavingTheProfileDropsTheSession() {
        val profile = newUserProfile("13900000007")
        // Back is pressed only after the profile screen holds its token bean.
        waitFor { profile.tokenBean != null }
        profile.requireViewById<View>(R.id.toolbar_back_all).performClick()
        waitFor { latestDialogHas("完善资料即可领取 3 条免费私信和 5 分钟免费通话") }
        // The cancel button is the leaving choice; it drops the session and starts the splash.
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.tv_cancel).performClick()

        // The relaunch is built from the intent the profile screen started. With no session left,
        // the splash routes back to login.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, next(profile, SplashActivity::class.java)).setup().get()
        assertFalse(UserInfo.getInstance().isLogin)
        assertEquals(PhoneLoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    private fun newUserProfile(phone: String): PerfectPersonDataActivity {
        val screen = loginScreen()
        screen.requireViewById<EditText>(R.id.ed_code).setText(requestCode(screen, phone))
        val intent = next(screen, PerfectPersonDataActivity::class.java)
        // The session is stored before the profile screen opens, so leaving it has a session to
        // drop.
        assertTrue(UserInfo.getInstance().isLogin)
        DoubleClickUtils.isFastDoubleClick(View.NO_ID) // so "next" is no repeat of an earlier test's tap
        return Robolectric.buildActivity(PerfectPersonDataActivity::class.java, intent).setup().get()
    }

    @Test
    fun oneClickWithoutANumberFallsBackToTheBindScreenOnce() {
        // Logged in, but no carrier token has been handed out, so one-click has no number to bind.
        loginAs(api, 10001)
        val oneClick = Robolectric.buildActivity(ShanYanBindPhoneActivity::class.java).setup().get()

        // The fallback opens the plain bind screen with type 1.
        assertEquals(1, next(oneClick, BindPhoneActivity::class.java).getIntExtra(BindPhoneActivity.EXTRA_TYPE, 0))
        // Runs pending main-thread work, then checks that nothing else was started: the fallback
        // fires once and the one-click screen closes.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(oneClick).nextStartedActivity)
        assertTrue(oneClick.isFinishing)
    }

    @Test
    fun oneClickTokenBindsTheCarrierNumber() {
        loginAs(api, 10001)
        // Seeds the server so this carrier token resolves to a number, then hands the token to the
        // one-click manager before the screen starts.
        api.state.seed.getAsJsonObject("carrierTokens").addProperty("carrier-token-1", "13700000001")
        ShanYanManager.getInstance().handOutToken("carrier-token-1")
        val oneClick = Robolectric.buildActivity(ShanYanBindPhoneActivity::class.java).setup().get()

        waitFor { oneClick.isFinishing }
        next(oneClick, HomeActivity::class.java)
        assertEquals("13700000001", api.state.user(10001)["phone"].asString)
    }

    @Test
    fun settingsLogoutEndsTheSessionAndTheImLoginAndOpensTheLoginScreen() {
        loginAs(api, 10001)
        // With a signature set and the SDK initialised, onLoggedIn logs into IM as the session's
        // user, which the wait below confirms.
        UserInfo.getInstance().userSig = "sig-10001"
        V2TIMManager.getInstance().initSDK(RuntimeEnvironment.getApplication(), 1)
        AppSessionManager.getInstance().onLoggedIn()
        waitFor { V2TIMManager.getInstance().loginUser == "10001" }
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

        // The logout item is the first child of the content view; its text is asserted before the
        // click.
        val item = settings.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertEquals("退出登录", item.text)
        item.performClick()
        // Logout asks for confirmation, and only the confirm click ends the session.
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.tv_confirm).performClick()

        assertFalse(UserInfo.getInstance().isLogin)
        waitFor { V2TIMManager.getInstance().loginUser == null }
        // The relaunch was started from the application context, so its intent comes from the
        // application's shadow, not the settings activity.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        assertEquals(PhoneLoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun loginOfAnAccountBeingDeletedIsStoredOnlyOnConfirm() {
        // Marks the seeded account 10001 as being deleted before its number logs in.
        api.state.user(10001).addProperty("loggingOut", true)
        val screen = loginScreen()
        screen.requireViewById<EditText>(R.id.ed_code).setText(requestCode(screen, "13800000001"))

        waitFor { latestDialogHas("您的账号正在注销中，继续登录将撤销注销申请") }
        // Until confirm is tapped, no session is stored.
        assertFalse(UserInfo.getInstance().isLogin)
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.tv_confirm).performClick()
        next(screen, HomeActivity::class.java)
        assertEquals("10001", UserInfo.getInstance().userId)
    }

    @Test
    fun refusedInviteCodeCanBeDroppedToEnterTheHall() {
        val profile = newUserProfile("13900000006")
        // An invite code the server does not know; the other fields follow the usual new-user
        // path.
        profile.requireViewById<EditText>(R.id.ed_invite_code).setText("NOPE")
        profile.requireViewById<View>(R.id.tv_age).performClick()
        profile.birthDayPicker.popupImplView.requireViewById<View>(R.id.tv_picker_confirm).performClick()
        profile.requireViewById<View>(R.id.btn_next).performClick()

        waitFor { latestDialogHas("邀请码不存在，请核对后重新输入") }
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.tv_confirm).performClick() // 进入大厅
        next(profile, HomeActivity::class.java)
        // Dropping the code lets the profile go through with no inviter on the account.
        assertFalse(api.state.user(UserInfo.getInstance().userId.toLong()).has("invitedBy"))
    }
}
