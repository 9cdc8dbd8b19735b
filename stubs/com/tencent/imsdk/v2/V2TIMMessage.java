// Stand-in for the Tencent IM SDK's V2TIMMessage: a text or custom message kept in memory.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    private String msgID;
    private String sender;
    private String receiver;
    private final String text;
    V2TIMCustomElem customElem;
    private long timestamp;
    long seq;

    V2TIMMessage(String text) {
        this.text = text;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    /** The peer of a C2C message as seen by the logged-in user (the other side). */
    public String getUserID() {
        String me = ImStore.currentUser();
        return sender != null && sender.equals(me) ? receiver : sender;
    }

    public boolean isSelf() {
        String me = ImStore.currentUser();
        return sender != null && sender.equals(me);
    }

    public String getText() {
        return text;
    }

    /** The custom part of a custom message; null for a text one. */
    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    /** Seconds since the epoch, set when sent. */
    public long getTimestamp() {
        return timestamp;
    }

    void stamp(long sequence, String id, String from, String to, long seconds) {
        seq = sequence;
        msgID = id;
        sender = from;
        receiver = to;
        timestamp = seconds;
    }
}
