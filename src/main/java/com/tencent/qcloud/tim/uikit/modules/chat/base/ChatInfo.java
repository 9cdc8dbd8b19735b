/*
 * A mutable holder of the open chat's details, set one field at a time. Nothing is checked, so id
 * stays null until setId is called.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

/** The chat on show: its peer id, name, pinned flag and type (1: C2C). */
public class ChatInfo {
    private String id;
    private String chatName;
    private boolean topChat;
    private int type;

    public String getId() {
        return id;
    }

    /**
     * C2CChatManagerKit sends messages to this id when this object is the current chat.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public boolean isTopChat() {
        return topChat;
    }

    public void setTopChat(boolean topChat) {
        this.topChat = topChat;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
