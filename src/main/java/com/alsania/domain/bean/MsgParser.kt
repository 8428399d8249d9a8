/*
 * Turns an instant-messaging SDK message into a flat model that chat screens can read without
 * touching the SDK object. The companion parse is the only way to build one, since the constructor
 * is private. It picks a branch by which element the message carries, decodes custom payloads into
 * typed beans stored in obj, and fills the display text msgShow and the content msgContent.
 * isFailMsg and getFaceUrl read straight from the wrapped message afterwards.
 */
package com.alsania.domain.bean

import com.alsania.ui.ShowSelfApp
import com.alsania.utils.JsonUtils
import com.tencent.imsdk.v2.V2TIMMessage
import java.io.Serializable

class MsgParser private constructor(): Serializable {

    /**
     * Defaults to 900, which parse also keeps for plain text, for unknown custom types and when
     * decoding fails, so 900 alone does not prove the message was text.
     */
    var msgType = 900



    var msgContent = ""

    var message: V2TIMMessage? = null

    var isLeft = false

    /**
     * parse never sets showTime, roomId or showMsg, so they keep these defaults until a caller
     * assigns them.
     */
    var showTime = false

    var msgShow = ""

    /**
     * Holds the decoded custom payload: a GiftMsgBean for type 3, a WarningMsgBean for 500, 501,
     * 505 and 506, or the JsonUtils.parseJson result for 504; stays null otherwise.
     */
    var obj: Any? = null

    /**
     * Image data parsed from the message's cloud custom data, set only on text paths and only when
     * that data is non-empty.
     */
    var ccdObj: Any? = null

    var roomId = 0

    var showMsg = false



    companion object{

        /**
         * A null message yields an instance with all defaults and no wrapped message, which
         * isFailMsg then reports as failed. A custom element takes priority over a text element,
         * so a message carrying both is parsed by its custom type.
         */
        fun parse(msg: V2TIMMessage?): MsgParser{
            val parser = MsgParser()
            if (msg == null){
                return parser
            }
            parser.message = msg
            // True for messages not sent by the current user.
            parser.isLeft = !msg.isSelf

            // Copied to msgType only after all branches, so a branch that needs a type other than
            // 900 must set it here.
            var customMsgType = 900

            if (msg.customElem != null) {
                try {
                    // The custom bytes are decoded with the platform default charset and read as
                    // an envelope whose type selects the branch below and whose data is the inner
                    // payload string.
                    val customerMsgBean =
                            ShowSelfApp.gson.fromJson(
                                    String(msg.customElem.data),
                                    CustomerMsgBean::class.java
                            )

                    // Branches that do not overwrite msgContent keep this raw payload, as types 3,
                    // 400 and 500 do.
                    parser.msgContent = customerMsgBean.data

                    when(customerMsgBean.type){
                        3 -> {
                            val giftBean = GiftMsgBean.from(parser.msgContent)
                            parser.obj = giftBean
                            parser.msgShow = String.format("送出%s", giftBean?.giftName)
                            customMsgType = 3
                        }

                        400 -> {
                            parser.msgShow = ""
                            customMsgType = customerMsgBean.type
                        }

                        //文字消息
                        900 -> {
                            // Type 900 inside a custom element still takes its text from the text
                            // element.
                            parser.msgShow = msg.textElem.text
                            parser.msgContent = msg.textElem.text
                            if (msg.cloudCustomData.isNotEmpty()){
                                //如果有数据，解析附带的图片数据
                                parser.ccdObj = msg.cloudCustomData?.let { JsonUtils.parseJson(it, ImageCCDBean::class.java) }
                            }
                        }

                        //警告消息
                        501, 506 -> {
                            val warningMsgBean = WarningMsgBean.from(parser.msgContent)
                            parser.obj = warningMsgBean
                            // For 501 and 506 both strings become the joined warning text, while
                            // 500 below replaces only msgShow and keeps the raw JSON in
                            // msgContent.
                            parser.msgContent = warningMsgBean?.stringShow.toString()
                            parser.msgShow = warningMsgBean?.stringShow.toString()
                            customMsgType = customerMsgBean.type

                        }

                        //警告消息
                        500 -> {
                            val warningMsgBean = WarningMsgBean.from(parser.msgContent)
                            parser.obj = warningMsgBean
                            parser.msgShow = warningMsgBean?.stringShow.toString()
                            customMsgType = customerMsgBean.type

                        }

                        //只对指定接收者显示
                        505 -> {
                            val warningMsgBean = WarningMsgBean.from(parser.msgContent)
                            parser.obj = warningMsgBean
                            // Type 505 shows text only to users allowed by WarningMsgBean.showMsg;
                            // for everyone else both strings are empty, though obj still holds the
                            // bean.
                            if(warningMsgBean?.showMsg==true) {
                                parser.msgShow = (warningMsgBean?.stringShow?:"").toString()
                                parser.msgContent = (warningMsgBean?.stringShow?:"").toString()
                            }else{
                                parser.msgShow = ""
                                parser.msgContent = ""
                            }
                            customMsgType = customerMsgBean.type
                        }

                        504 -> {
                            // This payload goes through JsonUtils rather than Gson, and the shown
                            // text is a fixed label instead of anything from the payload.
                            val invisibleMsgBean = JsonUtils.parseJson(customerMsgBean.data, InvisibleMsgBean::class.java)
                            parser.obj = invisibleMsgBean
                            parser.msgShow = "[消息提醒]"
                            parser.msgContent = "[消息提醒]"
                            customMsgType = 504
                        }

                        else -> {
                            // Unknown types blank both strings and leave msgType at 900.
                            parser.msgShow = ""
                            parser.msgContent = ""
                        }
                    }
                } catch (e: Exception) {
                    // Any failure while decoding or branching blanks both strings, and msgType
                    // takes whatever customMsgType held at that point, 900 unless a branch had
                    // already set it.
                    e.printStackTrace()
                    parser.msgShow = ""
                    parser.msgContent = ""
                }
            } else if (msg.textElem != null) {
                parser.msgShow = msg.textElem.text
                parser.msgContent = msg.textElem.text
                if (msg.cloudCustomData.isNotEmpty()){
                    //如果有数据，解析附带的图片数据
                    parser.ccdObj = msg.cloudCustomData?.let { JsonUtils.parseJson(it, ImageCCDBean::class.java) }
                }

            } else {
                parser.msgShow = ""
                parser.msgContent = ""
            }

            parser.msgType = customMsgType

            return parser
        }

    }

    /**
     * Also true when no message is wrapped, as for an instance made from a null message.
     */
    fun isFailMsg(): Boolean  {
        return if(message == null){
            true
        }else{
            message!!.status ==  V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL
        }
    }

    /**
     * 获取头像链接
     */
    fun getFaceUrl(): String?{
        return message?.faceUrl
    }

    override fun toString(): String {
        return "\nMsgParser(msgType=$msgType, msgContent='$msgContent', message=$message, isLeft=$isLeft, showTime=$showTime, msgShow='$msgShow', obj=$obj, ccdObj=$ccdObj)"
    }


}
