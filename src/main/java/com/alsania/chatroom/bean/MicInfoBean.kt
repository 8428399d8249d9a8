/*
 * Holds a room's seat layout as a room id plus a mutable seat list, which is parsed from JSON with
 * the app's shared Gson instance or built as a nine-seat default. Each seat derives drawable
 * resource ids from its status and crown flag, and returns 0 when no icon applies. Seat equality
 * ignores the frame URL and the crown flag, and room equality compares seat lists element by
 * element, so changes to those two fields alone never make two layouts differ.
 */
package com.alsania.chatroom.bean

import com.alsania.ui.R
import com.alsania.ui.ShowSelfApp

//房间麦位数据，目前为9个麦位
data class MicInfoBean(
    var roomId: Int = 0,//直播间id
    var seatList: MutableList<Inner> = mutableListOf(),

) {
    //seatList数据模型
    data class Inner(

        var seatNum: Int = 0,
        var status: Int = 1,//可选值: 0 空位(正常上麦)、1 空位锁闭(不可上麦)、2 满位(正常上麦)、3 静音(正常上麦)
        var value: Int = 0,
        var userId: Int = -1,//用户id, 默认-1
        var userAvatar: String? = "",
        var userName: String? = "",
        var hatIcon: String? = "",
        var avatarFrameUrl: String? = "",//用户头像框
        var inRoomPkHatOwner: Boolean = false,//房间内pk星标是否自己拥有，用于显示pk星标

    ) {

        //小喇叭
        val micSoundStatusDrawable: Int get() =
            if (status == 3) R.drawable.icon_chatroom_mic_close
            else 0

        //pk皇冠
        val micCrownDrawable: Int get() =
            if (inRoomPkHatOwner) R.drawable.iv_chat_pk_crown
            else 0

        //麦位空位背景
        val micEmptyDrawable: Int get() =
            when (status) {
                // Only status 0 and 1 show an empty-seat background; occupied status 2 and muted
                // status 3 fall through to 0.
                0 -> R.drawable.icon_mic_state_empty
                1 -> R.drawable.icon_mic_state_lock
                else -> 0
            }

        //相等判断不包含avatarFrameUrl和inRoomPkHatOwner
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Exact class comparison means an instance of a subclass is never equal to an Inner.
            if (javaClass != other?.javaClass) return false

            other as Inner

            if (seatNum != other.seatNum) return false
            if (status != other.status) return false
            if (value != other.value) return false
            if (userId != other.userId) return false
            // A null avatar and an empty-string avatar count as different.
            if (userAvatar != other.userAvatar) return false
            if (userName != other.userName) return false
            if (hatIcon != other.hatIcon) return false

            return true
        }

        /**
         * Uses the same seven fields as equals, so seats that compare equal also hash alike, and
         * changing the frame URL or crown flag leaves the hash unchanged.
         */
        override fun hashCode(): Int {
            var result = seatNum
            result = 31 * result + status
            result = 31 * result + value
            result = 31 * result + userId
            result = 31 * result + (userAvatar?.hashCode() ?: 0)
            result = 31 * result + (userName?.hashCode() ?: 0)
            result = 31 * result + (hatIcon?.hashCode() ?: 0)
            return result
        }

        companion object{
            /**
             * Takes the constructor defaults: status 1 (locked) and userId -1.
             */
            fun getSeatDefault(seatNum: Int) : Inner{
                return Inner(seatNum = seatNum)
            }

        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MicInfoBean) return false

        if (roomId != other.roomId) return false
        // MutableList equality calls Inner.equals on each element in order, so the same seats in a
        // different order are not equal.
        if (seatList != other.seatList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = roomId
        result = 31 * result + seatList.hashCode()
        return result
    }

    companion object{
        fun from(jsonStr:String?) : MicInfoBean?{
            return try {
                // Any parse exception is printed and turned into a null result rather than thrown.
                ShowSelfApp.gson.fromJson(jsonStr, MicInfoBean::class.java)
            }catch (e: Exception){
                e.printStackTrace()
                null
            }
        }

        val default: MicInfoBean get() {
            // A fresh list is built on every access, so mutating one default never affects
            // another; seat 0 is open (status 0) and seats 1 to 8 are locked.
            return MicInfoBean(
                seatList = arrayListOf(
                    Inner(0, 0),
                    Inner.getSeatDefault(1),
                    Inner.getSeatDefault(2),
                    Inner.getSeatDefault(3),
                    Inner.getSeatDefault(4),
                    Inner.getSeatDefault(5),
                    Inner.getSeatDefault(6),
                    Inner.getSeatDefault(7),
                    Inner.getSeatDefault(8)
                )
            )
        }
    }  
}
