package com.tencent.qcloud.tim.uikit.modules.conversation;

/** One conversation of the list: its unread count. */
public class ConversationInfo {
    private final int unRead;

    ConversationInfo(int unRead) {
        this.unRead = unRead;
    }

    public int getUnRead() {
        return unRead;
    }
}
