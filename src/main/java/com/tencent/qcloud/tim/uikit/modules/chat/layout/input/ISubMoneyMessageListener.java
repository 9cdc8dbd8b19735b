package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

/** A chat screen that handles paid (diamond-deducting) messages; nothing in the tree calls it yet. */
public interface ISubMoneyMessageListener {
}
