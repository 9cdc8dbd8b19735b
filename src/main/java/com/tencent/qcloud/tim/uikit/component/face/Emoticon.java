package com.tencent.qcloud.tim.uikit.component.face;

/** One of the user's favourite stickers. */
public class Emoticon {
    public int id;
    public String md5;
    public String url;
}
