/*
 * Holds a chat room's background image URL, notice text and list of system backgrounds, and parses
 * that shape from JSON through the app-wide Gson instance.
 */
package com.alsania.chatroom.bean

import com.alsania.ui.ShowSelfApp

data class ChatRoomSimpleMsgBean(var roomBgUrl:String?="",var notice:String?="",var systemRoomBgs:MutableList<Inner> = mutableListOf()){
    companion object{
        val fake = "{\n" +
                "    \"roomBgUrl\": \"https://pic.media-host.example/l_avatar/1693807569413454.jpg\",\n" +
                "    \"notice\": \"房间公告房间公告\",\n" +
                "    \"systemRoomBgUrl\": [\n" +
                "        \"https://pics.media-host.example/room/room_bg/room_bg.png\",\n" +
                "        \"https://pics.media-host.example/room/room_bg/room_bg.png\"\n" +
                "    ]\n" +
                "}"

        /**
         * Any parse exception is caught and turns into null, so callers must null-check; every
         * constructor parameter has a default, so keys absent from the JSON keep those defaults.
         */
        fun from(str:String?):ChatRoomSimpleMsgBean?{
            return try{
                ShowSelfApp.gson.fromJson(str, ChatRoomSimpleMsgBean::class.java)
            }catch (e:Exception){
                e.printStackTrace()
                null
            }
        }
    }

    data class Inner(var url:String?="",var name:String?="",var selected:Int=0)
}
