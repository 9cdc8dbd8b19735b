package com.zy.gamapp.ui.voiceroom

import android.app.Dialog
import android.content.Intent
import android.view.View
import apiserver.ApiServer
import com.google.gson.JsonObject
import com.tencent.imsdk.v2.V2TIMManager
import com.zentetec.trtc.talk.room.common.CommonDefine
import com.zentetec.trtc.talk.room.common.RoomDefine
import com.zentetec.trtc.talk.room.zego.roomengine.ZegoRoomEngineImpl
import com.zy.gamapp.R
import com.zy.gamapp.base.LiveRequestCallbackV2
import com.zy.gamapp.loginAs
import com.zy.gamapp.ui.voiceroom.bean.VoiceRoomInfo
import com.zy.gamapp.ui.voiceroom.fragment.BaseRoomLiveFragment
import com.zy.gamapp.waitFor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** A callback that records what it got. */
class Rec<T> : LiveRequestCallbackV2<T>() {
    var done = false
    var data: T? = null
    var code = 0
    var msg: String? = null
    override fun onSuccess(data: T?) { this.data = data; done = true }
    override fun onFailure(code: Int, msg: String?) { this.code = code; this.msg = msg; done = true }
    fun await(): Rec<T> = also { waitFor { done } }
}

/** The user [userId] signed in on the server and in IM. */
fun signIn(api: ApiServer, userId: Long) {
    loginAs(api, userId)
    com.tencent.liteav.login.UserInfo.getInstance().name = api.state.user(userId)["nickName"].asString
    V2TIMManager.getInstance().initSDK(RuntimeEnvironment.getApplication(), 1400000001)
    V2TIMManager.getInstance().login(userId.toString(), "sig", null)
}

/** [userId] joins [partyId]'s room without a screen: server, IM group and RTC room. */
fun joinRoom(api: ApiServer, userId: Long, partyId: Long, observer: RoomDefine.Observer): ZegoRoomEngineImpl {
    signIn(api, userId)
    Rec<VoiceRoomInfo>().also { VoicePartyViewModel().enterParty(partyId, it) }.await()
    com.zentetec.trtc.talk.room.system.App.setContext(RuntimeEnvironment.getApplication()) // as the room screen does
    val engine = ZegoRoomEngineImpl(userId.toString(), partyId)
    engine.observer = observer
    var entered = false
    engine.enterRoom("room_$partyId", object : RoomDefine.GetRoomInfoCallback {
        override fun onSuccess(roomId: String) { entered = true }
        override fun onError(error: CommonDefine.Error, message: String?) {}
    })
    waitFor { entered }
    return engine
}

fun party(api: ApiServer, partyId: Long): JsonObject =
    api.state.list("parties").map { it.asJsonObject }.first { it["partyId"].asLong == partyId }

/** Screens a test opened; [closeScreens] destroys them so no later test finds them on top. */
val openScreens = ArrayList<ActivityController<*>>()

fun closeScreens() {
    openScreens.forEach { runCatching { it.pause().stop().destroy() } }
    openScreens.clear()
}

/** Opens the room of [partyId] as the popup does and waits until its seats show. */
fun openRoom(partyId: Long, anchor: Boolean): ActivityController<TalkLiveRoomActivity> {
    val intent = Intent(RuntimeEnvironment.getApplication(), TalkLiveRoomActivity::class.java)
        .putExtra(TalkLiveRoomActivity.EXTRA_ROOM_ID, "room_$partyId")
        .putExtra(TalkLiveRoomActivity.EXTRA_PARTY_ID, partyId)
        .putExtra(TalkLiveRoomActivity.EXTRA_ROOM_ANCHOR, anchor)
    val controller = Robolectric.buildActivity(TalkLiveRoomActivity::class.java, intent).setup()
    openScreens.add(controller)
    waitFor { room(controller.get()).seats.isNotEmpty() }
    return controller
}

fun room(activity: TalkLiveRoomActivity) =
    activity.supportFragmentManager.findFragmentByTag("BaseRoomLiveFragment") as BaseRoomLiveFragment

/** Presses confirm on the popup on show. */
fun confirmLatestPopup() {
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm)!!.performClick()
}

fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

/** The text of the last toast (the app's toasts carry it in their own view). */
fun lastToast(): String? {
    val toast = org.robolectric.shadows.ShadowToast.getLatestToast() ?: return null
    org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.let { return it }
    val view = toast.view ?: return null
    val texts = ArrayList<android.widget.TextView>()
    fun walk(v: View) {
        if (v is android.widget.TextView) texts.add(v)
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(view)
    return texts.firstOrNull()?.text?.toString()
}
