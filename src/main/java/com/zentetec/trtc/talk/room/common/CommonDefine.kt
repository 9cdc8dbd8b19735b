/*
 * Holds the two-value error kind that the room callbacks' onError methods receive.
 */
package com.zentetec.trtc.talk.room.common

class CommonDefine {
    enum class Error { SUCCESS, FAILED }
}
