// Stand-in for Zego Express ZegoSoundLevelInfo: one sound level reading (0-100).
package im.zego.zegoexpress.entity;

public class ZegoSoundLevelInfo {
    public float soundLevel;

    public ZegoSoundLevelInfo(float soundLevel) {
        this.soundLevel = soundLevel;
    }
}
