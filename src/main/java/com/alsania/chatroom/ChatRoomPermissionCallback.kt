/*
 * Adapts a generic permission result to the fragment's request callback. On denial it first shows
 * the note through PermissionDeniedHandler with the fragment's current activity, then reports the
 * failure.
 */
package com.alsania.chatroom

import com.alsania.permission.PermissionCallback
import com.alsania.permission.PermissionDeniedHandler

class ChatRoomPermissionCallback(private val callback: ChatRoomFragment.RequestPremissionCallback,
                        private val fragment: ChatRoomFragment) : PermissionCallback {
    override fun requestPermissionsSuccess() {
        callback.requestPermissionsSuccess()
    }

    override fun requestPermissionsFail(note: String) {
        PermissionDeniedHandler(fragment.activity).showDenied(note)
        callback.requestPermissionsFail()
    }

}
