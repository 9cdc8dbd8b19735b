package com.tencent.qcloud.tim.uikit.modules.message;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;

/** A red-packet message's body, sent as the JSON of a custom IM message: the packet, its words, the cover image (null: none). */
public class RedPacketMsgBody {
    private static final Gson GSON = new Gson();

    public int redPacketId;
    public String words;
    public String redPacketCover;

    public RedPacketMsgBody(int redPacketId, String words, String redPacketCover) {
        this.redPacketId = redPacketId;
        this.words = words;
        this.redPacketCover = redPacketCover;
    }

    public String toJson() {
        return GSON.toJson(this);
    }

    public MessageInfo toMessage() {
        return new MessageInfo(V2TIMManager.getMessageManager().createCustomMessage(toJson().getBytes(StandardCharsets.UTF_8)));
    }

    /** The body of a red-packet message. */
    public static RedPacketMsgBody of(MessageInfo message) {
        return GSON.fromJson(new String(message.getTimMessage().getCustomElem().getData(), StandardCharsets.UTF_8), RedPacketMsgBody.class);
    }

    /** How [message] reads in a list: its text, or a red packet as [红包] and its words. */
    public static String listText(V2TIMMessage message) {
        return message.getCustomElem() == null ? message.getText() : "[红包] " + of(new MessageInfo(message)).words;
    }
}
