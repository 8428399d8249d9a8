/*
 * Holds a room's seat application queue together with the apply button state, parsed from JSON
 * with the app's shared Gson instance.
 */
package com.alsania.chatroom.bean

import com.alsania.ui.ShowSelfApp

//排麦序数据
data class Up2MicApplyBean(
    var applyBtnStatus: Int = 0,//申请排麦按钮状态 0:可点击 1:按钮不可点击
    var applyList: MutableList<Inner> = mutableListOf(),

) {
    //applyList 数据模型
    data class Inner(
        var applyId: String = "",    //排麦序列id（取消后可用于恢复）
        var roomId: Int = 0,            //申请直播间
        var uid: Int = 0,               //用户id
        var userName: String? = "",
        var userAvatar: String? = "",
        var credit: String? = "",
        var seatNum: Int = 0    //申请麦位
    ) {
        //列表上显示
        fun getMicSeqShow() = String.format("申请%d号麦位", seatNum)
    }

    companion object{
        fun from(jsonStr: String?) : Up2MicApplyBean?{
            // A null input returns null without calling Gson.
            if(jsonStr == null) return null
            return try {
                ShowSelfApp.gson.fromJson(jsonStr, Up2MicApplyBean::class.java)
            }catch (e: Exception){
                // Malformed JSON is printed and yields null instead of an exception.
                e.printStackTrace()
                null
            }
        }
    }
}
