/*
 * The base dialog with the sender's cover image loaded into ivRedPacketCover, after the base init
 * has set up the layout and parsed body.
 */
package com.zy.gamapp.redpackage

import androidx.appcompat.app.AppCompatActivity
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.zy.gamapp.R
import com.zy.gamapp.network.UrlHelper
import com.zy.gamapp.utils.ImageLoader

/** The red-packet dialog dressed in the cover the sender wore. */
class StyleRedPacketDialog(activity: AppCompatActivity, messageInfo: MessageInfo) : RedPacketStatusDialog(activity, messageInfo) {
    init {
        // The cover may be a path on the backend's host or a full URL; getFullUrl handles both.
        ImageLoader.loadImage(activity, findViewById(R.id.ivRedPacketCover)!!, UrlHelper.getFullUrl(body.redPacketCover))
    }
}
