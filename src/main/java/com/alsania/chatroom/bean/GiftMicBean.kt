/*
 * Builds the seat entries offered as gift recipients from a MicInfoBean, treating list index 0 as
 * the host seat and the rest as seats tagged with their seat number. The plain path keeps only
 * occupied seats. The fans path also keeps empty seats as placeholders, drops the current user's
 * own seat, and presets which entries are selected.
 */
package com.alsania.chatroom.bean

import com.alsania.chatroom.ChatRoomActivity
import com.alsania.utils.LogUtil

/**
 * 麦位数据
 */
data class GiftMicBean(
    var avatar: String? = "",
    var tag: String? = "",
    var isSelected: Boolean = false,
    var name: String? = "",
    var uid: Long = 0,
    var roomId: Long = 0,
    var empty: Boolean = false
) {
    companion object {
        /**
         * Seats whose userId is missing or below 1 give null and are left out, so the result may
         * be shorter than seatList and its indices need not match seat positions.
         */
        fun fromMicInfoBean(micInfoBean: MicInfoBean): List<GiftMicBean> {
            val list = mutableListOf<GiftMicBean>()
            micInfoBean.seatList.forEachIndexed { index, inner ->
                val bean = if (index == 0) fromAnchor(inner) else from(inner, inner.seatNum)
                bean?.let { list.add(it) }
            }
            return list
        }

        fun fromFansMicInfoBean(
            micInfoBean: MicInfoBean,
            activity: ChatRoomActivity?
        ): List<GiftMicBean> {
            val list = mutableListOf<GiftMicBean>()


            LogUtil.info("currentGiftBean", "fromMicInfoBean:" + (micInfoBean.seatList.size))
            // Only index 0 can set this. If the host seat is occupied, only the host stays
            // selected; otherwise every later occupied seat is preselected. For example, with
            // seats host 5, empty, user 7 and current user 9, only 5 is selected; if 5 is the
            // current user, 7 is selected and the empty placeholder is not.
            var isAnchorGiftState = false
            micInfoBean.seatList.forEachIndexed { index, inner ->
                val bean = if (index == 0) fromFansAnchor(inner,activity) else fromFans(inner, inner.seatNum,activity)
                if ((index == 0 && bean?.isSelected == true)) {
                    isAnchorGiftState = true
                }
                if (!isAnchorGiftState && bean?.empty == false) {
                    bean.isSelected = true
                }
                bean?.let { list.add(it) }
            }
            return list
        }

        fun fromAnchor(inner: MicInfoBean.Inner?): GiftMicBean? {
            if (inner?.userId ?: 0 < 1) return null
            return GiftMicBean().apply {
                avatar = inner?.userAvatar
                tag = "主持"
                uid = inner?.userId?.toLong() ?: 0
                name = inner?.userName
            }
        }

        fun from(inner: MicInfoBean.Inner?, i: Int): GiftMicBean? {
            if (inner?.userId ?: 0 < 1) return null
            return GiftMicBean().apply {
                avatar = inner?.userAvatar
                // Non-host seats are tagged with the number passed in, which callers take from
                // seatNum rather than from the list index.
                tag = i.toString()
                uid = inner?.userId?.toLong() ?: 0
                name = inner?.userName
            }
        }

        fun fromFansAnchor(inner: MicInfoBean.Inner?,activity: ChatRoomActivity?): GiftMicBean? {

            LogUtil.info("currentGiftBean", "fromFansAnchor:" + (inner?.userId == activity?.resultInfo?.userId))
            // The current user's own seat is never offered, even when it is the host seat; if
            // inner or its userId and the activity's id are both null, the check also matches and
            // the seat is dropped.
            if (inner?.userId == activity?.resultInfo?.userId) return null
            // An empty seat becomes a placeholder with uid -1 and empty set to true, and the empty
            // flag keeps it from being preselected.
            var gift = GiftMicBean().apply {
                avatar = ""
                tag = ""
                uid = -1L
                name = ""
                empty = true
            }
            if (inner?.userId ?: 0 >= 1) {
                gift = GiftMicBean().apply {
                    avatar = inner?.userAvatar
                    tag = "主持"
                    uid = inner?.userId?.toLong() ?: 0
                    name = inner?.userName
                    // An occupied host seat starts selected, and fromFansMicInfoBean reads this to
                    // decide selection for the remaining seats.
                    isSelected = true
                }
            }
            return gift
        }

        fun fromFans(inner: MicInfoBean.Inner?, i: Int,activity: ChatRoomActivity?): GiftMicBean? {
            LogUtil.info("currentGiftBean", "fromFans:" + (inner?.userId == activity?.resultInfo?.userId))
            if (inner?.userId == activity?.resultInfo?.userId) return null
            var gift =GiftMicBean().apply {
                avatar = ""
                tag = ""
                uid = -1L
                name = ""
                empty = true
            }
            if (inner?.userId ?: 0 >= 1) {
                gift = GiftMicBean().apply {
                    avatar = inner?.userAvatar
                    // Occupied non-host seats start unselected here; fromFansMicInfoBean may
                    // select them afterwards.
                    tag = i.toString()
                    uid = inner?.userId?.toLong() ?: 0
                    name = inner?.userName
                }
            }
            return gift
        }
    }
}
