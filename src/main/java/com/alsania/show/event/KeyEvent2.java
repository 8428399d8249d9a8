/*
 * Holds an int code plus varargs values, both public and mutable.
 */
package com.alsania.show.event;

public class KeyEvent2 {
    public int code;
    public Object[] args;

    public KeyEvent2(int code, Object... args) {
        this.code = code;
        this.args = args;
    }
}
