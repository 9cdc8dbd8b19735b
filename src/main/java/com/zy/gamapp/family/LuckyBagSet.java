package com.zy.gamapp.family;

import com.tencent.qcloud.tim.uikit.modules.message.LuckyBagEvent;

import java.util.List;

/** The lucky bags the user may send or has received. */
public class LuckyBagSet {
    public List<LuckyBagEvent> list;
}
