/*
 * Carries one Type tag to subscribers; the only tag it offers asks for a dialog to be dismissed.
 */
package com.alsania.show.event;

public class AudienceDialogEvent {

    private Type type;

    public AudienceDialogEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        DISMISS_DIALOG,
    }
}
