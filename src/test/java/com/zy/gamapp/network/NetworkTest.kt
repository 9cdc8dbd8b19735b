/*
 * Tests the app's network layer against the local API server on a free port. It covers
 * LiveRequestHelper answers reaching ResultCallback, and the codes a refused and an unreachable
 * request report. It also covers the post, flow and get helpers, and file downloads with progress.
 * setUp starts the server and an owner activity before each test, and tearDown stops the server.
 */
package com.zy.gamapp.network

import androidx.appcompat.app.AppCompatActivity
import apiserver.ApiServer
import com.google.gson.JsonObject
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamapp.network.model.responseBean.BaseResponse
import com.zy.gamapp.startApi
import com.zy.gamapp.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private lateinit var api: ApiServer
    private lateinit var owner: AppCompatActivity

    @Before
    fun setUp() {
        api = startApi()
        owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = api.stop()

    /**
     * Records a success or a failure; done holds once either has arrived, which is what waitFor
     * polls.
     */
    private class Recorder<T> : ResultCallback<T>() {
        var result: T? = null
        var failure: Pair<Int, String>? = null
        override fun onSuccess(result: T) { this.result = result }
        override fun onFailure(responseCode: Int, msg: String) { failure = responseCode to msg }
        val done get() = result != null || failure != null
    }

    @Test
    fun presenterRequestReachesOnSuccessWithTheBean() {
        val cb = Recorder<BaseResponse<*>>()
        // Asks for 93/appBanner with type 102 and parses the answer as BaseResponse, whose data is
        // a JSON string holding appBannerList.
        LiveRequestHelper.requestBean(owner, 93, "appBanner", mapOf("type" to 102), BaseResponse::class.java, cb)
        waitFor { cb.done }

        assertEquals(0, cb.result!!.resultCode)
        val banners = HttpManager.gson.fromJson(cb.result!!.data, JsonObject::class.java).getAsJsonArray("appBannerList")
        assertEquals(listOf("新人礼包", "充值优惠", "语音派对"), banners.map { it.asJsonObject["title"].asString })
    }

    @Test
    fun serverErrorCodeAndDeadServerReachOnFailure() {
        val refused = Recorder<BaseResponse<*>>()
        // Without type, the server answers 1001 with a message naming the missing parameter, and
        // onFailure receives both unchanged.
        LiveRequestHelper.request(owner, 93, "appBanner", mapOf<String, Any>(), refused)
        waitFor { refused.done }
        assertEquals(1001 to "参数错误: type", refused.failure)

        // With the server stopped, the connection fails and the helper reports -10000 with its own
        // message instead of a server answer.
        api.stop()
        val dead = Recorder<BaseResponse<*>>()
        LiveRequestHelper.query(owner, 93, BaseResponse::class.java, dead)
        waitFor { dead.done }
        assertEquals(-10000 to "网络连接失败，请检查网络", dead.failure)
    }

    @Test
    fun failureWithDataStillReachesTwoArgumentOnFailure() {
        val cb = Recorder<Any?>()
        // An answer with code 7 and data present still goes to onFailure with its code and
        // message.
        val answer = BaseResponse<Any>().apply { resultCode = 7; resultInfo = "余额不足"; data = "{\"need\":5}" }
        PostResultAction(answer, cb, null).invoke()
        assertEquals(7 to "余额不足", cb.failure)
    }

    @Test
    fun postAndGetHelpersReturnTheServersBody() {
        // getJsonObject builds the request body for appBanner type 101, and postString sends it to
        // API_PATH and returns the raw response text.
        val body = LiveRequestHelper.getJsonObject("appBanner", mapOf("type" to 101), 93)
        val text = runBlocking { postString(HttpManager.API_PATH, null, PostRequestBlock(body, null)) }
        assertTrue(text, text.contains("动态活动"))

        // The same body through HttpManager.request yields a flow of GamResponse; first() takes
        // its first emission, whose list holds one banner.
        val flow: GamResponse<JsonObject> = runBlocking { HttpManager.request<JsonObject>(body).first() }
        assertEquals(1, flow.data!!.getAsJsonArray("appBannerList").size())

        var got: String? = null
        // get runs the first lambda with the body or the second with an error message; both set
        // got, so the assertion tells success from failure.
        HttpManager.get(owner, api.url() + "files/notice.txt", { got = it }, { _, msg -> got = msg })
        waitFor { got != null }
        assertEquals("欢迎来到派对", got)
    }

    @Test
    fun downloadLandsTheFileWithProgress() {
        val dir = owner.cacheDir.absolutePath
        val steps = mutableListOf<Pair<Boolean, Int>>()
        var file: File? = null
        // The callback reports (done, percent, file); an early step must be not done and the last
        // done at 100, with the file holding the server's bytes.
        HttpManager.download(owner, api.url() + "files/gift_rose.mp4", dir, "rose.mp4") { done, pct, f ->
            steps += done to pct
            if (done) file = f
        }
        waitFor { file != null }
        assertArrayEquals(api.state.files["gift_rose.mp4"], file!!.readBytes())
        assertFalse(steps.first().first)
        assertEquals(true to 100, steps.last())

        var missing = false
        // A missing file must neither call the callback nor leave a file behind; the test sleeps
        // 300 ms before checking.
        HttpManager.downloadFile(owner, api.url() + "files/none.mp4", dir, "none.mp4") { missing = true }
        Thread.sleep(300)
        waitFor { true }
        assertFalse(missing || File(dir, "none.mp4").exists())
    }
}
