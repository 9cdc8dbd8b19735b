/*
 * Shows another user's ID, nickname, VIP badge and avatar in the user-details card. The id comes
 * from the intent extra set by start and is displayed and copyable at once. The rest comes from a
 * request with code 511 and is parsed from the response's data into the private UserDetail class.
 * A failure only toasts the server's message.
 */
package com.zy.gamapp.ui.home.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ClipboardUtils
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zy.gamapp.databinding.LayoutUserDetailsInfoBinding
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.LiveRequestHelper
import com.zy.gamapp.network.ResultCallback
import com.zy.gamapp.network.UrlHelper
import com.zy.gamapp.network.model.responseBean.BaseResponse
import com.zy.gamapp.utils.ImageLoader

/** Another user's page: the user-details info card, filled from the server (code 511). */
class NewUserDetailActivity : AppCompatActivity() {
    /**
     * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson starts
     * from these values for any field missing from the data.
     */
    private data class UserDetail(val userId: Long = 0, val nickName: String? = null, val headImg: String? = null, val vip: Int = 0)

    lateinit var binding: LayoutUserDetailsInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutUserDetailsInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Falls back to 0 when the extra is missing, and 0 is then shown and requested.
        val userId = intent.getLongExtra(EXTRA_USER_ID, 0)
        binding.userId.text = "ID:$userId"
        binding.tvCopy.setOnClickListener {
            // Copies the bare number, without the "ID:" prefix shown on screen.
            ClipboardUtils.copyText(userId.toString())
            ToastUtil.toastShortMessage("已复制")
        }
        LiveRequestHelper.request(this, 511, "userDetail", mapOf("userId" to userId), BaseResponse::class.java,
            object : ResultCallback<BaseResponse<*>>() {
                override fun onSuccess(result: BaseResponse<*>) {
                    // BaseResponse is read without a concrete data type, so its data is parsed a
                    // second time into UserDetail.
                    val user = HttpManager.gson.fromJson(result.data, UserDetail::class.java)
                    binding.userName.text = user.nickName
                    // Any vip value other than 1 hides the badge.
                    binding.ivVip.visibility = if (user.vip == 1) View.VISIBLE else View.GONE
                    ImageLoader.loadImage(this@NewUserDetailActivity, binding.avatar, UrlHelper.getFullUrl(user.headImg))
                }

                override fun onFailure(responseCode: Int, msg: String?) {
                    ToastUtil.toastShortMessage(msg)
                }
            })
    }

    companion object {
        private const val EXTRA_USER_ID = "userId"

        @JvmStatic
        fun start(context: Context, userId: Long) {
            // A context that is not an Activity, such as the application context, needs
            // FLAG_ACTIVITY_NEW_TASK for startActivity to work.
            context.startActivity(Intent(context, NewUserDetailActivity::class.java).putExtra(EXTRA_USER_ID, userId)
                .apply { if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
        }
    }
}
