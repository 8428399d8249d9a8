/*
 * Pairs the SHOW_DIALOG tag with a UserProfilePayload that holds one int user id. Subscribers call
 * getPayload().getUserId(), and that call throws if a null payload was passed to the constructor.
 */
package com.alsania.show.event;

public class UserProfileEvent {

    private Type type;
    private UserProfilePayload payload;

    public UserProfileEvent(Type type, UserProfilePayload payload) {
        this.type = type;
        this.payload = payload;
    }

    public Type getType() {
        return type;
    }

    public UserProfilePayload getPayload() {
        return payload;
    }

    public static class UserProfilePayload
    {
        private int userId;

        public UserProfilePayload(int userId) {
            this.userId = userId;
        }

        public int getUserId() {
            return userId;
        }

    }
    public enum Type {
        SHOW_DIALOG,
    }
}
