/*
 * Carries one Type tag, set once at construction, that names which card data update a subscriber
 * should perform.
 */
package com.alsania.show.event;

public class CardDataEvent {
    private Type type;
    private Object[] args;
    public CardDataEvent(Type type) {
        this.type = type;
    }
    public Type getType() {
        return type;
    }

    public Object[] getArgs() {
        return args;
    }

    public enum Type{
        REFRESH_USER_INFO,
        SET_LIST_VIEW,
        FULL_SCROLL,
        UPDATE_BOTTOM_VIEW_VISIBILITY
    }
}
