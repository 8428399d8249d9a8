package com.alsania.chatroom.event

/**
 * 更新管理员列表
 */
class ChatRoomRefreshManagerEvent
