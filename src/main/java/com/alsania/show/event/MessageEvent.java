/*
 * Pairs one of three Type tags, for message recall or account changes, with varargs values.
 */
package com.alsania.show.event;

public class MessageEvent {
    public Type type;
    public Object[] args;

    public MessageEvent(Type type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public enum Type {
        RECALLED_MESSAGE,
        ADD_ACCOUNT,
        CHANGE_ACCOUNT,
    }
}
