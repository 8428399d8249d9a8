/*
 * Envelope for custom IM messages: an integer type matched against the companion constants, plus a
 * data payload kept as raw JSON text. Gson reads data through DataParser, so a nested object
 * arrives as its serialized string, which beans such as GiftMsgBean.from then parse.
 */
package com.alsania.domain.bean

import com.google.gson.annotations.JsonAdapter

class CustomerMsgBean {

    var type: Int = 0//消息类型
    /**
     * Gson's plain String handling would fail on an object value here.
     */
    @JsonAdapter(value = DataParser::class)
    var data: String = ""//消息内容 json

    companion object {
        const val TYPE_GIFT = 3 //礼物
        const val TYPE_ARMY = 5 // 守护
        const val TYPE_ANCHOR = 6

        const val TYPE_KEFU = 90000 //客服
        const val TYPE_FANS = 90001 //粉丝

        const val TYPE_INFO_CARD = 400 // 信息卡片

        const val TYPE_IMAGE = 401 //图片

        const val TYPE_SYSTEM_MSG = 500 //系统消息
        const val TYPE_SYSTEM_CHAT = 501 //系统私聊
        const val TYPE_VOICE_CHAT = 502 //语音私聊
        const val TYPE_VIDEO_CHAT = 503 //视频私聊
        const val TYPE_INVISIBLE_MSG = 504 //不可见消息
        const val TYPE_INVISIBLE_MSG1 = 505 //不可见消息

        const val TYPE_ANNOUNCE_MSG1 = 506 //公告消息
        const val TYPE_CP_FEMALE = 507
        const val TYPE_CP_LEVEL_UP = 508


        const val TYPE_STRING = 900 //文字
    }

}
