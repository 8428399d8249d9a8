/*
 * Wraps one Type constant set at construction. With no setter, it can only be read through
 * getType().
 */
package com.alsania.ui.juvenile.util;

public class JuvenileHallEvent {

    public enum Type {
        FINISH_ACTIVITY,
        START_TIMER,
        ALERT_OF_NOT_CONNECT
    }

    private Type type;

    public JuvenileHallEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
