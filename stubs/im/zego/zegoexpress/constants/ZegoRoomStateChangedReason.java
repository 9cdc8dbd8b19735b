// Stand-in for Zego Express ZegoRoomStateChangedReason: why a room state changed.
package im.zego.zegoexpress.constants;

public enum ZegoRoomStateChangedReason {
    LOGINING,
    LOGINED,
    LOGOUT
}
