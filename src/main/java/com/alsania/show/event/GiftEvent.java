/*
 * Pairs one of eight Type tags with a GiftPayload centred on a target UserBean. Subscribers read
 * the tag to choose the gift action, then take the user, the mic list and the PK ids from the
 * payload getters. The payload constructor takes only the user.
 */
package com.alsania.show.event;

import com.alsania.chatroom.bean.GiftMicBean;
import com.alsania.show.bean.UserBean;

import java.util.List;

public class GiftEvent {

    private Type type;
    private GiftPayload payload;

    public GiftEvent(Type type, GiftPayload payload) {
        this.type = type;
        this.payload = payload;
    }

    public Type getType() {
        return type;
    }

    public GiftPayload getPayload() {
        return payload;
    }

    /**
     * Read-only holder: each field is private and is exposed through a getter, with no setters.
     */
    public static class GiftPayload
    {
        private UserBean user;
        private List<GiftMicBean> giftMicList;

        public GiftPayload(UserBean user) {
            this.user = user;
        }

        public UserBean getUser() {
            return user;
        }

        public List<GiftMicBean> getGiftMicList() {
            return giftMicList;
        }

        // The PK support ids the gift panel tracks a send under; 0 when the panel is opened outside a PK.
        private int pkId;
        /**
         * Position within the PK that pkId identifies; like pkId, it is an int and defaults to 0.
         */
        private int pkPosition;

        public int getPkId() {
            return pkId;
        }

        public int getPkPosition() {
            return pkPosition;
        }
    }
    public enum Type {
        SHOW_DIALOG,
        GIFT_SELECTED,
        PACK_GIFT_SELECTED,
        CHAT_ACTIVITY_GIFT_SELECTED,
        INIT_GIFT_DATA,
        REFRESH_EXCLUSIVE_GIFT,
        CHUN_HUANG_BAO_JI,
        HIDE_DIALOG,
    }
}
