package com.zy.gamapp.model.responseBean

/** A limited-time recharge offer: its gift bag, price, pay types and end time (epoch ms). */
data class RechargeResponse(
    val giftBag: GiftBag = GiftBag(),
    val rechargeConfig: RechargeConfig = RechargeConfig(),
    val rechargeTypeList: List<RechargeType> = emptyList(),
    val rechargeEndTime: Long = 0
) {
    data class GiftBag(val giftBagMembers: List<GiftBagMember> = emptyList())

    data class GiftBagMember(val name: String? = null, val icon: String? = null, val num: Int = 0)

    data class RechargeConfig(val rechargeConfigId: Int = 0, val rechargePrice: String? = null)

    /** A pay type: [id] 1 Alipay, 2 WeChat; [isDefault] 1 for the one chosen at first. */
    data class RechargeType(val id: Int = 0, val isDefault: Int = 0)
}
