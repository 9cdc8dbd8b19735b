package com.tencent.qcloud.tim.uikit.component.face;

/** Whether a voice room is open (status 1) or closed (0). */
public class VoiceRoomStatus {
    public long partyId;
    public int status;
}
