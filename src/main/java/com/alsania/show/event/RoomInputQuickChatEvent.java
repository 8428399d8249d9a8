/*
 * Pairs a quick chat action, either a more-button click or a guide message send, with varargs
 * values.
 */
package com.alsania.show.event;

public class RoomInputQuickChatEvent {
    public Type type;
    public Object[] args;

    public RoomInputQuickChatEvent(Type type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public enum Type {
        ON_GUIDE_MORE_BUTTON_CLICK,
        ON_SEND_GUIDE_MESSAGE,
    }
}
