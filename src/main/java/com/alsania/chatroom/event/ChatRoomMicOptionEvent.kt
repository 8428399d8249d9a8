/*
 * Describes one mic-seat action in a room, such as locking or unlocking a seat, applying,
 * inviting, opening or closing a mic, going down, PK or the hat game. Each companion factory picks
 * one action code and fills only the fields that action needs. The other fields keep -1 or "".
 * getRequestMap flattens the event into request parameters and sends the logged-in user's id, read
 * from PrefsStore when the object is built, under "uid".
 */
package com.alsania.chatroom.event

import androidx.annotation.IntDef
import com.alsania.utils.PrefsStore
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 向上下麦推送事件
 */
class ChatRoomMicOptionEvent {

    companion object {
        /**
         * The codes are private, so other classes can build events only through the factories
         * below.
         */
        private const val ACTION_TYPE_LOCK_MIC = 0
        private const val ACTION_TYPE_UNLOCK_MIC = 1
        private const val ACTION_TYPE_UP_OR_APPLY_MIC = 2
        private const val ACTION_TYPE_CANCEL_APPLY_MIC = 3 //取消上麦
        private const val ACTION_TYPE_AGREE_APPLY_MIC = 4
        private const val ACTION_TYPE_REJECT_APPLY_MIC = 5
        private const val ACTION_TYPE_INVITE_UP_MIC = 6 //邀请上麦
        private const val ACTION_TYPE_AGREE_INVITE_UP_MIC = 7 //同意上麦
        private const val ACTION_TYPE_REJECT_INVITE_UP_MIC = 8 //拒绝上麦
        private const val ACTION_TYPE_OPEN_MIC = 9
        private const val ACTION_TYPE_CLOSE_MIC = 10
        private const val ACTION_TYPE_FORCE_CLOSE_MIC = 11
        private const val ACTION_TYPE_DOWN_MIC = 12
        private const val ACTION_TYPE_FORCE_DOWN_MIC = 13
        private const val ACTION_TYPE_CLEAR_MIC_VALUE = 14

        private const val ACTION_TYPE_START_HAT_GAME = 15
        private const val ACTION_TYPE_END_HAT_GAME = 16

        private const val ACTION_TYPE_PK = 18
        private const val ACTION_TYPE_PK_END = 21
        private const val ACTION_TYPE_PK_STATE = 22

        @IntDef(
            value = [ACTION_TYPE_LOCK_MIC,
                ACTION_TYPE_UNLOCK_MIC,
                ACTION_TYPE_UP_OR_APPLY_MIC,
                ACTION_TYPE_CANCEL_APPLY_MIC,
                ACTION_TYPE_AGREE_APPLY_MIC,
                ACTION_TYPE_REJECT_APPLY_MIC,
                ACTION_TYPE_INVITE_UP_MIC,
                ACTION_TYPE_AGREE_INVITE_UP_MIC,
                ACTION_TYPE_REJECT_INVITE_UP_MIC,
                ACTION_TYPE_OPEN_MIC,
                ACTION_TYPE_CLOSE_MIC,
                ACTION_TYPE_FORCE_CLOSE_MIC,
                ACTION_TYPE_DOWN_MIC,
                ACTION_TYPE_FORCE_DOWN_MIC,
                ACTION_TYPE_PK,
                ACTION_TYPE_PK_END,
                ACTION_TYPE_PK_STATE,
                ACTION_TYPE_CLEAR_MIC_VALUE,
                ACTION_TYPE_START_HAT_GAME,
                ACTION_TYPE_END_HAT_GAME]
        )
        /**
         * Runtime retention and a value-parameter target are what allow the annotation on the
         * constructor's actionType parameter.
         */
        @Retention(AnnotationRetention.RUNTIME)
        @Target(AnnotationTarget.VALUE_PARAMETER)
        annotation class ActionType

        fun lockMic(roomId: Int, seatNum: Int) =
            ChatRoomMicOptionEvent(roomId, seatNum, ACTION_TYPE_LOCK_MIC)

        fun unlockMic(roomId: Int, seatNum: Int) =
            ChatRoomMicOptionEvent(roomId, seatNum, ACTION_TYPE_UNLOCK_MIC)

        fun upOrApplyMic(roomId: Int, seatNum: Int) =
            ChatRoomMicOptionEvent(roomId, seatNum, ACTION_TYPE_UP_OR_APPLY_MIC)

        /**
         * Actions on an application carry applyId; seat-based ones also carry seatNum.
         */
        fun cancelApplyMic(roomId: Int, seatNum: Int, applyId: String) =
            ChatRoomMicOptionEvent(roomId, seatNum, ACTION_TYPE_CANCEL_APPLY_MIC, applyId = applyId)

        fun agreeApplyMic(roomId: Int, seatNum: Int, applyId: String) =
            ChatRoomMicOptionEvent(roomId, seatNum, ACTION_TYPE_AGREE_APPLY_MIC, applyId = applyId)

        fun rejectApplyMic(roomId: Int, seatNum: Int, applyId: String) =
            ChatRoomMicOptionEvent(
                roomId,
                seatNum,
                ACTION_TYPE_REJECT_APPLY_MIC,
                applyId = applyId
            )

        /**
         * Invites and forced actions name the affected user through targetUid.
         */
        fun inviteMic(roomId: Int, seatNum: Int, targetUid: Int) =
            ChatRoomMicOptionEvent(roomId, seatNum, ACTION_TYPE_INVITE_UP_MIC, targetUid = targetUid)

        /**
         * seatNum stays -1, because only the room is given for this action.
         */
        fun agreeInviteMic(roomId: Int) =
            ChatRoomMicOptionEvent(roomId, actionType = ACTION_TYPE_AGREE_INVITE_UP_MIC)

        fun rejectInviteMic(roomId: Int, inviteId: String) =
            ChatRoomMicOptionEvent(
                roomId,
                actionType = ACTION_TYPE_REJECT_INVITE_UP_MIC,
                inviteId = inviteId
            )

        fun openMic(roomId: Int) =
            ChatRoomMicOptionEvent(roomId, actionType = ACTION_TYPE_OPEN_MIC)

        fun closeMic(roomId: Int) =
            ChatRoomMicOptionEvent(roomId, actionType = ACTION_TYPE_CLOSE_MIC)

        fun forceCloseMic(roomId: Int, seatNum: Int, targetUid: Int) =
            ChatRoomMicOptionEvent(
                roomId,
                seatNum,
                ACTION_TYPE_FORCE_CLOSE_MIC,
                targetUid = targetUid
            )

        fun downMic(roomId: Int, seatNum: Int) =
            ChatRoomMicOptionEvent(roomId, seatNum, ACTION_TYPE_DOWN_MIC)

        fun forceDownMic(roomId: Int, seatNum: Int, targetUid: Int) =
            ChatRoomMicOptionEvent(
                roomId,
                seatNum,
                ACTION_TYPE_FORCE_DOWN_MIC,
                targetUid = targetUid
            )

        /**
         * Uses code 18. PK_END and PK_STATE have no factory in this class.
         */
        fun startChatPK(roomId: Int) =
            ChatRoomMicOptionEvent(roomId, actionType = ACTION_TYPE_PK)

        @JvmStatic
        fun clearMicValue(roomId: Int) =
            ChatRoomMicOptionEvent(roomId, actionType = ACTION_TYPE_CLEAR_MIC_VALUE)


        @JvmStatic
        fun startHatGame(roomId: Int) =
            ChatRoomMicOptionEvent(roomId, actionType = ACTION_TYPE_START_HAT_GAME)

        @JvmStatic
        fun endHatGame(roomId: Int) =
            ChatRoomMicOptionEvent(roomId, actionType = ACTION_TYPE_END_HAT_GAME)
    }


    /**
     * -1 for ints and "" for strings mean the field is unset for this action.
     */
    var actionType: Int = -1
    var roomId: Int = -1
    var seatNum: Int = -1
    var targetUid = -1
    var applyId: String = ""
    var inviteId: String = ""
    /**
     * Read once, when the object is created, from the stored login info.
     */
    val fuid = PrefsStore.getLoginInfo().userId
    /**
     * Set only through the constructor. getRequestMap sends fuid under "uid", not this field.
     */
    var uid = -1 //谁触发了动作

    /**
     * Keeps every field at its default, including actionType -1.
     */
    constructor()
    constructor(
        roomId: Int = -1,
        seatNum: Int = -1,
        @ActionType actionType: Int = -1,
        targetUid: Int = -1,
        applyId: String = "",
        inviteId: String = "",
        uid: Int = -1
    ) {
        this.actionType = actionType
        this.roomId = roomId
        this.seatNum = seatNum
        this.targetUid = targetUid
        this.applyId = applyId
        this.inviteId = inviteId
        this.uid = uid
    }

    /**
     * Every key is always present, including unset ones. For example, lockMic(5, 2) gives roomId
     * 5, seatNum 2, actionType 0, targetUid -1, applyId "", inviteId "", and uid set to the login
     * user's id.
     */
    fun getRequestMap(): Map<String, Any> {
        return mapOf(
            "roomId" to roomId,
            "seatNum" to seatNum,
            "actionType" to actionType,
            "targetUid" to targetUid,
            "applyId" to applyId,
            "inviteId" to inviteId,
            "uid" to fuid
        )
    }
}
