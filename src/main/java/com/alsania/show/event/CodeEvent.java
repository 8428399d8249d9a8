package com.alsania.show.event;

public class CodeEvent {
    public int code;
    public Object[] args;
    /** The same array as args, under the name some subscribers read. */
    public Object[] data;

    /**
     * With no extra arguments, args is an empty array, not null.
     */
    public CodeEvent(int code, Object... args) {
        this.code = code;
        this.args = args;
        this.data = args;
    }
}
