package com.alsania.show.event;

public class DataEvent {
    public int code;
    public Object[] args;

    /**
     * The args array is stored without copying.
     */
    public DataEvent(int code, Object... args) {
        this.code = code;
        this.args = args;
    }
}
