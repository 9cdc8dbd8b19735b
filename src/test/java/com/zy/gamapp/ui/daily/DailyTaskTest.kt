/*
 * Walks one session of DailyTaskActivity for user 10001, with balances read from the server. It
 * waits until the task list, the reward ball text and a single banner have loaded. It then claims
 * the gift task's reward (+10 diamonds), taps the gift button and reads its toast, and checks in
 * (another +10). Finally it sees the check-in task's row and button change.
 */
package com.zy.gamapp.ui.daily

import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.children
import apiserver.ApiServer
import com.zy.gamapp.R
import com.zy.gamapp.loginAs
import com.zy.gamapp.startApi
import com.zy.gamapp.ui.mine.find
import com.zy.gamapp.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.zy.gamapp.ui.mine.latestToast

@RunWith(RobolectricTestRunner::class)
class DailyTaskTest {
    private lateinit var api: ApiServer

    @Before
    fun setUp() {
        api = startApi()
        loginAs(api, 10001)
    }

    @After
    fun tearDown() = api.stop()

    /**
     * Reads the diamond balance from the server state, not from the screen.
     */
    private fun diamonds() = api.state.user(10001)["diamond"].asInt

    @Test
    fun taskScreenShowsBallAndBannerClaimsRewardsShowsGiftsAndChecksIn() {
        val screen = Robolectric.buildActivity(DailyTaskActivity::class.java).setup().get()
        val tasks = screen.find<ViewGroup>(R.id.ll_task_list)
        waitFor { tasks.childCount > 0 }
        // The ball reads "2个奖励待领取" once the tasks have loaded.
        waitFor { screen.find<TextView>(R.id.tv_task_boll).text == "2个奖励待领取" }
        waitFor { screen.find<ViewGroup>(R.id.banner_view).childCount == 1 }
        val start = diamonds()

        // Finds the task row whose first text starts with the task title, then the button in that
        // row with exactly the given label. It throws if there is none, which is why the waits
        // below wrap it in runCatching.
        fun button(task: String, label: String) = tasks.children.filterIsInstance<ViewGroup>()
            .first { (it.getChildAt(0) as TextView).text.startsWith(task) }
            .children.filterIsInstance<Button>().first { it.text == label }

        button("送出一个礼物", "领取").performClick()
        waitFor { diamonds() == start + 10 }
        // After the claim, the button reads "已领取" and is disabled.
        waitFor { runCatching { !button("送出一个礼物", "已领取").isEnabled }.getOrDefault(false) }

        button("送出一个礼物", "礼物").performClick()
        // The gift button shows the gift's name, price and description as a toast.
        waitFor { latestToast() == "玫瑰（10钻石）送出一朵玫瑰，表达心意" }

        screen.find<Button>(R.id.btn_check_in).performClick()
        // Checking in adds 10 more diamonds, 20 in total since start.
        waitFor { diamonds() == start + 20 }
        waitFor { screen.find<Button>(R.id.btn_check_in).text == "今日已签" }
        // The check-in task's title now includes the 3 days checked in, and its button reads
        // "已领取".
        waitFor { runCatching { button("每日签到  已签3天", "已领取") }.isSuccess }
    }
}
