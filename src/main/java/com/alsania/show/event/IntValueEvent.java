/*
 * Carries a single int in a public, mutable value field.
 */
package com.alsania.show.event;

public class IntValueEvent {
    public int value;

    public IntValueEvent(int value) {
        this.value = value;
    }

}
