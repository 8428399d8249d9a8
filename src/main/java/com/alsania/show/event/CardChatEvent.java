/*
 * Pairs a Type tag with a CardChatPayload, so one event can carry either a special emoji with its
 * tag bean or a text message such as an error toast. The payload constructor that was used decides
 * which getters return values: the text constructor leaves both emoji fields null, and the emoji
 * constructor leaves text null.
 */
package com.alsania.show.event;

import com.alsania.show.bean.EmojiBean;
import com.alsania.show.bean.EmojiTagBean;

public class CardChatEvent {
    private Type type;
    private CardChatPayload payload;

    public CardChatEvent(Type type, CardChatPayload payload) {
        this.type = type;
        this.payload = payload;
    }

    public Type getType() {
        return type;
    }

    public CardChatPayload getPayload() {
        return payload;
    }

    public static class CardChatPayload {
        private EmojiBean emojiBean;
        private EmojiTagBean emojiTagBean;

        public CardChatPayload(String text) {
            this.text=text;
        }

        /**
         * Declared after the first constructor; order does not matter here because the field has
         * no initializer.
         */
        private String text;

        public CardChatPayload(EmojiBean emojiBean, EmojiTagBean emojiTagBean) {
            this.emojiBean = emojiBean;
            this.emojiTagBean = emojiTagBean;
        }
        public EmojiBean getEmojiBean() {
            return emojiBean;
        }

        public EmojiTagBean getEmojiTagBean() {
            return emojiTagBean;
        }

        public String getText() {
            return text;
        }
    }
    public enum Type {
        SEND_SPECIAL_EMOJI,
        SHOW_ERROR_TOAST,
    }
}
