/*
 * Carries one Type tag, whose only value is HIDE_COMBO.
 */
package com.alsania.show.event;

public class GiftManagerEvent {
    private Type type;

    public GiftManagerEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        HIDE_COMBO,
    }
}
