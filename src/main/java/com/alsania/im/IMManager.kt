package com.alsania.im

import com.alsania.domain.bean.ConversationParser
import com.alsania.domain.bean.MsgParser
import com.alsania.im.listener.ConversationListener
import com.alsania.im.listener.FriendshipListener
import com.alsania.im.listener.GroupInfoListener
import com.alsania.im.listener.MsgListener
import com.alsania.im.listener.SDKListener
import com.alsania.ui.ShowSelfApp
import com.alsania.ui.notificationbox.CustomerServiceHelper
import com.alsania.utils.LogUtil
import com.alsania.utils.PrefsStore
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageListGetOption
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import org.greenrobot.eventbus.EventBus

/**
 * The app's IM: signs the logged-in user in to Tencent IM with the signature the server gave
 * ([userSign]), keeps the conversation list (system accounts first, then newest first) with the
 * users' profiles, sends and reads messages and tracks the open chat ([chatToUid]). A change of
 * the list is posted as [IMMsgEvent.TYPE_CONVERSATION_CHANGE].
 */
object IMManager {

    private const val TAG = "IMManager"

    /** The IM application id: a placeholder. */
    private const val SDK_APP_ID = 0

    /** The user signature from the server's v2/social/chat/user/sig. */
    @JvmField
    var userSign: String = ""

    /** Whether the user may see the square's "boss" chat tab. */
    @JvmField
    var hasBoss: Boolean = false

    /** The IM user signed in, "" when none. */
    @JvmField
    var loginId: String = ""

    /** The user or group whose chat is open; its new messages are read at once. */
    @JvmField
    var chatToUid: String = ""

    /** Profiles of the users in the conversation list, by user id. */
    @JvmField
    val friendInfoMap: HashMap<String, V2TIMUserFullInfo> = HashMap()

    private val conversations: MutableList<ConversationParser> = mutableListOf()
    private var initialized = false

    @JvmStatic
    fun initSDK() {
        if (initialized) return
        initialized = true
        val manager = V2TIMManager.getInstance()
        manager.initSDK(ShowSelfApp.getContext(), SDK_APP_ID, SDKListener())
        manager.addGroupListener(GroupInfoListener())
        V2TIMManager.getMessageManager().addAdvancedMsgListener(MsgListener())
        V2TIMManager.getConversationManager().addConversationListener(ConversationListener())
        V2TIMManager.getFriendshipManager().addFriendListener(FriendshipListener())
    }

    /** Signs in the user of the stored login; then loads the conversation list. */
    @JvmStatic
    fun login() {
        val info = PrefsStore.getLoginInfo() ?: return
        val uid = info.userId
        if (uid <= 0) return
        initSDK()
        V2TIMManager.getInstance().login(uid.toString(), userSign, object : V2TIMCallback {
            override fun onSuccess() {
                loginId = uid.toString()
                getConversationList(true)
            }

            override fun onError(code: Int, desc: String?) {
                logError("login onError: code = $code, desc = $desc")
            }
        })
    }

    @JvmStatic
    fun logout() {
        loginId = ""
        chatToUid = ""
        synchronized(conversations) { conversations.clear() }
        friendInfoMap.clear()
        V2TIMManager.getInstance().logout(logCallback("logout"))
    }

    /** After an account switch: signs out and signs in the new stored user. */
    @JvmStatic
    fun switchAccount() {
        logout()
        login()
    }

    @JvmStatic
    fun isSysUser(uid: String?): Boolean {
        val id = uid?.toIntOrNull() ?: return false
        return CustomerServiceHelper.isInServiceRange(id)
    }

    @JvmStatic
    fun setChatToUid(uid: String) {
        chatToUid = uid
    }

    // ---- conversations ----

    @JvmStatic
    fun getConversationList(): MutableList<ConversationParser> =
        synchronized(conversations) { conversations.toMutableList() }

    /** Reloads the list (with the users' profiles) from IM when [refresh], then posts the change. */
    @JvmStatic
    fun getConversationList(refresh: Boolean) {
        if (!refresh) {
            EventBus.getDefault().post(IMMsgEvent(IMMsgEvent.TYPE_CONVERSATION_CHANGE))
            return
        }
        V2TIMManager.getConversationManager().getConversationList(
            object : com.tencent.imsdk.v2.V2TIMValueCallback<List<V2TIMConversation>> {
                override fun onSuccess(value: List<V2TIMConversation>?) {
                    val list = value ?: emptyList()
                    val users = list.mapNotNull { it.userID }.filter { it.isNotEmpty() && !friendInfoMap.containsKey(it) }
                    if (users.isEmpty()) {
                        setConversations(list)
                        return
                    }
                    V2TIMManager.getInstance().getUsersInfo(users,
                        object : com.tencent.imsdk.v2.V2TIMValueCallback<List<V2TIMUserFullInfo>> {
                            override fun onSuccess(infos: List<V2TIMUserFullInfo>?) {
                                infos?.forEach { friendInfoMap[it.userID] = it }
                                setConversations(list)
                            }

                            override fun onError(code: Int, desc: String?) {
                                logError("getUsersInfo onError: code = $code, desc = $desc")
                                setConversations(list)
                            }
                        })
                }

                override fun onError(code: Int, desc: String?) {
                    logError("getConversationList onError: code = $code, desc = $desc")
                }
            })
    }

    private fun setConversations(list: List<V2TIMConversation>) {
        val parsers = list.map { ConversationParser(it).apply { parse() } }
            .sortedWith(compareByDescending<ConversationParser> { isSysUser(it.conversation.userID) }
                .thenByDescending { it.conversation.lastMessage?.timestamp ?: 0L })
        synchronized(conversations) {
            conversations.clear()
            conversations.addAll(parsers)
        }
        EventBus.getDefault().post(IMMsgEvent(IMMsgEvent.TYPE_CONVERSATION_CHANGE))
    }

    /**
     * First list position whose row may be deleted: the screens put two fixed rows (customer
     * service, interactions) before the conversations, and system accounts' chats stay.
     */
    @JvmStatic
    fun getLastSysUserIndex(): Int =
        2 + getConversationList().count { isSysUser(it.conversation.userID) }

    /** The rows of the anchor [anchorUid] (and the anchor's placeholder row) first, the rest in order. */
    @JvmStatic
    fun sortAnchorConversation(list: MutableList<ConversationParser>, anchorUid: Int): MutableList<ConversationParser> =
        list.sortedByDescending {
            it.msgType == "6" || (anchorUid > 0 && it.conversation.userID == anchorUid.toString())
        }.toMutableList()

    @JvmStatic
    fun onConversationAdd(list: MutableList<V2TIMConversation>?) = getConversationList(true)

    @JvmStatic
    fun onConversationChanged(list: MutableList<V2TIMConversation>?) = getConversationList(true)

    @JvmStatic
    fun onConversationDelete(ids: MutableList<String>?) = getConversationList(true)

    @JvmStatic
    fun deleteConversation(conversationId: String) {
        V2TIMManager.getConversationManager().deleteConversation(conversationId, logCallback("deleteConversation"))
    }

    // ---- unread counts ----

    /** Unread messages over all conversations. */
    @JvmStatic
    fun getUnreadNums(): Int = getConversationList().sumOf { it.conversation.unreadCount }

    val unreadNums: Int
        @JvmName("unreadNumsValue") get() = getUnreadNums()

    /** Conversations holding unread messages. */
    @JvmStatic
    fun getUnreadPersonNum(): Int = getConversationList().count { it.conversation.unreadCount > 0 }

    @JvmStatic
    fun setTimMessageReaded(msg: V2TIMMessage?) {
        if (msg == null) return
        val manager = V2TIMManager.getMessageManager()
        if (!msg.groupID.isNullOrEmpty()) {
            manager.markGroupMessageAsRead(msg.groupID, logCallback("markGroupMessageAsRead"))
        } else if (!msg.userID.isNullOrEmpty()) {
            manager.markC2CMessageAsRead(msg.userID, logCallback("markC2CMessageAsRead"))
        }
    }

    /** Reads a conversation by its id (c2c_&lt;user&gt; or group_&lt;group&gt;). */
    @JvmStatic
    fun clearConversationUnreadNum(conversationId: String) {
        val manager = V2TIMManager.getMessageManager()
        when {
            conversationId.startsWith("c2c_") ->
                manager.markC2CMessageAsRead(conversationId.removePrefix("c2c_"), logCallback("markC2CMessageAsRead"))
            conversationId.startsWith("group_") ->
                manager.markGroupMessageAsRead(conversationId.removePrefix("group_"), logCallback("markGroupMessageAsRead"))
        }
    }

    @JvmStatic
    fun clearAllUnreadNum() {
        V2TIMManager.getMessageManager().markAllMessageAsRead(logCallback("markAllMessageAsRead"))
    }

    // ---- messages ----

    /**
     * One page of a chat's history, newest first, as the chat screens show it. The flag tells that
     * the request was answered (an empty answered page is the history's end).
     */
    @JvmStatic
    fun getC2CChatHistory(option: V2TIMMessageListGetOption, callback: (MutableList<MsgParser>, Boolean) -> Unit) {
        V2TIMManager.getMessageManager().getHistoryMessageList(option,
            object : com.tencent.imsdk.v2.V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(value: List<V2TIMMessage>?) {
                    callback(value.orEmpty().map { MsgParser.parse(it) }.toMutableList(), true)
                }

                override fun onError(code: Int, desc: String?) {
                    logError("getHistoryMessageList onError: code = $code, desc = $desc")
                    callback(mutableListOf(), false)
                }
            })
    }

    /** Sends to the army group [targetUid] for chat type 5, else to the user [targetUid]. */
    @JvmStatic
    fun sendCustomMsg(msgType: Int, targetUid: String, msg: V2TIMMessage, callback: V2TIMSendCallback<V2TIMMessage>) {
        if (msgType == 5) {
            V2TIMManager.getMessageManager().sendMessage(msg, "", targetUid, callback)
        } else {
            V2TIMManager.getMessageManager().sendMessage(msg, targetUid, "", callback)
        }
    }

    @JvmStatic
    fun sendCustomerStringMsg(msgType: Int, targetUid: String, msg: V2TIMMessage, callback: V2TIMSendCallback<V2TIMMessage>) =
        sendCustomMsg(msgType, targetUid, msg, callback)

    @JvmStatic
    fun deleteMessage(parser: MsgParser) {
        val msg = parser.message ?: return
        V2TIMManager.getMessageManager().deleteMessages(listOf(msg), logCallback("deleteMessages"))
    }

    // ---- log ----

    @JvmStatic
    fun logError(msg: String) = LogUtil.error(TAG, msg)

    @JvmStatic
    fun logDebug(msg: String) = LogUtil.debug(TAG, msg)

    @JvmStatic
    fun e(msg: String) = logError(msg)

    @JvmStatic
    fun d(msg: String) = logDebug(msg)

    private fun logCallback(what: String) = object : V2TIMCallback {
        override fun onSuccess() {}

        override fun onError(code: Int, desc: String?) {
            logError("$what onError: code = $code, desc = $desc")
        }
    }
}
