// Stand-in for Zego Express ZegoRoomConfig: how a room is joined (here only the token).
package im.zego.zegoexpress.entity;

public class ZegoRoomConfig {
    public String token = "";
}
