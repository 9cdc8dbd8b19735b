package com.tencent.qcloud.tim.uikit.modules.bean;

/** A "fate meeting" suggestion: a user to greet. */
public class FateMeeting {
    public long userId;
    public String nickName;
    public String headImg;
}
