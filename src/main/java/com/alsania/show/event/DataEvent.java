package com.alsania.show.event;

public class DataEvent {
    public int code;
    public Object[] args;
    /** The same array as args, under the name some subscribers read. */
    public Object[] data;

    /**
     * The args array is stored without copying.
     */
    public DataEvent(int code, Object... args) {
        this.code = code;
        this.args = args;
        this.data = args;
    }
}
