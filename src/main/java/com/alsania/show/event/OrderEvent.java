/*
 * Carries an int code and varargs values for subscribers to read.
 */
package com.alsania.show.event;

public class OrderEvent {
    public int code;
    public Object[] args;

    public OrderEvent(int code, Object... args) {
        this.code = code;
        this.args = args;
    }
}
