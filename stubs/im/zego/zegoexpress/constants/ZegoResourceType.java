// Stand-in for Zego Express ZegoResourceType: the source a player pulls from (RTC or L3).
package im.zego.zegoexpress.constants;

public enum ZegoResourceType {
    RTC,
    L3
}
