package com.tencent.qcloud.tim.uikit.config;

/** State of the call screen: whether a call is shrunk to its small floating window. */
public final class CallConfig {

    /** True while a call goes on in the small window. */
    public static volatile boolean isSmallCalling = false;

    private CallConfig() {
    }
}
