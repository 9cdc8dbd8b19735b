/*
 * Robolectric tests that drive the profile screens of user 10001 against an in-process ApiServer,
 * which is started and logged in before each test and stopped after it. Each test opens a screen
 * and acts on it through a small set of shared view ids (form_title, form_input, form_save,
 * form_action, form_list). It then checks the screen, the latest toast, shared preferences or the
 * server's stored user record. Results arrive asynchronously, so checks are written as waitFor
 * conditions. File picks are answered by sending a result back to the pending activity-for-result
 * request.
 */
package com.zy.gamapp.ui.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import apiserver.ApiServer
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonObject
import com.zy.gamapp.R
import com.zy.gamapp.loginAs
import com.zy.gamapp.startApi
import com.zy.gamapp.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private lateinit var api: ApiServer

    @Before
    fun setUp() {
        api = startApi()
        loginAs(api, 10001)
    }

    @After
    fun tearDown() = api.stop()

    /**
     * Re-read from the server state on every access, so later reads see whatever the screens have
     * saved by then.
     */
    private val me: JsonObject get() = api.state.user(10001)

    /**
     * setup() takes the activity through create, start and resume, so the screen's first requests
     * have been started when this returns.
     */
    private fun <T : Activity> open(screen: Class<T>): T = Robolectric.buildActivity(screen).setup().get()

    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick()

    /**
     * Each screen using this has one text field under R.id.form_input; rows inside a list are
     * filled directly instead, as in the interview test.
     */
    private fun Activity.input(value: String) = findViewById<EditText>(R.id.form_input)!!.setText(value)

    /** The text of the last toast (utilcode's toasts carry it in their view). */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Answers the screen's file pick with a new file holding [bytes]. */
    private fun Activity.pickFile(bytes: ByteArray) {
        val file = File.createTempFile("pick", ".png").apply { writeBytes(bytes) }
        // Uses the most recently started for-result activity, so this must run after the click
        // that launched the pick. The result carries the temp file's file URI as its data.
        val request = shadowOf(this).nextStartedActivityForResult.intent
        shadowOf(this).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun tokenCheckStoresTheAccountFlagsAndTheNicknameIsSaved() {
        val screen = open(UserInfoActivity::class.java)
        // Both values come from the seeded account: the member line reads no, and the nickname
        // field is prefilled.
        waitFor { screen.text(R.id.form_title) == "会员：否" && screen.text(R.id.form_input) == "小鹿" }
        // The invite URL is stored in a preference file named after the user id, while the greet
        // flag goes to the default preference file.
        assertEquals("h5/invite?code=10001", SPUtils.getInstance("10001").getString("sp_invite_url"))
        assertTrue(SPUtils.getInstance().getBoolean("sp_show_greet_fun"))

        // An empty nickname is refused with a toast giving the 1 to 12 character range; only the
        // toast is checked here.
        screen.input("")
        screen.click(R.id.form_save)
        waitFor { toast() == "昵称需为1到12个字" }
        screen.input("小鹿鹿")
        screen.click(R.id.form_save)
        // A valid three-character nickname is expected to reach the server record.
        waitFor { me["nickName"].asString == "小鹿鹿" }
    }

    @Test
    fun aRejectedTokenCheckIsShown() {
        // Makes the server answer request 37 with a 401 error, whose text the screen must show as
        // a toast.
        api.on(37) { throw ApiServer.ApiError(401, "登录已过期") }
        open(UserInfoActivity::class.java)
        waitFor { toast() == "登录已过期" }
    }

    @Test
    fun avatarUploadGoesToTheFileStoreAndIntoTheProfileAndDailyTasksShow() {
        val screen = open(ProfileHomeActivity::class.java)
        // The title starts with nickname and age; after the upload, its end must show the new
        // avatar path.
        waitFor { screen.text(R.id.form_title).startsWith("小鹿 · 23岁") }
        val list = screen.findViewById<ViewGroup>(R.id.form_list)!!
        waitFor { (list.getChildAt(0) as TextView).text == "每日任务 · 发布一条动态 · 给三条动态点赞" }

        screen.click(R.id.form_action)
        screen.pickFile(byteArrayOf(1, 2, 3))
        // The seeded avatar path is the starting value, so a changed headImg means the upload was
        // stored on the profile.
        waitFor { me["headImg"].asString != "files/avatar_10001.png" }
        // Stripping the files/ prefix gives the key that the uploaded bytes are kept under in the
        // server's file store.
        val name = me["headImg"].asString.removePrefix("files/")
        assertEquals(listOf<Byte>(1, 2, 3), api.state.files[name]!!.toList())
        waitFor { screen.text(R.id.form_title).endsWith(name) }
    }

    @Test
    fun interviewAnswersAreSavedAndTheSubmitNeedsThemAll() {
        val home = open(ProfileHomeActivity::class.java)
        // Submitting before any answer is stored is refused with a toast about unanswered
        // questions.
        home.click(R.id.form_save)
        waitFor { toast() == "还有问题没有回答" }

        // The home screen stays open; its save button is pressed again once the answers are
        // stored.
        val screen = open(InterviewActivity::class.java)
        val list = screen.findViewById<ViewGroup>(R.id.form_list)!!
        waitFor { list.childCount == 2 }
        // Each of the two question rows has its own input and save button; row 1's answer is
        // expected under key q2.
        for (i in 0..1) {
            val row = list.getChildAt(i)
            row.findViewById<EditText>(R.id.form_input)!!.setText("回答$i")
            row.findViewById<View>(R.id.form_save)!!.performClick()
        }
        // A row's save button text changes to the success text once that row's answer is stored.
        waitFor { (0..1).all { list.getChildAt(it).findViewById<TextView>(R.id.form_save)!!.text == "保存成功" } }
        assertEquals("回答1", me.getAsJsonObject("interviewAnswers")["q2"].asString)

        home.click(R.id.form_save)
        // With every answer stored, the submit succeeds and the button shows the submitted text.
        waitFor { home.text(R.id.form_save) == "面试已提交" }
    }

    @Test
    fun albumTitleAndAnUploadedPhotoAreSaved() {
        val screen = open(PhotoAlbumActivity::class.java)
        screen.input("旅行")
        screen.click(R.id.form_save)
        waitFor { screen.text(R.id.form_title) == "旅行" }

        screen.click(R.id.form_action)
        // A one-byte upload; the single new row's text must equal the first entry of the server's
        // photoList.
        screen.pickFile(byteArrayOf(7))
        val list = screen.findViewById<ViewGroup>(R.id.form_list)!!
        waitFor { list.childCount == 1 }
        assertEquals(me.getAsJsonArray("photoList")[0].asString, (list.getChildAt(0) as TextView).text)
    }

    @Test
    fun voiceSignatureIsPublishedAndLoaded() {
        val screen = open(VoiceSignActivity::class.java)
        // The text shown while the user has no voiceUrl.
        waitFor { screen.text(R.id.form_title) == "还没有语音签名" }
        screen.click(R.id.form_save)
        screen.pickFile(byteArrayOf(9, 9))
        waitFor { me.has("voiceUrl") }
        waitFor { screen.text(R.id.form_title) == me["voiceUrl"].asString }

        // A second, fresh screen must also show the published URL after its own load.
        val again = open(VoiceSignActivity::class.java)
        waitFor { again.text(R.id.form_title) == me["voiceUrl"].asString }
    }

    @Test
    fun signatureLoadsAndSaves() {
        // The signature is put on the server record before the screen opens, so the screen's load
        // must show it.
        me.addProperty("sign", "你好")
        val screen = open(UserProfileActivity::class.java)
        waitFor { screen.text(R.id.form_input) == "你好" }
        screen.input("今天也要开心")
        screen.click(R.id.form_save)
        waitFor { me["sign"].asString == "今天也要开心" && toast() == "保存成功" }
    }
}
