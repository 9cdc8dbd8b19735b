/*
 * Runs FriendHelper's add, check, remark and delete calls in order on one IM login, and reads the
 * what code and obj that each call posts to a main-looper Handler. The steps depend on each other:
 * the second add fails because 20002 is already a friend, and after the delete both the check and
 * the remark change report the failure codes.
 */
package com.zy.gamapp.helper

import android.os.Handler
import android.os.Looper
import com.tencent.imsdk.v2.V2TIMManager
import com.zy.gamapp.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FriendHelperTest {
    private val got = mutableListOf<Pair<Int, Any?>>()
    /**
     * Records each message as (what, obj) and returns true so the message counts as handled.
     */
    private val handler = Handler(Looper.getMainLooper()) { got += it.what to it.obj; true }

    /**
     * Notes the count, runs the call, idles the looper until a new message arrives and returns
     * that newest one; a call that posts nothing makes waitFor time out.
     */
    private fun next(call: () -> Unit): Pair<Int, Any?> {
        val n = got.size
        call()
        waitFor { got.size > n }
        return got.last()
    }

    @Test
    fun addCheckRemarkAndDeleteReachTheHandler() {
        V2TIMManager.getInstance().initSDK(RuntimeEnvironment.getApplication(), 1)
        V2TIMManager.getInstance().login("20001", "sig", null)

        assertEquals(FriendHelper.ADD_FRIEND_SUCCESS to "阿北", next { FriendHelper.addFriend("20002", "阿北", handler) })
        assertEquals(FriendHelper.ADD_FRIEND_ERROR, next { FriendHelper.addFriend("20002", "阿北", handler) }.first)
        assertEquals(FriendHelper.IS_FRIEND to "hi", next { FriendHelper.checkFriendship("20002", "hi", handler) })
        assertEquals(FriendHelper.MODIFY_REMARK_SUCCESS to "老北", next { FriendHelper.modifyRemark("20002", "老北", handler) })
        assertEquals(FriendHelper.DELETE_FRIEND_SUCCESS, next { FriendHelper.deleteFriend("20002", handler) }.first)
        assertEquals(FriendHelper.NOT_FRIEND, next { FriendHelper.checkFriendship("20002", "hi", handler) }.first)
        assertEquals(FriendHelper.MODIFY_REMARK_ERROR, next { FriendHelper.modifyRemark("20002", "老北", handler) }.first)
    }
}
