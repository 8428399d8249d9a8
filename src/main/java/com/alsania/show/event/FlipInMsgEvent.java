/*
 * Pairs the INSERT_MSG tag with varargs values held in public fields for subscribers.
 */
package com.alsania.show.event;

public class FlipInMsgEvent {

    public Type type;
    public Object[] args;

    public FlipInMsgEvent(Type type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public enum Type {
        INSERT_MSG,
    }
}
