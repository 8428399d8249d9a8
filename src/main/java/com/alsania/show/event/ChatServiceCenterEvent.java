/*
 * Pairs the APPEND_EMOJI tag with varargs values, both kept in public fields that subscribers read
 * directly.
 */
package com.alsania.show.event;

public class ChatServiceCenterEvent {
    public Type type;
    public Object[] args;

    public ChatServiceCenterEvent(Type type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public enum Type {
        APPEND_EMOJI,
    }
}
