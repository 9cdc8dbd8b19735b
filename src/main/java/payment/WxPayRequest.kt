package payment

/** The fields of a WeChat Pay request, and the extras the app attaches to know what was paid. */
class WxPayRequest {
    var appId: String? = null
    var partnerId: String? = null
    var prepayId: String? = null
    var nonceStr: String? = null
    var timeStamp: String? = null
    var packageValue: String? = null
    var paySign: String? = null

    /** What a payment was for; its JSON is the payment-result event's text (event type 1). */
    class WxPayRequestExtras {
        var type: Int = 0
        var source: String? = null
        var payType: String? = null
    }
}
