/*
 * Checks both outcomes of BusinessViewModel.getMyNobleDetail for user 10002: a good answer lands
 * in nobleRightCardLvieData, and once the server stops, the same callback's onFailure receives
 * code -1000.
 */
package com.zy.gamapp.business

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.loginAs
import com.zy.gamapp.startApi
import com.zy.gamapp.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BusinessViewModelTest {

    @Test
    fun myNobleReachesTheLiveDataAndAFailedRequestTheCallback() {
        val api = startApi()
        loginAs(api, 10002)
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val vm = ViewModelProvider(owner).get(BusinessViewModel::class.java)
        val failures = mutableListOf<Int>()
        // Only failures are recorded here; success is checked through the view model's LiveData.
        val callback = object : LiveRequestCallback<NobleRightCard>(owner) {
            override fun onFailure(code: Int, msg: String?) {
                failures += code
            }
        }

        vm.getMyNobleDetail(callback)
        waitFor { vm.nobleRightCardLvieData.value != null }
        assertEquals("骑士", vm.nobleRightCardLvieData.value!!.cardName)

        // With the server stopped, the repeated request fails, and exactly one failure with code
        // -1000 is expected.
        api.stop()
        vm.getMyNobleDetail(callback)
        waitFor { failures.isNotEmpty() }
        assertEquals(listOf(-1000), failures)
    }
}
