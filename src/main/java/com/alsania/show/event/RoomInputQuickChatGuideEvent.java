/*
 * Pairs one of three quick chat guide Type tags with varargs values held in public fields.
 */
package com.alsania.show.event;

public class RoomInputQuickChatGuideEvent {
    public Type type;
    public Object[] args;

    public RoomInputQuickChatGuideEvent(Type type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public enum Type {
        ON_DATA_OBTAINED,
        UPDATE_NEWBIE_CHEST_BANNER_STATE,
        HAS_SHOW_INPUT
    }
}
