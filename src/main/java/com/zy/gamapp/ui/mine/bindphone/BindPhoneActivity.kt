/*
 * Binds a phone number to the logged-in account. Both buttons first check the number with
 * RegexUtils.isMobileExact. "Get code" sends the number with LoginPresenter.CODE_SEND_VERIFY_CODE
 * under "userLogin". "绑定" sends the number and code with CODE_BIND_PHONE under "userBase". Success
 * stores the number in UserInfo, opens the main screen if asked, and closes.
 */
package com.zy.gamapp.ui.mine.bindphone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.RegexUtils
import com.tencent.liteav.login.UserInfo
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zy.gamapp.R
import com.zy.gamapp.network.LiveRequestHelper
import com.zy.gamapp.network.ResultCallback
import com.zy.gamapp.ui.home.HomeActivity
import login.LoginPresenter

/**
 * Binds a phone number to the logged-in account: the number, the code texted to it, "绑定".
 * Opened with a message, number and code (a number bound elsewhere), those are filled in.
 * Afterwards the main screen opens when [EXTRA_TO_HOME] is set, else this screen closes.
 */
open class BindPhoneActivity : AppCompatActivity() {

    companion object {
        /**
         * The request code used for the bind call.
         */
        const val CODE_BIND_PHONE = 305
        const val EXTRA_TYPE = "type"
        const val EXTRA_MESSAGE = "message"
        const val EXTRA_CODE = "verifyCode"
        const val EXTRA_MOBILE = "mobile"
        const val EXTRA_TO_HOME = "toHome"

        /** [type] 1: the one-click binding could not get the number. */
        @JvmStatic
        fun start(context: Context, type: Int) {
            // Only the type is passed. The number and code extras are read but not set here.
            context.startActivity(Intent(context, BindPhoneActivity::class.java).putExtra(EXTRA_TYPE, type))
        }
    }

    private lateinit var phoneInput: EditText
    private lateinit var codeInput: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone)
        // requireViewById throws if the layout lacks the id, rather than returning null.
        phoneInput = requireViewById(R.id.ed_bind_phone)
        codeInput = requireViewById(R.id.ed_bind_code)
        val tip = requireViewById<TextView>(R.id.tv_bind_tip)
        // The tip shows only when a message extra is present; otherwise it keeps its layout
        // visibility.
        intent.getStringExtra(EXTRA_MESSAGE)?.let { tip.text = it; tip.visibility = View.VISIBLE }
        intent.getStringExtra(EXTRA_MOBILE)?.let { phoneInput.setText(it) }
        intent.getStringExtra(EXTRA_CODE)?.let { codeInput.setText(it) }
        requireViewById<View>(R.id.tv_bind_get_code).setOnClickListener { sendCode() }
        requireViewById<View>(R.id.btn_bind).setOnClickListener { bind() }
    }

    /**
     * Re-reads and trims the field on each call, so callers always get its current text.
     */
    private fun phone() = phoneInput.text.toString().trim()

    private fun sendCode() {
        if (!RegexUtils.isMobileExact(phone())) {
            ToastUtil.toastShortMessage("请输入正确的电话号码")
            return
        }
        val params = ArrayMap<String, Any>()
        params["phone"] = phone()
        // The answer is read as a String; only success or failure is used.
        LiveRequestHelper.request(this, LoginPresenter.CODE_SEND_VERIFY_CODE, "userLogin", params, String::class.java,
            object : ResultCallback<String>() {
                override fun onSuccess(result: String?) = ToastUtil.toastShortMessage("已发送")
                override fun onFailure(responseCode: Int, msg: String) = ToastUtil.toastShortMessage(msg)
            })
    }

    private fun bind() {
        val code = codeInput.text.toString().trim()
        // The code only has to be non-empty; its format is left to the server.
        if (!RegexUtils.isMobileExact(phone()) || code.isEmpty()) {
            ToastUtil.toastShortMessage("请输入手机号码和验证码")
            return
        }
        val params = ArrayMap<String, Any>()
        params["phone"] = phone()
        params["verifyCode"] = code
        LiveRequestHelper.request(this, CODE_BIND_PHONE, "userBase", params, String::class.java,
            object : ResultCallback<String>() {
                override fun onSuccess(result: String?) {
                    // phone() is read when the answer arrives, so an edit made while the request
                    // was pending is what gets stored.
                    UserInfo.getInstance().phone = phone()
                    ToastUtil.toastShortMessage("绑定成功")
                    // Without the extra this defaults to false, and the screen just closes.
                    if (intent.getBooleanExtra(EXTRA_TO_HOME, false)) {
                        startActivity(HomeActivity.newIntent(this@BindPhoneActivity))
                    }
                    finish()
                }

                override fun onFailure(responseCode: Int, msg: String) = ToastUtil.toastShortMessage(msg)
            })
    }
}
