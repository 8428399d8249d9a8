/*
 * Carries one Type tag, either SET_VISIBILITY or ADD_FLY_SCREEN, with no further data attached.
 */
package com.alsania.show.event;

public class FlyScreenEvent {
    private Type type;

    public FlyScreenEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        SET_VISIBILITY,
        ADD_FLY_SCREEN,
    }
}
