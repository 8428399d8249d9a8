/*
 * Holds an int type code and untyped arguments; the nested Type annotation groups the codes
 * PLAY_VAP and REMOVE_VAP for source-level checks only.
 */
package com.alsania.domain.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class RoomVapEvent {
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface Type {
        int PLAY_VAP = 0;
        int REMOVE_VAP = 1;
    }
    public int type;
    public Object[] args;

    public RoomVapEvent(int type, Object... args) {
        this.type = type;
        this.args = args;
    }
}
