/*
 * Pairs one of many main room UI Type tags with one of two optional data forms, a
 * RoomUIMainPayload or a bare varargs array. Each constructor fills at most one form, and the
 * tag-only constructor fills neither, so getPayload and getArgs may return null. The payload can
 * hold an IQ request, two ints or a boolean. Each payload constructor sets one group and leaves
 * the rest at null, 0 or false.
 */
package com.alsania.show.event;

import com.alsania.show.xmpp.ShowIQRequest;

public class RoomUIMainEvent {

    private Type type;
    private RoomUIMainPayload payload;
    private Object[] args;

    public RoomUIMainEvent(Type type) {
        this.type = type;
    }

    public RoomUIMainEvent(Type type, RoomUIMainPayload payload) {
        this.type = type;
        this.payload = payload;
    }

    /**
     * A lone RoomUIMainPayload argument resolves to the constructor above, since Java tries
     * fixed-arity overloads before varargs.
     */
    public RoomUIMainEvent(Type type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public Type getType() {
        return type;
    }

    public RoomUIMainPayload getPayload() {
        return payload;
    }


    public Object[] getArgs() {
        return args;
    }

    public static class RoomUIMainPayload
    {
        private ShowIQRequest request;
        private int firstInt;
        private int secondInt;
        private boolean flag;

        /**
         * Leaves every field at its default: getIq returns null, both numbers are 0 and isShowing
         * is false.
         */
        public RoomUIMainPayload() {

        }

        public RoomUIMainPayload(boolean flag) {
            this.flag = flag;
        }

        public RoomUIMainPayload(ShowIQRequest request) {
            this.request = request;
        }

        /**
         * Example: new RoomUIMainPayload(3, 7) gives getNumber() 3 and getExtraNumber() 7, while
         * the one-int form leaves getExtraNumber() at 0.
         */
        public RoomUIMainPayload(int firstInt, int secondInt) {
            this.firstInt = firstInt;
            this.secondInt = secondInt;
        }

        public RoomUIMainPayload(int firstInt) {
            this.firstInt = firstInt;
        }

        public ShowIQRequest getIq() {
            return request;
        }

        public int getNumber() {
            return firstInt;
        }

        public int getExtraNumber() {
            return secondInt;
        }

        public boolean isShowing() {
            return flag;
        }
    }
    public enum Type{
        SEND_IQ,
        CHANGE_POSTER_STATE,
        SEND_PRIVILEGE_REQUEST,

        CHANGE_PLAYER_ORIENTATION,
        CHANGE_PLAYER_3D,
        RELATION_CHANGE_STATE,
        SOFT_INPUT,
        UPDATE_MONEY,
        SHOW_BEAUTY_SETTING,
        ENTER_ROOM,
        SEND_START_OF,
        FOLLOW,
        UPDATE_PK_MESSAGE_DOT_STATUS,

        SHOW_DIALOG,
        DISMISS_DIALOG,
        HIDE_BOTTOM,
        SHOW_BOTTOM,
        MSTATUS,
        INVITE_LIAN_MAI,
        MICRO_SPEAKING,
        MICRO_SILENT,
        AUDIO_REPLAY,
        CHANGE_USER_IDENTITY,
        SHOW_RED_PACKET_DIALOG,

        DISSMISS_WEBVIEW_DIALOG,
        RESUME_MINIMIZED_GAME,
        ON_GAME_CLOSED,
        SHOW_ONE_KEY_SUPPORT_GIFT_DIALOG,
        SHOW_PACK_DIALOG,
        SHOW_GIFT_DIALOG,
        SHOW_GIFT_TIP,
        START_CHAT,
        GET_EXTRA_INFO,
        CLOSE_VIP_DIALOG,
        SHOW_DARK_LIGHT_MODE,
        UPDATE_PK_ICON,
        ON_REGISTER_GAME_OPEN,
        UPDATE_WISH_BANNER,

        UPDATE_FANS_STATE,
        EXIT_FANS_STATE,
        OPEN_FANS_DIALOG,
        CHANGE_VIDEO_TO_HD,
        OPEN_VIDEO_STATE,
        CHANGE_VIDEO_TO_BLUE_RAY;
    }
}
