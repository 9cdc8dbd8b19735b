/*
 * Declares what the UI kit and room modules call back into the app for: opening pages and dialogs,
 * permissions, logout, event reporting, JSON building and a few state queries. The companion holds
 * one shared implementation and has no default value for it.
 */
package api

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject

/** What the UI kit and the room modules ask of the app; the App registers its implementation in [instance] at start. */
interface AppApi {
    fun openWebPage(context: Context, url: String, title: String)
    fun showEmoticonSearchBottomSheet(requireActivity: FragmentActivity, text: String, block: (String) -> Unit)
    fun showPermissionDesDialog(context: Context?, permissions: Array<out String>?, title: String, content: String)
    fun dismissPermissionDesDialog()
    fun requestMicPermission(activity: AppCompatActivity, success: () -> Unit)
    fun logout()
    fun showRechargeDialog(requireActivity: FragmentActivity)
    fun postRefreshEvent(value1: Double, value2: Double, code: Int, reason: String)
    fun loadMyLikeEmoticons(requireActivity: FragmentActivity)
    fun reportEvent(eventType: String, map: Map<String, Any>?)
    fun reportCustomEvent(eventType: String, map: Map<String, Any>?)
    fun handleCustomData(time: Long, type: String, toJson: String)
    fun showConfirmDialog(activity: AppCompatActivity, title: CharSequence, content: CharSequence, block: () -> Unit)
    /**
     * The message body and message info are typed Any, so their types are not checked at this
     * boundary.
     */
    fun showRedPacketDialog(appCompatActivity: AppCompatActivity, redPacketMsgBody: Any, messageInfo: Any, index: Int, block: () -> Unit)
    fun updateEventType(eventType: String)
    fun openRedPacketDetail(requireActivity: FragmentActivity, msgBody: String)
    fun getRepository(): Any
    fun getImageSelectValue(): String
    fun isJoinTalkLiveRoom(): Boolean
    /**
     * Two overloads build a JsonObject with a code: one from a whole map, the other from a single
     * key and value.
     */
    fun getJsonObject(map: Map<String, Any>?, code: Int): JsonObject
    fun getJsonObject(key: String?, value: Any?, code: Int): JsonObject
    fun openReport(requireActivity: AppCompatActivity, targetId: String?, sceneId: String, source: String)
    fun isHideMyself(): Boolean
    /**
     * The answer comes through block rather than as a return value.
     */
    fun isRoomConversationUnreadShow(block: (Boolean) -> Unit)

    companion object {
        // Being lateinit, reading it before an implementation is assigned throws
        // UninitializedPropertyAccessException, so it must be set before any module touches it.
        lateinit var instance: AppApi
    }
}
