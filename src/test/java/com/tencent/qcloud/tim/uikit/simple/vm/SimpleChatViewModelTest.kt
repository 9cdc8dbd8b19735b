/*
 * Robolectric tests of SimpleChatViewModel against an ApiServer that is started before each test,
 * stopped after it, and logged in as user 10001. The answer helper turns each callback-style call
 * into a returned pair: it records what the callback receives and waits until that has arrived.
 */
package com.tencent.qcloud.tim.uikit.simple.vm

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import apiserver.ApiServer
import com.zy.gamapp.loginAs
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamapp.startApi
import com.zy.gamapp.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SimpleChatViewModelTest {
    private lateinit var api: ApiServer
    private lateinit var vm: SimpleChatViewModel

    @Before
    fun setUp() {
        api = startApi()
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        vm = ViewModelProvider(owner)[SimpleChatViewModel::class.java]
        loginAs(api, 10001)
    }

    @After
    fun tearDown() = api.stop()

    /**
     * The lambda receives the callback to pass to the view model. The pair holds the code the
     * callback got, and a response that may be null.
     */
    private fun <T> answer(call: ((Int, GamResponse<T>?) -> Unit) -> Unit): Pair<Int, GamResponse<T>?> {
        var got: Pair<Int, GamResponse<T>?>? = null
        call { code, response -> got = code to response }
        waitFor { got != null }
        return got!!
    }

    @Test
    fun chatterBoxAndTruthAreAnsweredOnce() {
        val first = answer { vm.acceptChatterBoxes("10002", "10001", 1, "q1", "1700000000", "好呀", it) }
        assertEquals(200 to 0, first.first to first.second!!.resultCode)
        // The same answer sent again gets result code 1301 instead of 0, while the truth answer,
        // sent with type 2, is still accepted.
        assertEquals(1301, answer { vm.acceptChatterBoxes("10002", "10001", 1, "q1", "1700000000", "好呀", it) }.second!!.resultCode)
        assertEquals(0, answer { vm.acceptTruth("10002", "10001", 2, "q1", "1700000000", "真心话", it) }.second!!.resultCode)
    }

    @Test
    fun airdropIsGrabbedOnceAndShowsInItsDetails() {
        assertEquals(15, answer { vm.ropAirdrop("a1", it) }.second!!.data!!.myDiamond)
        // A second grab of a1 by the same user is refused, and the details list only user 10001.
        assertEquals(1702, answer { vm.ropAirdrop("a1", it) }.second!!.resultCode)
        assertEquals(listOf(10001L), answer { vm.getAirDropDetails("a1", it) }.second!!.data!!.grabbedBy)
    }

    @Test
    fun joiningTheFamilySquareGivesItsGroupAndTabs() {
        assertEquals("square_f1", answer { vm.joinSquareChat("f1", it) }.second!!.data!!.groupId)
        assertEquals(listOf("推荐", "最新", "附近"), answer { vm.querySquareTab(it) }.second!!.data!!.tabs)
        // Once the server is stopped the call still completes, with code -1 and a null response.
        api.stop()
        val failed = answer { vm.querySquareTab(it) }
        assertEquals(-1, failed.first)
        assertNull(failed.second)
    }
}
