// Stand-in for Zego Express ZegoPlayerConfig: how a stream is to be played.
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoStreamResourceMode;

public class ZegoPlayerConfig {
    public ZegoStreamResourceMode resourceMode = ZegoStreamResourceMode.DEFAULT;
    public ZegoCustomPlayerResourceConfig customResourceConfig;
}
