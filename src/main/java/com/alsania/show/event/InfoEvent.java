/*
 * Carries an int code and varargs values in public fields.
 */
package com.alsania.show.event;

public class InfoEvent {
    public int code;
    public Object[] args;

    public InfoEvent(int code, Object... args) {
        this.code = code;
        this.args = args;
    }
}
