package com.alsania.chatroom.event

/**
 * 更新申请列表
 */
class ChatRoomRefreshApplyEvent
