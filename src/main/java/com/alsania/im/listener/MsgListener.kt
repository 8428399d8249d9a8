/*
 * Turns incoming Tencent IM messages into app beans with MsgParser and broadcasts them on the
 * default EventBus as IMMsgEvent codes. A new message gets code 7 in every case, and also code 1,
 * after being marked read, when it matches IMManager.chatToUid or IMManager.loginId. A modified
 * message gets code 5 under a narrower match. Receipts, revokes, extensions and reactions are only
 * logged.
 */
package com.alsania.im.listener

import com.alsania.domain.bean.InvisibleMsgBean
import com.alsania.domain.bean.MsgParser
import com.alsania.im.IMManager
import com.alsania.im.IMMsgEvent
import com.alsania.utils.PrefsStore
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageExtension
import com.tencent.imsdk.v2.V2TIMMessageReactionChangeInfo
import com.tencent.imsdk.v2.V2TIMMessageReceipt
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import org.greenrobot.eventbus.EventBus

class MsgListener : V2TIMAdvancedMsgListener() {
    /**
     * 接收新消息回调
     */
    override fun onRecvNewMessage(msg: V2TIMMessage) {
        super.onRecvNewMessage(msg)
        val bean = MsgParser.parse(msg)
        // A message matches when its userID equals chatToUid or loginId, or when its groupID
        // equals chatToUid. IMManager.setTimMessageReaded runs before code 1 is posted.
        if (msg.userID == IMManager.chatToUid || msg.userID == IMManager.loginId || msg.groupID == IMManager.chatToUid) {
            IMManager.setTimMessageReaded(msg)
            EventBus.getDefault().post(IMMsgEvent(1, bean))
        }
        // Code 7 is posted for every parsed message, whether it matched or not, and before the
        // timestamp check below, so the early return can never suppress it.
        EventBus.getDefault().post(IMMsgEvent(7, bean))
        // Type 506 only stores a flag through PrefsStore and does not stop the rest of the
        // handling.
        if (bean.msgType == 506) {
            PrefsStore.saveShowAnnounceEnabled(true)
        }
        (bean.obj as? InvisibleMsgBean)?.run {
            // 时间戳比当前时间超前一分钟以上的消息不处理
            if (msg.timestamp - System.currentTimeMillis() / 1000 > 60) return
            // This point is reached only when bean.obj is an InvisibleMsgBean whose timestamp, in
            // seconds, is at most 60 ahead of the device clock. For example, a timestamp of 1000
            // with the clock at 930 gives 70 > 60 and returns. Because run is inline, that return
            // leaves onRecvNewMessage itself and skips the log call.
            when (bean.msgType) {
                504 -> {
                    process504(bean.obj as? InvisibleMsgBean)
                }
            }
        }
        IMManager.logError("onRecvNewMessage: msg = $msg")
    }

    private fun process504(bean: InvisibleMsgBean?) {
        bean?.run {
            when (subType) {
                else -> {}
            }
        }
    }

    /**
     * 接收消息的已读回执
     */
    override fun onRecvMessageReadReceipts(receiptList: MutableList<V2TIMMessageReceipt>?) {
        super.onRecvMessageReadReceipts(receiptList)
        IMManager.logError("onRecvMessageReadReceipts: receiptList = $receiptList")
    }

    /**
     * 接收C2C消息的已读回执
     */
    override fun onRecvC2CReadReceipt(receiptList: MutableList<V2TIMMessageReceipt>?) {
        super.onRecvC2CReadReceipt(receiptList)
        IMManager.logError("onRecvC2CReadReceipt: receiptList = $receiptList")
    }

    /**
     * 接收消息被撤回
     */
    override fun onRecvMessageRevoked(
        msgID: String?,
        operateUser: V2TIMUserFullInfo?,
        reason: String?
    ) {
        super.onRecvMessageRevoked(msgID, operateUser, reason)
        IMManager.logError("onRecvMessageRevoked: msgID = $msgID, operateUser = $operateUser, reason = $reason")
    }

    /**
     * 接收消息被撤回
     */
    override fun onRecvMessageRevoked(msgID: String?) {
        super.onRecvMessageRevoked(msgID)
        IMManager.logError("onRecvMessageRevoked: msgID = $msgID")
    }

    /**
     * 消息修改通知
     */
    override fun onRecvMessageModified(msg: V2TIMMessage) {
        super.onRecvMessageModified(msg)
        val parser = MsgParser.parse(msg)
        // Unlike new messages, modifications are not matched on groupID, so code 5 is posted only
        // when userID equals chatToUid or loginId. Nothing marks a modified message read.
        if (msg.userID == IMManager.chatToUid || msg.userID == IMManager.loginId) {
            EventBus.getDefault().post(IMMsgEvent(5, parser))
        }
        IMManager.logError("onRecvMessageModified: msg = $msg")
    }

    /**
     * 消息扩展更新通知
     */
    override fun onRecvMessageExtensionsChanged(
        msgID: String?,
        extensions: MutableList<V2TIMMessageExtension>?
    ) {
        super.onRecvMessageExtensionsChanged(msgID, extensions)
        IMManager.logError("onRecvMessageExtensionsChanged: msgID = $msgID, extensions = $extensions")
    }

    /**
     * 消息扩展删除通知
     */
    override fun onRecvMessageExtensionsDeleted(
        msgID: String?,
        extensionKeys: MutableList<String>?
    ) {
        super.onRecvMessageExtensionsDeleted(msgID, extensionKeys)
        IMManager.logError("onRecvMessageExtensionsDeleted: msgID = $msgID, extensionKeys = $extensionKeys")
    }

    /**
     * 消息 Reaction 更新通知
     */
    override fun onRecvMessageReactionsChanged(
        changeInfos: MutableList<V2TIMMessageReactionChangeInfo>?
    ) {
        super.onRecvMessageReactionsChanged(changeInfos)
        IMManager.logError("onRecvMessageReactionsChanged: changeInfos = $changeInfos")
    }
}
