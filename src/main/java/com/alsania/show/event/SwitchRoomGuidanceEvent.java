/*
 * Pairs a show or hide tag for the slide-to-switch-room guidance with varargs values in public
 * fields.
 */
package com.alsania.show.event;

public class SwitchRoomGuidanceEvent {

    public Type type;
    public Object[] args;

    public SwitchRoomGuidanceEvent(Type type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public enum Type {
        SHOW_SLIDE_TO_SWITCH_ROOM_GUIDANCE,
        HIDE_SLIDE_TO_SWITCH_ROOM_GUIDANCE,
    }
}
