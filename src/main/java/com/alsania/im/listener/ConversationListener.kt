/*
 * Handles conversation callbacks from the Tencent IM SDK and passes them on to IMManager. Every
 * callback with a body first calls the base implementation and then writes a line through
 * IMManager.logError. Only the new, changed and deleted conversation callbacks also hand their
 * lists to IMManager, so these three are the only ones here that pass data on.
 */
package com.alsania.im.listener

import com.alsania.im.IMManager
import com.alsania.ui.ShowSelfApp
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListFilter
import com.tencent.imsdk.v2.V2TIMConversationListener

class ConversationListener : V2TIMConversationListener() {

    /**
     * Server sync start, finish and failure are only logged. No state changes here when a sync
     * fails, and nothing waits on these calls.
     */
    override fun onSyncServerStart() {
        IMManager.logError("onSyncServerStart: ")
    }

    override fun onSyncServerFinish() {
        IMManager.logError("onSyncServerFinish: ")
    }

    override fun onSyncServerFailed() {
        IMManager.logError("onSyncServerFailed: ")
    }

    override fun onNewConversation(conversationList: MutableList<V2TIMConversation>) {
        super.onNewConversation(conversationList)
        // The whole list is turned into JSON with the shared Gson instance before IMManager
        // receives it, so the log shows exactly what was forwarded.
        IMManager.logError("onNewConversation: conversationList = ${ShowSelfApp.gson.toJson(conversationList)}")
        IMManager.onConversationAdd(conversationList)
    }

    override fun onConversationChanged(conversationList: MutableList<V2TIMConversation>) {
        super.onConversationChanged(conversationList)
        IMManager.logError("onConversationChanged: conversationList = ${ShowSelfApp.gson.toJson(conversationList)}")
        // Changed conversations reach IMManager through a separate entry point from new ones, so
        // additions and updates stay apart.
        IMManager.onConversationChanged(conversationList)
    }

    override fun onConversationDeleted(conversationIDList: MutableList<String>) {
        super.onConversationDeleted(conversationIDList)
        IMManager.logError("onConversationDeleted: conversationIDList = $conversationIDList")
        // Deletions arrive as conversation ID strings rather than conversation objects. IMManager
        // therefore receives IDs, and the log prints them with toString instead of Gson.
        IMManager.onConversationDelete(conversationIDList)
    }

    override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Long) {
        super.onTotalUnreadMessageCountChanged(totalUnreadCount)
        // Unread totals, both overall and per filter, are logged but not forwarded, so no unread
        // count is stored or broadcast by this listener.
        IMManager.logError("onTotalUnreadMessageCountChanged: totalUnreadCount = $totalUnreadCount")
    }

    override fun onUnreadMessageCountChangedByFilter(filter: V2TIMConversationListFilter?, totalUnreadCount: Long) {
        super.onUnreadMessageCountChangedByFilter(filter, totalUnreadCount)
        IMManager.logError("onUnreadMessageCountChangedByFilter: totalUnreadCount = $totalUnreadCount")
    }

    /**
     * The conversation group callbacks only call the base implementations, so no group name or
     * conversation list reaches IMManager.
     */
    override fun onConversationGroupCreated(groupName: String?, conversationList: MutableList<V2TIMConversation>?) {
        super.onConversationGroupCreated(groupName, conversationList)
    }

    override fun onConversationGroupDeleted(groupName: String?) {
        super.onConversationGroupDeleted(groupName)
    }

    override fun onConversationGroupNameChanged(oldName: String?, newName: String?) {
        super.onConversationGroupNameChanged(oldName, newName)
    }

    override fun onConversationsAddedToGroup(groupName: String?, conversationList: MutableList<V2TIMConversation>?) {
        super.onConversationsAddedToGroup(groupName, conversationList)
    }

    override fun onConversationsDeletedFromGroup(groupName: String?, conversationList: MutableList<V2TIMConversation>?) {
        super.onConversationsDeletedFromGroup(groupName, conversationList)
    }
}
