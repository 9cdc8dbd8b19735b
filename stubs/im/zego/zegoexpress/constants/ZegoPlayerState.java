// Stand-in for Zego Express ZegoPlayerState: state of a played remote stream.
package im.zego.zegoexpress.constants;

public enum ZegoPlayerState {
    NO_PLAY,
    PLAY_REQUESTING,
    PLAYING
}
