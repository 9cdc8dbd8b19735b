package com.tencent.qcloud.tim.uikit.component.face;

/** The answer to a favourite: the sticker as stored. */
public class EmoticonWrapper {
    public Emoticon emoticon;
}
