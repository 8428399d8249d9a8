/*
 * Pairs the SEND_SPECIAL_EMOJI tag with a RoomChatPayload that holds an emoji bean and its tag
 * bean, both set once at construction.
 */
package com.alsania.show.event;

import com.alsania.show.bean.EmojiBean;
import com.alsania.show.bean.EmojiTagBean;

public class RoomChatEvent {
    private Type type;
    private RoomChatPayload payload;

    public RoomChatEvent(Type type, RoomChatPayload payload) {
        this.type = type;
        this.payload = payload;
    }

    public Type getType() {
        return type;
    }

    public static class RoomChatPayload {
        private EmojiBean emojiBean;
        private EmojiTagBean emojiTagBean;

        /**
         * Names EmojiTagBean in full here, although the import already resolves it to the same
         * class.
         */
        public RoomChatPayload(EmojiBean emojiBean, com.alsania.show.bean.EmojiTagBean emojiTagBean) {
            this.emojiBean = emojiBean;
            this.emojiTagBean = emojiTagBean;
        }

    }
    public enum Type {
        SEND_SPECIAL_EMOJI,
    }
}
