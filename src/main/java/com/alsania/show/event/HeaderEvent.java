/*
 * Carries an int code and varargs values; subscribers switch on code.
 */
package com.alsania.show.event;

public class HeaderEvent {
    public int code;
    public Object[] args;

    public HeaderEvent(int code, Object... args) {
        this.code = code;
        this.args = args;
    }
}
