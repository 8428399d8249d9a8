/*
 * Pairs the ANCHOR_VIOLATIONS_MUTE_STATUS tag with varargs values; both are private, fixed at
 * construction and read through getters.
 */
package com.alsania.show.event;

public class MicStatusEvent {
    private Type type;
    private Object[] args;

    public MicStatusEvent(Type type, Object... args) {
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
        ANCHOR_VIOLATIONS_MUTE_STATUS,
    }
}
