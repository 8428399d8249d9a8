/*
 * Carries an int code with varargs values in public fields.
 */
package com.alsania.show.event;

public class JobEvent {
    public int code;
    public Object[] args;

    public JobEvent(int code, Object... args) {
        this.code = code;
        this.args = args;
    }
}
