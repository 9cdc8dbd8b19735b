/*
 * A centered popup that sells a time-limited recharge bundle and takes the user through Alipay or
 * WeChat payment. setData must be called before the popup is created, because onCreate reads the
 * stored response to fill the gift bag list, price, config id, countdown and default payment
 * method. The buy button checks the choice, shows a loading dialog and posts a recharge record.
 * The server reply is parsed into an Alipay or WeChat order and passed to the matching payment
 * path, with order number, channel and amount kept in LoginConstants for the payment report.
 */
package com.zy.gamapp.dialogs

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.CenterPopupView
import com.tencent.liteav.login.UserInfo
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zy.gamapp.R
import com.zy.gamapp.databinding.DialogLimitRechargeBinding
import com.zy.gamapp.helper.CountDownTimerHelper
import com.zy.gamapp.model.responseBean.AliPayResponse
import com.zy.gamapp.model.responseBean.PayResult
import com.zy.gamapp.model.responseBean.RechargeResponse
import com.zy.gamapp.model.responseBean.WxPayResponse
import com.zy.gamapp.network.LiveRequestHelper
import com.zy.gamapp.network.ResultCallback
import com.zy.gamapp.network.model.responseBean.BaseResponse
import com.zy.gamapp.ui.adapter.ChatRechargeBagAdapter
import com.zy.gamapp.utils.AsyncRunner
import com.zy.gamapp.utils.ThreadUtils
import com.zy.gamlib.base.view.countdownView
import eo.ActionFunction
import fm.PayManager
import payment.WxPayRequest
import constants.LoginConstants
import loading.LoadingDialog
import pj.ReportManager

/**
 * 聊天限时充值弹框
 */
class ChatLimitRechargeDialog(context: Context) : CenterPopupView(context) {

    /**
     * Stays null until setData runs; onCreate then leaves the list, price and countdown unfilled.
     */
    private var rechargeResponse: RechargeResponse? = null
    private lateinit var listener: ActionFunction<Unit>
    private lateinit var binding: DialogLimitRechargeBinding
    private var rechargeBagAdapter: ChatRechargeBagAdapter? = null
    /**
     * Sent with the recharge record; stays 0 when no response was set.
     */
    private var rechargeConfigId = 0
    /**
     * Decimal text from the config, parsed with toFloat only when the user buys.
     */
    var rechargePrice: String? = null
    /**
     * 1 means Alipay and 2 means WeChat. Starts as Alipay, and a server default replaces it
     * through selectPayType.
     */
    private var payType = 1
    private var loadingPopup: LoadingDialog? = null


    override fun onCreate() {
        super.onCreate()
        // popupImplView is the view inflated from getImplLayoutId, so the binding matches
        // dialog_limit_recharge.
        binding = DialogLimitRechargeBinding.bind(popupImplView)
        binding.bagRcv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rechargeBagAdapter = ChatRechargeBagAdapter()
        binding.bagRcv.adapter = rechargeBagAdapter
        rechargeResponse?.let {
            rechargeBagAdapter?.setList(it.giftBag.giftBagMembers)
            rechargePrice = it.rechargeConfig.rechargePrice
            rechargeConfigId = it.rechargeConfig.rechargeConfigId
            binding.tvBuy.text = rechargePrice + "元抢购"
            // Runs inside the let block, so the non-null assertion in startCountdown holds here.
            startCountdown()
            //充值方式
            for (i in 0 until it.rechargeTypeList.size) {
                val payTypeBean =
                    it.rechargeTypeList[i]
                // Every entry flagged as default is selected in turn, so if several are flagged,
                // the last one wins.
                if (payTypeBean.isDefault == 1) {
                    selectPayType(payTypeBean.id)
                }
            }
        }
        binding.aliPayLayout.setOnClickListener {
            selectPayType(1)
        }
        binding.wxPayLayout.setOnClickListener {
            selectPayType(2)
        }
        binding.btnBuy.setOnClickListener {
            // Reached only if payType was set to 0, for example by a default entry with id 0.
            if (payType == 0) {
                ToastUtil.toastShortMessage("没有选择支付方式")
                return@setOnClickListener
            }
            if (payType == 2) {
                val payManager = PayManager.getInstance()
                if (!payManager.isWxInstalled) {
                    ToastUtils.showShort("请安装微信")
                    return@setOnClickListener
                }
            }
            // Empty when no response was set, because rechargePrice is then never assigned.
            if (TextUtils.isEmpty(rechargePrice)) {
                ToastUtil.toastShortMessage("请选择金额")
                return@setOnClickListener
            }
            showLoading()
            // Stored before the request so the Alipay success report can read it later, e.g.
            // "68.00" becomes 68.0f.
            LoginConstants.payAmount = rechargePrice!!.toFloat()
            //发送充值记录
            submitRechargeRecord(rechargeConfigId, payType)
        }

        binding.ivClose.setOnClickListener { dismiss() }
    }

    /**
     * The callback hides the loading dialog in both outcomes. On success it parses the reply's
     * data string into the order type that matches rechargeType.
     */
    private fun submitRechargeRecord(rechargeConfigId: Int, rechargeType: Int) {
        val params = ArrayMap<String, Any?>()
        params["userId"] = UserInfo.getInstance().userId
        params["rechargeConfigId"] = rechargeConfigId
        params["rechargeType"] = rechargeType
        params["rechargePrice"] = rechargePrice

        LiveRequestHelper.post(this, 26, "userRechargeRecord", params,
            object : ResultCallback<BaseResponse<*>?>() {
                override fun onFailure(code: Int, error: String) {
                    hideLoading()
                    ToastUtil.toastShortMessage("发布失败：$error")
                }

                override fun onSuccess(response: BaseResponse<*>?) {
                    hideLoading()
                    // Stays null for any rechargeType other than 1 or 2, which sends the reply to
                    // the resultInfo toast.
                    var result: BaseResponse<*>? = null
                    val data = response?.data
                    if (rechargeType == 1) {//支付宝
                        result = GsonUtils.fromJson(
                            data,
                            AliPayResponse::class.java
                        )
                        LoginConstants.payChannel = "alipay"
                    }
                    if (rechargeType == 2) {//微信
                        result = GsonUtils.fromJson(
                            data,
                            WxPayResponse::class.java
                        )
                        LoginConstants.payChannel = "weixinpay"
                    }
                    if (result != null && response?.resultCode == 0) {
                        // The userReport flag is read from the same data string as the order.
                        val isUserReport = JsonUtils.getBoolean(data, "userReport")
                        ReportManager.getInstance().setUserReport(isUserReport)
                        handlePayResponse(result, rechargeType)
                    } else {
                        ToastUtil.toastShortMessage(response?.resultInfo)
                    }
                }

            })
    }

    private fun showLoading() {
        // Dismisses any earlier loading dialog first, so repeated taps leave only one on screen.
        hideLoading()
        loadingPopup = LoadingDialog(context as Activity)
        loadingPopup?.setMessage("正在获取订单信息")
        loadingPopup?.show()
    }

    @SuppressLint("SetTextI18n")
    private fun startCountdown() {
        CountDownTimerHelper.getInstance()
            .setTarget(countdownView(binding.tvCountdown))
            .setCountDownInterval(1000)
            .setMillisInFuture(rechargeResponse!!.rechargeEndTime - System.currentTimeMillis())
            .setOnTickListener { millisUntilFinished ->
                binding.tvCountdown.text = "活动倒计时：" + DateTimeUtil.getDatePoor(millisUntilFinished)
            }
            .setOnFinishListener {
                // Text replaces the countdown once the timer reports it has finished.
                binding.tvCountdown.text = "活动已结束"
            }
            .start()
    }

    private fun handlePayResponse(result: BaseResponse<*>, rechargeType: Int) {
        when (rechargeType) {
            //支付宝支付
            1 -> {
                val payResponse = result as AliPayResponse
                // The order string is percent-encoded, so the markers are the encoded quotes and
                // separators around the out_trade_no value;
                // "…out_trade_no%22%3A%22AB12%22%2C%22subject…" yields "AB12".
                LoginConstants.outTradeNo = substringBetween(
                    payResponse.orderInfo!!,
                    "out_trade_no%22%3A%22",
                    "%22%2C%22subject"
                )
                // Payment starts only when orderInfo is present; the line above already asserted
                // that it is non-null.
                payResponse.orderInfo?.let { startAlipayAsync(it) }
            }
            //微信支付
            2 -> {
                val wxPayResponse = result as WxPayResponse
                // WeChat gives the trade number directly, so no string parsing is needed here.
                LoginConstants.outTradeNo = wxPayResponse.orderInfoBean?.outTradeNo
                wxPayResponse.orderInfoBean?.let { startWxPay(it) }
            }
        }
    }

    /**
     * 调起支付宝
     */
    private fun startAlipayAsync(orderInfo: String) {
        // payV2 blocks until the user leaves the Alipay screen, so it runs through AsyncRunner.
        AsyncRunner.execute {
            val alipay = PayTask(context as Activity)
            val map = alipay.payV2(orderInfo, true)
            val payResult = PayResult(map)
            val resultInfo: String = payResult.result
            val resultStatus: String = payResult.resultStatus

            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                //支付宝支付上报
                ReportManager.getInstance().reportPayment(
                    LoginConstants.outTradeNo,
                    LoginConstants.payChannel,
                    "CNY",
                    LoginConstants.payAmount
                )
                // The listener and dismiss are both posted back to the UI thread, because this
                // block runs off it.
                ThreadUtils.runOnUiThread {
                    listener.invoke()
                    dismiss()
                }
            } else if (TextUtils.equals(resultStatus, "6001")) {
                ToastUtil.toastShortMessage("取消支付，支付未完成")
            } else {
                ToastUtil.toastShortMessage("支付失败:$payResult")
            }
        }
    }

    /**
     * 调起微信
     */
    private fun startWxPay(bean: WxPayResponse.OrderInfoBean) {
        // 通过 WxPayRequest 封装调起微信需要的参数
        val request = WxPayRequest()
        // Copies each order field onto the request; packageX maps to packageValue.
        request.appId = bean.appid
        request.nonceStr = bean.nonceStr
        request.prepayId = bean.prepayId
        request.partnerId = bean.partnerid
        request.paySign = bean.paySign
        request.timeStamp = bean.timeStamp
        request.packageValue = bean.packageX

        // 额外参数，创建后未附加到请求上
        val extras = WxPayRequest.WxPayRequestExtras()
        extras.type = 2
        extras.source = "limit_recharge"
        // The popup closes right after the request is sent; this class does not handle the WeChat
        // result.
        PayManager.getInstance().sendRequest(request)
        dismiss()
    }

    /**
     * 取出字符串strStart 和strEnd中间的字符
     */
    private fun substringBetween(str: String, strStart: String, strEnd: String): String {
        // Returns "" when either marker is missing. Otherwise it returns the text from the end of
        // the first strStart up to the first strEnd.
        if (str.indexOf(strStart) < 0) {
            return ""
        }
        if (str.indexOf(strEnd) < 0) {
            return ""
        }
        return str.substring(str.indexOf(strStart) + strStart.length, str.indexOf(strEnd))
    }

    private fun hideLoading() {
        // loadingPopup is null if showLoading never ran, so the null check avoids a call on it.
        if (loadingPopup != null) {
            loadingPopup?.dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_limit_recharge
    }

    override fun getMaxWidth(): Int {
        // Lets the popup grow to the full screen width.
        return ScreenUtils.getScreenWidth()
    }

    /**
     * Only ids 1 and 2 change the check icons; any other id sets payType but leaves both icons as
     * they are.
     */
    private fun selectPayType(type: Int) {
        this.payType = type
        when (type) {
            1 -> {
                binding.aliPayIv.setImageResource(R.mipmap.zentetec_ic_charge_bag_checked)
                binding.wxPayIv.setImageResource(R.mipmap.zentetec_ic_charge_bag_uncheck)
            }

            2 -> {
                binding.aliPayIv.setImageResource(R.mipmap.zentetec_ic_charge_bag_uncheck)
                binding.wxPayIv.setImageResource(R.mipmap.zentetec_ic_charge_bag_checked)
            }
        }
    }

    /**
     * Must be called before the popup is shown, since onCreate reads this value only once.
     */
    fun setData(rechargeResponse: RechargeResponse) {
        this.rechargeResponse = rechargeResponse
    }

    /**
     * Must be set before an Alipay success, because the lateinit listener is invoked at that
     * point.
     */
    fun setListener(listener: ActionFunction<Unit>) {
        this.listener = listener
    }

}
