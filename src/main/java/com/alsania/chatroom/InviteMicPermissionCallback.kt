/*
 * After permissions are granted, posts an agree-invite event for the activity's room;
 * ChatRoomMicManager's subscriber sends it as a seat action. Denial does nothing further.
 */
package com.alsania.chatroom

import com.alsania.chatroom.event.ChatRoomMicOptionEvent
import org.greenrobot.eventbus.EventBus

/**
 * 权限获取成功后同意上麦邀请
 */
class InviteMicPermissionCallback(private val fragment: ChatRoomFragment) : ChatRoomFragment.RequestPremissionCallback {
    override fun requestPermissionsSuccess() {
        EventBus.getDefault().post(ChatRoomMicOptionEvent.agreeInviteMic(fragment.mActivity.roomId))
    }

    override fun requestPermissionsFail() {

    }
}
