package com.alsania.domain.eventbus;

/**
 * An EventBus request to the room's profile manager: its type, the user, and for tracking the
 * channel (2 from the visitor list, 1 from the guard list) and subtype the tap came from.
 */
public class RoomUserProfileEvent {

    public enum Type {
        SHOW_PROFILE_DIALOG
    }

    /** The user whose profile is asked for. */
    public static class Data {
        private final int uid;

        public Data(int uid) {
            this.uid = uid;
        }

        public int getUid() {
            return uid;
        }
    }

    private final Type type;
    private final Data data;
    public int channel;
    public int subtype;

    public RoomUserProfileEvent(Type type, Data data) {
        this.type = type;
        this.data = data;
    }

    public RoomUserProfileEvent(Type type, Data data, int channel, int subtype) {
        this(type, data);
        this.channel = channel;
        this.subtype = subtype;
    }

    public Type getType() {
        return type;
    }

    public Data getData() {
        return data;
    }
}
