/*
 * Holds an int type code, whose only listed value is REMOVE_ANIM, and untyped arguments; both
 * fields stay public and mutable after construction.
 */
package com.alsania.domain.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class RoomVapSvgaRemoveEvent {

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface Type {
        int REMOVE_ANIM = 1;
    }

    public int type;
    public Object[] args;

    public RoomVapSvgaRemoveEvent(int type, Object... args) {
        this.type = type;
        this.args = args;
    }
}
