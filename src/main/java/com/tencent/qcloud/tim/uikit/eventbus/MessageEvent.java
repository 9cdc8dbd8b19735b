package com.tencent.qcloud.tim.uikit.eventbus;

/**
 * An event posted on the app's EventBus: an int type saying what happened, and an optional value
 * (int, String or any object) that goes with it.
 */
public class MessageEvent {

    private final int type;
    private int intValue;
    private String stringValue;
    private Object objValue;

    public MessageEvent(int type) {
        this.type = type;
    }

    public MessageEvent(int type, int intValue) {
        this.type = type;
        this.intValue = intValue;
        this.objValue = intValue;
    }

    public MessageEvent(int type, String stringValue) {
        this.type = type;
        this.stringValue = stringValue;
        this.objValue = stringValue;
    }

    /** An Integer or String value is also readable through getIntValue / getStringValue. */
    public MessageEvent(int type, Object objValue) {
        this.type = type;
        this.objValue = objValue;
        if (objValue instanceof Integer) {
            this.intValue = (Integer) objValue;
        } else if (objValue instanceof String) {
            this.stringValue = (String) objValue;
        }
    }

    public int getType() {
        return type;
    }

    public int getIntValue() {
        return intValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public Object getObjValue() {
        return objValue;
    }

    @Override
    public String toString() {
        return "MessageEvent{type=" + type + ", intValue=" + intValue + ", stringValue=" + stringValue
                + ", objValue=" + objValue + '}';
    }
}
