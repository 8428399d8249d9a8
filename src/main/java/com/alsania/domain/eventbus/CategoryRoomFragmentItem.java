package com.alsania.domain.eventbus;

/**
 * An EventBus message to the room list pages: a key naming what to do and its value (a Boolean
 * for the poster control, else unused).
 */
public class CategoryRoomFragmentItem {

    private final String key;
    private final Object value;

    public CategoryRoomFragmentItem(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
