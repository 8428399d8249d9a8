/*
 * Event reporting a room state change, with eventType holding one of the codes below.
 */
package com.alsania.chatroom.event

class ChatRoomOFEvent(
        val eventType: Int
) {
    companion object {
        const val EVENT_ABORT = 0 //房间关播了
        const val EVENT_DISCONNECT = 1 //网络断连了
        const val EVENT_RECONNECT_SUCCESS = 2 //IM重连成功了
    }
}
