package com.tencent.qcloud.tim.uikit.simple.vm

/** The family square chat's tabs, and its IM group once joined. */
class SquareTabs {
    var groupId: String? = null
    var tabs: List<String>? = null
}
