/*
 * Wraps one IM conversation, and parse() fills display fields from the custom profile entries that
 * IMManager.friendInfoMap holds for the conversation's userID. Only five fields are set there; the
 * others keep their defaults unless callers assign them. If no entry exists for that user when
 * parse() runs, nothing changes.
 */
package com.alsania.domain.bean

import com.alsania.im.IMManager
import com.tencent.imsdk.v2.V2TIMConversation

class ConversationParser(var conversation: V2TIMConversation) {
    var iconLevel: String = ""
    var iconOffice: String = ""
    var liveStatus: String = "0"
    var roomId: String = ""
    var msgType: String = ""
    var nickName: String = ""
    var kefuUrl: String = "" //客服URL
    var kefuId: Int = 0
    var timeFlag = 0
    var notRead: Int = 0
    var kefuTime = 0L
    var cpIcon: Int = 0


    fun parse() {
        val info = IMManager.friendInfoMap.get(conversation.userID)
        if (info != null) {
            try {
                iconLevel = b2s(info.customInfo["LevelUrl"])
                iconOffice = b2s(info.customInfo["IconUrl"])
                // When the profile exists but lacks OnShow, this replaces the default "0" with an
                // empty string.
                liveStatus = b2s(info.customInfo["OnShow"])
                roomId = b2s(info.customInfo["RoomId"])
                msgType = b2s(info.customInfo["msgType"])
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Decodes a custom-info byte value as UTF-8, and a missing key gives an empty string.
     */
    private fun b2s(bs: ByteArray?): String = bs?.let { String(it, Charsets.UTF_8) } ?: ""
}
