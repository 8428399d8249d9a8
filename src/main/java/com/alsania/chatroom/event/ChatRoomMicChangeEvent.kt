/*
 * Event carrying a changed list of GiftMicBean mic entries.
 */
package com.alsania.chatroom.event

import com.alsania.chatroom.bean.GiftMicBean

class ChatRoomMicChangeEvent(val mics: List<GiftMicBean>)
