/*
 * Pairs the SHOW_DIALOG tag with varargs values that subscribers read by position.
 */
package com.alsania.show.event;

public class RoomNewbieEvent {

    public Type type;
    public Object[] args;

    public RoomNewbieEvent(Type type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public enum Type {
        SHOW_DIALOG,
    }
}
