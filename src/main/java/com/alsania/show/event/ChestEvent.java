/*
 * Pairs one of four Type tags with varargs values; subscribers switch on type and read args by
 * position.
 */
package com.alsania.show.event;

public class ChestEvent {
    public Type type;
    public Object[] args;

    public ChestEvent(Type type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public enum Type {
        GET_PROP,
        SHOW_SHARE_DIALOG,
        DISMISS_DIALOG,
        DISMISS_ChEST_DIALOG,
    }
}
