/*
 * Runs a one-tap phone binding flow through ShanYanManager. onCreate registers for EventBus events
 * and initialises the SDK, then opens its authorization page right away. A token returned by that
 * page is sent as a "userLogin" request through LiveRequestHelper, and a successful reply goes to
 * PerfectPersonDataActivity or HomeActivity, chosen by the "sp_bind_phone" preference. Unexpected
 * SDK codes or exceptions fall back to BindPhoneActivity through openBindPhoneActivity. EventBus
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package com.zy.gamapp.ui.mine.bindphone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.tencent.qcloud.tim.uikit.eventbus.MessageEvent
import com.tencent.qcloud.tuicore.util.SPUtils
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.zy.gamapp.App
import com.zy.gamapp.model.responseBean.LoginResponse
import com.zy.gamapp.network.LiveRequestHelper
import com.zy.gamapp.network.ResultCallback
import com.zy.gamapp.network.model.responseBean.BaseResponse
import com.zy.gamapp.ui.home.HomeActivity
import com.zy.gamapp.ui.login.PerfectPersonDataActivity

import login.LoginPresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import shanyan.ShanYanManager

class ShanYanBindPhoneActivity : AppCompatActivity(){

    /**
     * Starts empty and is written only in loginWithToken, holding the last token sent to the
     * server.
     */
    private var accessToken = ""

    companion object {
        /**
         * Uses a plain intent with no extras; the flow starts by itself in onCreate.
         */
        fun launch(context: Context) {
            val intent = Intent(context, ShanYanBindPhoneActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any SDK work, so an event of type 124 posted during the flow can reach
        // onMessageEvent and finish this activity.
        EventBus.getDefault().register(this)

        initShanYanSdk()
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Type 124 finishes this screen; type 108 only checks whether objValue is a LoginResponse.
        when (event.type) {

            108 -> {
                if (event.objValue !is LoginResponse) return
            }
            124 -> {
                finish()
            }
        }
    }

    private fun initShanYanSdk(){
        ShanYanManager.getInstance().init(App.getInstance()) { code, _ ->
            // 返回码不是 1022 时改用手动绑定手机号页面
            if (code != 1022) {
                openBindPhoneActivity()
            } else {
                // Reached only when init reports 1022; the phone-info lookup then falls back to
                // manual binding unless it also returns 1022.
                ShanYanManager.getInstance().getPhoneInfo { phoneInfoCode, _ ->
                    if (phoneInfoCode != 1022) {
                        try {
                            openBindPhoneActivity()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            openBindPhoneActivity()
                        }
                    }
                }
            }
        }

        // These calls run right after init is requested, so the debug flag and theme are set
        // before openLoginAuth shows the page.
        ShanYanManager.getInstance().setDebug(false)
        ShanYanManager.getInstance().setAuthThemeConfig(
            ShanYanManager.getInstance().getAuthConfig(App.getInstance())
        )
        setAuthCallbacks()
    }

    /**
     * 设置授权回调
     */
    private fun setAuthCallbacks() {
        // The auth page is opened right after init without waiting for the init callback. Both
        // callbacks can therefore fall back to openBindPhoneActivity; only the first one opens it.
        ShanYanManager.getInstance().openLoginAuth(
            { code, result ->
                try {
                    // This first callback reports whether the auth page opened: 1000 means it
                    // opened, and any other code or a thrown exception shows the manual binding
                    // screen.
                    when (code) {
                        1000 -> {
                            ShanYanManager.getInstance().onOpenSucceeded()
                            ShanYanManager.getInstance().afterOpenSucceeded(App.getInstance())
                        }
                        else -> {
                            openBindPhoneActivity()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    openBindPhoneActivity()
                }
            }
        ) { code, result ->
            try {
                // This second callback carries the page's result: 1000 comes with JSON whose
                // "token" is logged in, 1011 closes the whole flow, and any other code hides the
                // loading view and falls back to manual binding.
                when (code) {
                    1000 -> {
                        val jsonObject = JSONObject(result)
                        // optString gives "" when the key is missing, so {"token":"abc"} sends
                        // "abc", while an object without the key sends an empty token.
                        val accessToken = jsonObject.optString("token")

                        loginWithToken(accessToken)
                    }
                    1011 -> {
                        ShanYanManager.getInstance().finishAuthActivity()

                        // The 124 broadcast also reaches this activity's own subscriber, which
                        // calls finish as well; overridePendingTransition(0, 0) drops the exit
                        // animation.
                        EventBus.getDefault().post(MessageEvent(124))
                        finish()
                        overridePendingTransition(0, 0)
                    }
                    else -> {
                        ShanYanManager.getInstance().setLoadingVisibility(false)
                        openBindPhoneActivity()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun loginWithToken(accessToken: String){
        this.accessToken = accessToken

        // Phone and verify code are sent as empty strings, so only accessToken carries data in
        // this request.
        val paramsMap = ArrayMap<String, String>()
        paramsMap["phone"] = ""
        paramsMap["verifyCode"] = ""
        paramsMap["accessToken"] = accessToken

        LiveRequestHelper.request(this,
            LoginPresenter.CODE_LOGIN, "userLogin", paramsMap,
            BaseResponse::class.java,
            object : ResultCallback<BaseResponse<*>>() {
                // Only this overload receives the data payload, which handleBindResult needs for
                // code 1014.
                override fun onFailure(errNo: Int, errMsg: String, data: String?) {
                    super.onFailure(errNo, errMsg, data)
                    handleBindResult(errNo, errMsg, data)
                }

                override fun onSuccess(response: BaseResponse<*>?) {
                    navigateAfterBind()
                }

                override fun onFailure(errNo: Int, errMsg: String) {
                    // Code 1014 gets no toast and no loading reset here, since handleBindResult
                    // treats that code separately.
                    if (errNo != 1014) {
                        ToastUtil.toastShortMessage(errMsg)
                        ShanYanManager.getInstance().setLoadingVisibility(false)
                    }
                }
            })
    }

    private fun navigateAfterBind(){
        // A stored value of 2 opens PerfectPersonDataActivity; any other value goes to
        // HomeActivity.
        if (SPUtils.getInstance().getInt("sp_bind_phone") == 2) {
            PerfectPersonDataActivity.start(this)
        } else {
            ActivityUtils.startActivity(HomeActivity::class.java)
        }

        // 关闭闪验的授权页面
        ShanYanManager.getInstance().setLoadingVisibility(false)
        ShanYanManager.getInstance().finishAuthActivity()

        // 关闭闪验的绑定手机号页面
        finish()
    }

    private fun handleBindResult(code: Int, message: String, data: String?) {
        ShanYanManager.getInstance().setLoadingVisibility(false)

        // For 1014 with data, LoginBindPhoneActivity opens with the message and the "verifyCode"
        // and "mobile" fields read from data. With null data nothing opens, but both pages still
        // close.
        if (code == 1014) {
            // 绑定手机号
            if (data != null) {
                LoginBindPhoneActivity.start(
                    this, message,
                    JsonUtils.getString(data, "verifyCode"),
                    JsonUtils.getString(data, "mobile")
                )
            }

            ShanYanManager.getInstance().finishAuthActivity()
            finish()
        } else {
            // Any other code only shows the message and leaves the auth page and this activity
            // open.
            ToastUtils.showShort(message)
        }
    }

    /**
     * Finishing keeps this activity off the back stack once the manual binding screen is shown;
     * a second fallback after that finds it finishing and opens nothing.
     */
    private fun openBindPhoneActivity(){
        if (isFinishing) return
        BindPhoneActivity.start(this, 1)
        finish()
    }
}
