/*
 * Pairs SHOW_MAGIC_PROP or HIDE_MAGIC_PROP with optional varargs values; the tag-only constructor
 * leaves args null, so getArgs needs a null check.
 */
package com.alsania.show.event;

public class MagicPropEvent {
    private Type type;
    private Object[] args;

    public MagicPropEvent(Type type) {
        this.type = type;
    }

    public MagicPropEvent(Type type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public Type getType() {
        return type;
    }

    public Object[] getArgs() {
        return args;
    }

    public enum Type {
        SHOW_MAGIC_PROP,
        HIDE_MAGIC_PROP,
    }
}
