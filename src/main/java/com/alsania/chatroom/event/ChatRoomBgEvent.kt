package com.alsania.chatroom.event

/**
 * 设置房间背景
 */
class ChatRoomBgEvent(var newBg: String?, var replace: Boolean = false)
