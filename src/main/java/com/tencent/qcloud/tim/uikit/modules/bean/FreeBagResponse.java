package com.tencent.qcloud.tim.uikit.modules.bean;

/** Free gift bags left for chatting with one user. */
public class FreeBagResponse {
    public int freeCount;
}
