// Stand-in for Zego Express ZegoStreamResourceMode: how a player picks its stream source.
package im.zego.zegoexpress.constants;

public enum ZegoStreamResourceMode {
    DEFAULT,
    CUSTOM
}
