/*
 * Gift message payload, decoded from JSON by from() with the app-wide Gson instance, returning
 * null instead of throwing when parsing fails.
 */
package com.alsania.domain.bean

import com.alsania.ui.ShowSelfApp

/**
 * 礼物消息
 */
data class GiftMsgBean (
    var giftId: String? = null,
    var giftUrl: String? = null,
    var giftName: String? = null,
) {
    companion object {
        @JvmStatic
        fun from(jsonData: String?): GiftMsgBean? {
            return try {
                // Null or empty input makes Gson return null here rather than throw.
                ShowSelfApp.gson.fromJson(jsonData, GiftMsgBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
