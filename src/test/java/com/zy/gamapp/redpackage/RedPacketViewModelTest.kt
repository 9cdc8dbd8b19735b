package com.zy.gamapp.redpackage

import android.os.SystemClock
import apiserver.ApiServer
import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.family.CoverData
import com.zy.gamapp.loginAs
import com.zy.gamapp.startApi
import com.zy.gamapp.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RedPacketViewModelTest {
    private lateinit var api: ApiServer
    private val vm = RedPacketViewModel()

    /** Records what one call delivers. */
    private class Result<T> : LiveRequestCallback<T>() {
        var done = false
        var data: T? = null
        var failure: Pair<Int, String?>? = null
        override fun onSuccess(data: T?) { this.data = data; done = true }
        override fun onFailure(code: Int, msg: String?) { failure = code to msg; done = true }
    }

    private fun <T> call(block: (LiveRequestCallback<T>) -> Unit): Result<T> =
        Result<T>().also { r -> block(r); waitFor { r.done } }

    @Before
    fun setUp() {
        api = startApi()
        loginAs(api, 10001)
    }

    @After
    fun tearDown() = api.stop()

    @Test
    fun sendOpenAndListAFamilyRedPacket() {
        val sent = call { vm.sendRedPackage(100, 3, "恭喜发财", 7, it) }.data!!
        assertEquals(420, call { vm.queryAvailableDiamond(it) }.data!!.diamond)
        assertEquals(sent.redPacketId, call { vm.fetchEarliestRedpacket(7, it) }.data!!.redPacketId)

        loginAs(api, 10002)
        val start = SystemClock.elapsedRealtime()
        val opened = call { vm.openRedPacket(sent.redPacketId, it) }.data!!
        assertTrue(SystemClock.elapsedRealtime() - start >= 1_200)
        assertEquals(34, opened.amount)
        assertEquals(1, call { vm.checkRedpacketStatus(sent.redPacketId, it) }.data!!.status)
        assertNull(call { vm.fetchEarliestRedpacket(7, it) }.data)
        assertEquals(80 + 34, call { vm.queryAvailableDiamond(it) }.data!!.diamond)

        val detail = call { vm.getRedPacketSnatchedList(sent.redPacketId, 1, it) }.data!!
        assertEquals(listOf("阿北" to 34), detail.list.map { it.nickName to it.amount })
        assertEquals(2, detail.remainCount)
    }

    @Test
    fun aRedPacketCannotCostMoreThanTheBalance() {
        val refused = call { vm.sendRedPackage(521, 1, "", null, it) }
        assertEquals(9 to "钻石不足", refused.failure)
        assertEquals(520, call { vm.queryAvailableDiamond(it) }.data!!.diamond)
    }

    @Test
    fun dressUpAndTakeOffACover() {
        fun worn(): List<Int> = call<CoverData> { vm.queryCurrentUseRedPacketCover(it) }.data!!.list.map { it.id }
        assertEquals(listOf(1, 2), call<CoverData> { vm.queryRedPacketCover(it) }.data!!.list.map { it.id })
        call { vm.dressUp(2, 1, it) }
        assertEquals(listOf(2), worn())
        call { vm.takeOffCover(it) }
        assertEquals(emptyList<Int>(), worn())
    }
}
