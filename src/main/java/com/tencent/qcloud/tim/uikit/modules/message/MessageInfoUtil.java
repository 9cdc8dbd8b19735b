package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMManager;

/** Builds the messages the app sends from a moment. */
public class MessageInfoUtil {

    /** The greeting sent after a paid say-hi from a moment. */
    public static MessageInfo buildDynamicTextMessage() {
        return new MessageInfo(V2TIMManager.getMessageManager().createTextMessage("看了你的动态，想认识你"));
    }

    /** A "liked your moment" message carrying the moment as JSON. */
    public static MessageInfo buildDynamicMessage(String momentJson) {
        return new MessageInfo(V2TIMManager.getMessageManager().createTextMessage(momentJson));
    }
}
