package com.alsania.chatroom

import com.alsania.utils.Utils

/**
 * Zero-argument click action that opens url through Utils.handleCustomUrl with the fragment's
 * activity.
 */
internal class MyTalkItemClick(private val url: String?, private val fragment: ChatRoomFragment) : Function0<Unit> {
    override fun invoke() {
        Utils.handleCustomUrl(url, fragment.mActivity)
    }

}
