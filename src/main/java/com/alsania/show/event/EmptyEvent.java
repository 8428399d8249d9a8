/*
 * Posting an instance is the whole signal, so subscribers match on the class alone.
 */
package com.alsania.show.event;

/**
 * 空事件，不携带数据
 */
public class EmptyEvent {
    public EmptyEvent() {
    }
}
