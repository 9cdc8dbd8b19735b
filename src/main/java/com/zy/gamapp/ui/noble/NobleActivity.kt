/*
 * Drives the noble page from BusinessViewModel. The card detail arrives through its LiveData and
 * redraws the my-card line, plus two buy buttons, one per payment method, for each card's price
 * option. A purchase first asks the server for an order, then hands it to the Alipay SDK on a
 * worker thread or to the WeChat SDK. An Alipay success posts a sticky event and reloads the card.
 * The two switches get listeners only after the saved settings load, and a change the server
 * refuses is turned back with the listener detached.
 */
package com.zy.gamapp.ui.noble

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.GsonUtils
import com.tencent.liteav.login.UserInfo
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.qcloud.tim.uikit.eventbus.MessageEvent
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zy.gamapp.R
import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.business.AlipayOrderEntity
import com.zy.gamapp.business.BusinessViewModel
import com.zy.gamapp.business.NobleCard
import com.zy.gamapp.business.NobleRightCard
import com.zy.gamapp.business.NobleSetting
import com.zy.gamapp.business.WechatOrderEntity
import com.zy.gamapp.network.model.Empty
import org.greenrobot.eventbus.EventBus
import payment.WxPayRequest

/**
 * 贵族: my noble card, the cards on sale (bought by Alipay or WeChat Pay; the order comes from
 * the server) and the noble switches (hidden, anti-harassment). The toolbar fades in as the
 * page scrolls ([NobleToolbarAlphaBehavior], attached in the layout).
 */
class NobleActivity : AppCompatActivity() {

    private lateinit var viewModel: BusinessViewModel
    private lateinit var hiddenSwitch: SwitchCompat
    private lateinit var harassmentSwitch: SwitchCompat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_noble)
        // Both backgrounds start fully transparent, which is the starting point for the
        // scroll-driven fade.
        listOf(R.id.noble_toolbar, R.id.tabLayout).forEach { findViewById<View>(it)!!.background.alpha = 0 }
        viewModel = ViewModelProvider(this).get(BusinessViewModel::class.java)
        hiddenSwitch = findViewById<SwitchCompat>(R.id.switch_hidden)!!
        harassmentSwitch = findViewById<SwitchCompat>(R.id.switch_harassment)!!
        // loadCard's callback overrides only onFailure, so drawing the card is left to this
        // observer, which redraws on each value emitted.
        viewModel.nobleRightCardLvieData.observe(this) { showCard(it) }
        loadCard()
        viewModel.getNobleSettings(object : LiveRequestCallback<NobleSetting>(this) {
            override fun onSuccess(data: NobleSetting?) {
                // With no settings, both switches keep their layout state and get no listener, so
                // toggling them sends nothing.
                if (data == null) return
                hiddenSwitch.isChecked = data.hidden
                // Example: harassmentMenuType 1 checks the switch, and any other value leaves it
                // off; toggling later sends 1 or 0.
                harassmentSwitch.isChecked = data.harassmentMenuType == 1
                // Listeners are attached only after isChecked is set, otherwise restoring the
                // saved state would fire change requests.
                listenTo(hiddenSwitch)
                listenTo(harassmentSwitch)
            }

            override fun onFailure(code: Int, msg: String?) = ToastUtil.toastShortMessage(msg)
        })
    }

    private fun loadCard() {
        viewModel.getMyNobleDetail(object : LiveRequestCallback<NobleRightCard>(this) {
            override fun onFailure(code: Int, msg: String?) = ToastUtil.toastShortMessage(msg)
        })
    }

    /** A switch change the server refused is turned back (without asking again). */
    private fun switchCallback(switch: SwitchCompat) = object : LiveRequestCallback<Empty>(this) {
        override fun onFailure(code: Int, msg: String?) {
            ToastUtil.toastShortMessage(msg)
            // Detaching the listener before flipping the switch stops the reversal from sending
            // another request; listenTo puts the listener back.
            switch.setOnCheckedChangeListener(null)
            // Example: the user turns hidden on, the server refuses, and isChecked goes back to
            // false.
            switch.isChecked = !switch.isChecked
            listenTo(switch)
        }
    }

    private fun listenTo(switch: SwitchCompat) {
        // Compared by identity to tell the two switches apart; any other switch gets the
        // harassment listener.
        if (switch === hiddenSwitch) {
            switch.setOnCheckedChangeListener { _, checked -> viewModel.doChangeHidden(checked, switchCallback(switch)) }
        } else {
            // Each change builds a fresh callback bound to this switch, so a refusal reverts the
            // right one.
            switch.setOnCheckedChangeListener { _, checked -> viewModel.changeHarssmentSetting(if (checked) 1 else 0, switchCallback(switch)) }
        }
    }

    private fun showCard(card: NobleRightCard) {
        // A level above 0 counts as holding a card; 0 or less shows the not-opened text.
        findViewById<TextView>(R.id.tv_my_noble)!!.text =
            if (card.level > 0) "我的贵族：${card.cardName}（${card.expireTime}到期）" else "未开通贵族"
        val list = findViewById<LinearLayout>(R.id.ll_noble_cards)!!
        // Cleared first, so a repeated update such as the reload after a payment does not stack
        // duplicate cards.
        list.removeAllViews()
        card.cards.forEach { addCard(list, it) }
    }

    private fun addCard(list: LinearLayout, card: NobleCard) {
        list.addView(TextView(this).apply { text = card.cardName })
        // A card with no pay options shows only its name.
        card.payConfigs.forEach { config ->
            list.addView(Button(this).apply {
                text = "支付宝 ${config.days}天 ¥${config.price}"
                setOnClickListener { buyByAlipay(card.cardId, config.payConfigId) }
            })
            list.addView(Button(this).apply {
                text = "微信 ${config.days}天 ¥${config.price}"
                setOnClickListener { buyByWechat(card.cardId, config.payConfigId) }
            })
        }
    }

    private fun buyByAlipay(cardId: String, payConfigId: Int) {
        // The order is created for the user in UserInfo's shared instance, and a null order on
        // success is ignored without a message.
        viewModel.createNobleOrder(PAY_ALIPAY, UserInfo.getInstance().userId, cardId, payConfigId,
            object : LiveRequestCallback<AlipayOrderEntity>(this) {
                override fun onSuccess(data: AlipayOrderEntity?) {
                    if (data != null) payByAlipay(data.orderInfo)
                }

                override fun onFailure(code: Int, msg: String?) = ToastUtil.toastShortMessage(msg)
            })
    }

    /** payV2 blocks until Alipay returns, so it runs off the main thread. */
    private fun payByAlipay(orderInfo: String) {
        Thread {
            // Only resultStatus is read from the map payV2 returns. The result goes back to the UI
            // thread because the toasts and the reload touch views.
            val status = PayTask(this).payV2(orderInfo, true)["resultStatus"]
            runOnUiThread { onAlipayResult(status) }
        }.start()
    }

    private fun onAlipayResult(status: String?) {
        // Per the toasts, 9000 is the only status treated as paid and 6001 as cancelled; every
        // other status, null included, counts as a failure.
        when (status) {
            "9000" -> {
                ToastUtil.toastShortMessage("支付成功")
                val extras = WxPayRequest.WxPayRequestExtras().apply { payType = "buyNoble"; source = "noble" }
                // Posted sticky, so a subscriber that registers later still receives it; the
                // extras go as JSON with payType buyNoble and source noble.
                EventBus.getDefault().postSticky(MessageEvent(1, GsonUtils.toJson(extras)))
                // The reload feeds the LiveData observer, which redraws the page with the new
                // card.
                loadCard()
            }
            "6001" -> ToastUtil.toastShortMessage("取消支付，支付未完成")
            else -> ToastUtil.toastShortMessage("支付失败")
        }
    }

    private fun buyByWechat(cardId: String, payConfigId: Int) {
        viewModel.createWechatPayNobleOrder(PAY_WECHAT, UserInfo.getInstance().userId, cardId, payConfigId,
            object : LiveRequestCallback<WechatOrderEntity>(this) {
                override fun onSuccess(data: WechatOrderEntity?) {
                    if (data != null) payByWechat(data)
                }

                override fun onFailure(code: Int, msg: String?) = ToastUtil.toastShortMessage(msg)
            })
    }

    private fun payByWechat(order: WechatOrderEntity) {
        val api = WXAPIFactory.createWXAPI(this, order.appid)
        // When WeChat is missing, the user gets a hint and no pay request is sent.
        if (!api.isWXAppInstalled) {
            ToastUtil.toastShortMessage("请先安装微信")
            return
        }
        // Every PayReq field comes straight from the server's order; the app computes none of
        // them, the sign included.
        api.sendReq(PayReq().apply {
            appId = order.appid
            partnerId = order.partnerid
            prepayId = order.prepayid
            nonceStr = order.noncestr
            timeStamp = order.timestamp
            packageValue = order.packageValue
            sign = order.sign
        })
    }

    companion object {
        /**
         * Payment method codes passed when an order is created.
         */
        const val PAY_ALIPAY = 1
        const val PAY_WECHAT = 2
    }
}
