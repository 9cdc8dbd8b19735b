package com.tencent.qcloud.tim.uikit.component.face;

import java.util.List;

/** The user's favourite stickers, in their order. */
public class EmoticonPackget {
    public List<Emoticon> list;

    public EmoticonPackget(List<Emoticon> list) {
        this.list = list;
    }
}
