package com.alsania.domain.eventbus;

/**
 * An EventBus request from a list row: its type and values (for FOLLOW: follow type, the anchor's
 * uid as text and the row position).
 */
public class HistoryRecordEvent {

    public enum Type {
        FOLLOW
    }

    private final Type type;
    private final Object[] values;

    public HistoryRecordEvent(Type type, Object... values) {
        this.type = type;
        this.values = values;
    }

    public Type getType() {
        return type;
    }

    public Object[] getValues() {
        return values;
    }
}
