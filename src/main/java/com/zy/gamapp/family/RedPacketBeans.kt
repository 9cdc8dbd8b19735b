package com.zy.gamapp.family

// The red-packet answers of the server (read by Gson from `data`).

/** A red packet as its viewer sees it: [status] 0 can be opened, 1 opened by me, 2 all taken, 3 expired. */
data class CheckRedPacketStatusResult(
    val redPacketId: Int = 0,
    val status: Int = 0,
    val amount: Int = 0,
    val totalCount: Int = 0,
    val remainCount: Int = 0,
    val words: String? = null,
    val familyId: Int? = null,
    val userId: Long = 0,
    val nickName: String? = null,
    val myAmount: Int = 0
)

/** What opening gave: [amount] diamonds (0 when none was left), and the packet's status after it. */
data class OpenRedPacket(val redPacketId: Int = 0, val amount: Int = 0, val status: Int = 0)

/** The diamonds the user can put into a red packet. */
data class Available(val diamond: Int = 0)

/** One page of who opened a packet. */
data class RedpackDetail(
    val redPacketId: Int = 0,
    val amount: Int = 0,
    val totalCount: Int = 0,
    val remainCount: Int = 0,
    val words: String? = null,
    val list: List<Snatched> = emptyList()
) {
    data class Snatched(val userId: Long = 0, val nickName: String? = null, val headImg: String? = null, val amount: Int = 0)
}

/** Red-packet covers: [list] with [RedPacketCover.isUse] 1 on the one worn. */
data class CoverData(val list: List<RedPacketCover> = emptyList()) {
    data class RedPacketCover(val id: Int = 0, val name: String? = null, val imageUrl: String? = null, val isUse: Int = 0)
}
