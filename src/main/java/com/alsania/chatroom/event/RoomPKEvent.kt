/*
 * Event signalling that team or PK mode in a room opened or closed.
 */
package com.alsania.chatroom.event

class RoomPKEvent(val eventType: Int) {

    companion object {
        const val ROOM_TEAM_OPEN = 1
        const val ROOM_TEAM_CLOSE = 2
        const val ROOM_PK_OPEN = 3
        const val ROOM_PK_CLOSE = 4
    }
}
