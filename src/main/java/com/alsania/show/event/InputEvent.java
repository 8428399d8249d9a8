/*
 * Pairs a Type tag with an optional InputPayload. The tag-only constructor leaves payload null, so
 * subscribers must check getPayload before reading from it. Each payload constructor fills one
 * group of fields and leaves the rest at null or false, so which getters are meaningful depends on
 * how the payload was built.
 */
package com.alsania.show.event;

import com.alsania.show.bean.EmojiBean;
import com.alsania.show.bean.EmojiTagBean;
import com.alsania.show.bean.UserBean;

public class InputEvent {
    private Type type;
    private InputPayload payload;

    public InputEvent(Type type) {
        this.type = type;
    }

    public InputEvent(Type type, InputPayload payload) {
        this.type = type;
        this.payload = payload;
    }

    public Type getType() {
        return type;
    }

    public InputPayload getPayload() {
        return payload;
    }

    public static class InputPayload {
        /**
         * Set by both boolean constructors and read back through isPillowTalk; it stays false when
         * a text or emoji constructor is used.
         */
        private boolean flag;
        private String text;
        private UserBean user;
        private EmojiBean emojiBean;
        private EmojiTagBean emojiTagBean;

        public InputPayload(String text) {
            this.text = text;
        }

        public InputPayload(boolean flag) {
            this.flag = flag;
        }

        /**
         * Example: new InputPayload(user, true) gives getUser() == user and isPillowTalk() true,
         * while getText() stays null.
         */
        public InputPayload(UserBean user, boolean flag) {
            this.user = user;
            this.flag = flag;
        }

        public InputPayload(EmojiBean emojiBean, EmojiTagBean emojiTagBean) {
            this.emojiBean = emojiBean;
            this.emojiTagBean = emojiTagBean;
        }

        public boolean isPillowTalk() {
            return flag;
        }

        public String getText() {
            return text;
        }

        public UserBean getUser() {
            return user;
        }

        public EmojiBean getEmoji() {
            return emojiBean;
        }

        public EmojiTagBean getEmojiTag() {
            return emojiTagBean;
        }
    }

    public enum Type {
        INIT,
        APPEND_USER,
        REMIND_SPEAK,
        NORMAL_SPEAK,
        SEND_COMMON_EMOJI,
        SEND_SPECIAL_EMOJI,
        HIDE_INPUT,
    }
}
