package com.tencent.qcloud.tim.uikit.modules.message;

/** A lucky bag between two users: its diamonds and whether it was claimed (status 1). */
public class LuckyBagEvent {
    public long id;
    public long fromUserId;
    public long toUserId;
    public int diamond;
    public int status;
}
