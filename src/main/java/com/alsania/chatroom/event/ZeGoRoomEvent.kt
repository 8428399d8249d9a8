/*
 * Event signalling a ZeGo room login, with what holding the result code.
 */
package com.alsania.chatroom.event

/**
 * 登录ZeGo房间
 */
class ZeGoRoomEvent(val what: Int) {

    companion object {
        const val LOGIN_ZEGO_ROOM_SUCCESS = 1
    }
}
