/*
 * Pairs USER_SHARE or EDIT_FANS with varargs values, both held in public fields.
 */
package com.alsania.show.event;

public class HtmlEvent {
    public Type type;
    public Object[] args;

    public HtmlEvent( Type type,Object... args) {
        this.type = type;
        this.args = args;
    }

    public enum Type {
        USER_SHARE,
        EDIT_FANS,
    }
}
