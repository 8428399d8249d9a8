/*
 * Pairs the UPDATE_BOTTOM_ICON tag with varargs values held in public, mutable fields.
 */
package com.alsania.show.event;

public class ChangeIconEvent {
    public Type type;
    public Object[] args;

    public ChangeIconEvent(Type type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public enum Type {
        UPDATE_BOTTOM_ICON,
    }
}
