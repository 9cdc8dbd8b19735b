package com.tencent.qcloud.tim.uikit.modules.message;

import java.util.List;

/** An airdrop: diamonds left, how many grabbed it, and whether the user did. */
public class AirdropDetails {
    public String id;
    public int leftDiamond;
    public List<Long> grabbedBy;
    public int myDiamond;
}
