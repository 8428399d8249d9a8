/*
 * Tags an event by a string name, read back through getTag, with either a single value or a
 * varargs array.
 */
package com.alsania.show.event;

public class NamedArgsEvent {
    private String name;
    private Object value;
    private Object[] args;

    public NamedArgsEvent(String name) {
        this.name = name;
    }

    public NamedArgsEvent(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    /**
     * A single non-array extra argument resolves to the (String, Object) constructor and lands in
     * value; two or more land in args.
     */
    public NamedArgsEvent(String name, Object... args) {
        this.name = name;
        this.args = args;
    }

    public String getTag() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public Object[] getArgs() {
        return args;
    }
}
