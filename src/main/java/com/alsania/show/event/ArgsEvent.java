/*
 * Wraps a caller's varargs values in one public array, with no tag.
 */
package com.alsania.show.event;

public class ArgsEvent {
    public Object[] args;

    public ArgsEvent(Object... args) {
        this.args = args;
    }
}
