/*
 * Pairs a Type tag with a FindPayload that may hold a text string. The no-argument payload
 * constructor leaves text null, so getText needs a null check when that form is used.
 */
package com.alsania.show.event;

public class FindEvent {

    private Type type;
    private FindPayload payload;

    public FindEvent(Type type, FindPayload payload) {
        this.type = type;
        this.payload = payload;
    }

    public Type getType() {
        return type;
    }

    public FindPayload getPayload() {
        return payload;
    }

    public static class FindPayload
    {
        private String text;

        public FindPayload() {

        }

        public FindPayload(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

    }

    public enum Type {
        CLICK_58,
    }
}
