// Stand-in for Zego Express ZegoCustomPlayerResourceConfig: player sources before, while and after the local user publishes.
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoResourceType;

public class ZegoCustomPlayerResourceConfig {
    public ZegoResourceType beforePublish = ZegoResourceType.RTC;
    public ZegoResourceType publishing = ZegoResourceType.RTC;
    public ZegoResourceType afterPublish = ZegoResourceType.RTC;
}
