/*
 * Pairs one of five Type tags with a RoomUILeftPayload that carries a single boolean, used for
 * orientation, 3D controls and PK state on the room's left UI.
 */
package com.alsania.show.event;

public class RoomUILeftEvent {

    private Type type;
    private RoomUILeftPayload payload;
    /**
     * payload may be null if passed null; getPayload().getValue() then throws NullPointerException.
     */
    public RoomUILeftEvent(Type type, RoomUILeftPayload payload) {
        this.type = type;
        this.payload = payload;
    }

    public Type getType() {
        return type;
    }

    public RoomUILeftPayload getPayload() {
        return payload;
    }

    /**
     * Holds one boolean read through getValue; whether it means visibility, an image choice or a
     * PK state depends on the tag it travels with.
     */
    public static class RoomUILeftPayload
    {
        private boolean flag;

        public RoomUILeftPayload(boolean flag) {
            this.flag = flag;
        }

        public boolean getValue() {
            return flag;
        }

    }
    public enum Type{
        ORIENTATION_SET_VISIBILITY,
        ORIENTATION_CHANGE_IMG,
        THREE_DIMENSION_SET_VISIBILITY,
        THREE_DIMENSION_CHANGE_IMG,
        PK_STATE

    }
}
