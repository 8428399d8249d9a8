package com.alsania.domain.bean

/**
 * 发出的自定义 IM 消息：type 同 CustomerMsgBean 的类型，data 为消息内容（如礼物的 GiftMsgBean），
 * 整体以 JSON 发出，收方由 MsgParser 读回。
 */
data class SendMsgBean(
    var type: Int = 0,
    var data: Any? = null,
)
