/*
 * Carries a single int type, fixed at construction and read through getType.
 */
package com.alsania.show.event;

public class IntTypeEvent {
    private int type = 0;


    public IntTypeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

}
