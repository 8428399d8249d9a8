/*
 * Pairs a Type tag with one of two optional data forms, a JinShanPayload or a bare varargs args
 * array. Each constructor fills at most one of them, and the tag-only constructor fills neither,
 * so getPayload or getArgs returns null depending on which constructor was used. Subscribers
 * switch on type and read the form that tag is sent with.
 */
package com.alsania.show.event;

public class JinShanPushEvent {
    private Type type;
    private JinShanPayload payload;
    private Object[] args;

    public JinShanPushEvent(Type type) {
        this.type = type;
    }

    public JinShanPushEvent(Type type, JinShanPayload payload) {
        this.type = type;
        this.payload = payload;
    }

    /**
     * Java picks this varargs form only when no fixed-arity constructor fits, so a lone
     * JinShanPayload goes to the constructor above instead of into args.
     */
    public JinShanPushEvent(Type type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public Type getType() {
        return type;
    }

    public JinShanPayload getPayload() {
        return payload;
    }

    public Object[] getArgs() {
        return args;
    }

    /**
     * Each constructor sets one of args, text or flag. isEnabled reads flag, which is false unless
     * the boolean form was used. getValue reads args, which is null unless the varargs form was
     * used. new JinShanPayload(true) picks the boolean constructor because fixed-arity matches win
     * over varargs.
     */
    public static class JinShanPayload {
        private Object[] args;
        private boolean flag;
        private String text;
        public JinShanPayload(Object... args) {
            this.args = args;
        }

        public JinShanPayload(String text) {
            this.text = text;
        }

        public JinShanPayload(boolean flag) {
            this.flag = flag;
        }

        public boolean isEnabled() {
            return flag;
        }

        public Object[] getValue() {
            return args;
        }
    }

    public enum Type {
        SET_PARAMS,
        START_STREAM,
        START_RTC,
        STOP_RTC,
        START_MULTI_RTC,
        START_GAME_RTC,
        STOP_MULTI_RTC, //停止多人推流
        SET_MUTE_AUDIO,
        SET_CAMERA_MIRROR,
        TOGGLE_TORCH,
        SWITCH_CAMERA,
        SHOW_MAGIC_PROP,
        HIDE_MAGIC_PROP,
        USE_FACE_UNITY_PROP,
        ERASE_FACE_UNITY_PROP,
        USE_FACE_UNITY_PROP_BY_ANCHOR,
        CHANGE_LAYOUT_TO_PK_MODE,
        CHANGE_LAYOUT_TO_FULL_SCREEN,
        IS_PK_FAILED_STATE,
        BEAUTY_CODE_WHITE,
        BEAUTY_WARM_WHITE,
        BEAUTY_WARM,
        BEAUTY_SU_LIAN,
        BEAUTY_ROUND_EYE,
        BEAUTY_CLEAR,
        BEAUTY_FEN_NEN,
        BEAUTY_RED,
        BEAUTY_SAI,
        BEAUTY_YAN_JU,
        ANCHOR_VIOLATIONS,
        RESET_MIC_STATUS,
    }
}
