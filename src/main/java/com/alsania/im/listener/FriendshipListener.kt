/*
 * Handles friendship callbacks from the Tencent IM SDK: friend applications, the friend list, the
 * block list and friend profile changes. Each callback logs its argument through
 * IMManager.logError and then calls the base implementation. None of them forwards data or posts
 * events, so these changes are visible only in the log.
 */
package com.alsania.im.listener

import com.alsania.im.IMManager
import com.tencent.imsdk.v2.V2TIMFriendApplication
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMFriendshipListener

class FriendshipListener : V2TIMFriendshipListener() {
    /**
     * 好友申请新增通知回调
     */
    override fun onFriendApplicationListAdded(applicationList: MutableList<V2TIMFriendApplication>?) {
        // Lists are printed with their default toString, and a null list is written as null by the
        // string template, so logging a missing argument does not throw.
        IMManager.logError("onFriendApplicationListAdded: applicationList = $applicationList")
        super.onFriendApplicationListAdded(applicationList)
    }

    override fun onFriendApplicationListDeleted(userIDList: MutableList<String>?) {
        IMManager.logError("onFriendApplicationListDeleted: userIDList = $userIDList")
        super.onFriendApplicationListDeleted(userIDList)
    }

    override fun onFriendApplicationListRead() {
        IMManager.logError("onFriendApplicationListRead: ")
        super.onFriendApplicationListRead()
    }

    /**
     * 好友新增通知回调
     */
    override fun onFriendListAdded(users: MutableList<V2TIMFriendInfo>?) {
        IMManager.logError("onFriendListAdded: users = $users")
        super.onFriendListAdded(users)
    }

    /**
     * Removals from the friend list and the block list carry only user ID strings. Additions and
     * info changes carry full V2TIMFriendInfo objects.
     */
    override fun onFriendListDeleted(userList: MutableList<String>?) {
        IMManager.logError("onFriendListDeleted: userList = $userList")
        super.onFriendListDeleted(userList)
    }

    override fun onBlackListAdd(infoList: MutableList<V2TIMFriendInfo>?) {
        IMManager.logError("onBlackListAdd: infoList = $infoList")
        super.onBlackListAdd(infoList)
    }

    override fun onBlackListDeleted(userList: MutableList<String>?) {
        IMManager.logError("onBlackListDeleted: userList = $userList")
        super.onBlackListDeleted(userList)
    }

    override fun onFriendInfoChanged(infoList: MutableList<V2TIMFriendInfo>?) {
        IMManager.logError("onFriendInfoChanged: infoList = $infoList")
        super.onFriendInfoChanged(infoList)
    }

}
