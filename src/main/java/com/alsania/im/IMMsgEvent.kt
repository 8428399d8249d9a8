/*
 * Wraps one IM event as an integer type code from the companion constants plus at most one
 * payload. Each constructor sets msgType and a single payload field, so the others stay null or
 * zero and readers pick the field by msgType.
 */
package com.alsania.im

import com.alsania.domain.bean.ConversationParser
import com.alsania.domain.bean.MsgParser

class IMMsgEvent {

    companion object {
        const val TYPE_RECV_NEW_MSG = 1 //收到新消息
        const val TYPE_CONVERSATION_CHANGE = 2 //会话改变
        const val TYPE_USER_SIGN_EXPIRED = 3 //签名过期
        const val TYPE_ESTABLISHED = 4 //网络连接成功
        const val TYPE_MSG_MODIFY = 5 // 消息更新
        const val TYPE_MSG_SAY_HELL0 = 6 // 自动打招呼
        const val TYPE_MSG_HOME_TIPS = 7 // 提示消息弹框
    }


    var msgType = 0

    var conversationParser: ConversationParser? = null

    var unreadCount = 0

    var msgParser: MsgParser? = null

    constructor(msgType: Int) {
        this.msgType = msgType
    }

    constructor(type: Int,conversationParser: ConversationParser) {
        this.msgType = type
        this.conversationParser = conversationParser
    }

    constructor(type: Int, msgParser: MsgParser) {
        this.msgType = type
        this.msgParser = msgParser
    }

    /**
     * Used for count-only events; both parsers stay null here.
     */
    constructor(type: Int,unreadCount: Int) {
        this.msgType = type
        this.unreadCount = unreadCount
    }


}
