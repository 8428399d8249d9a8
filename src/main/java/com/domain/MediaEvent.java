/*
 * Pairs an event type with a free-form argument array whose length and element types depend on the
 * type and are not checked here.
 */
package com.domain;

public class MediaEvent {
    private Type type;
    private Object[] args;

    /**
     * With no extra arguments the varargs array is empty rather than null; the array reference is
     * stored as given.
     */
    public MediaEvent(Type type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public Type getType() {
        return type;
    }

    public Object[] getArgs() {
        return args;
    }

    public enum Type {
        CHANGE_LAYOUT_TO_PK_MODE,
        CHANGE_LAYOUT_TO_FULL_SCREEN,
        CHANGE_LAYOUT_TO_MULTI_PK_MODE,
        BEAUTY_CHANGE,
        BEAUTY_RESET,
        BEAUTY_FILTER_NAME,
        BEAUTY_FILTER_VALUE,
        SHOW_RESET_DIALOG,
        RESET_BEAUTY,
        BEAUTY_DIALOG_DISMISS, IF_H5_DIALOG_RESUME
    }
}
