package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

/** A chat screen that shows a message list; nothing in the tree calls it yet. */
public interface IChatMessage {
}
