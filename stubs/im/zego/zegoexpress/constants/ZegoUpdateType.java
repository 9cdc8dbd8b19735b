// Stand-in for Zego Express ZegoUpdateType: whether streams were added to or removed from a room.
package im.zego.zegoexpress.constants;

public enum ZegoUpdateType {
    ADD,
    DELETE
}
