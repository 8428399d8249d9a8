/*
 * Pairs one of seven PK Type tags with optional varargs values. The tag-only constructor leaves
 * args null, so subscribers must null-check getArgs before indexing it.
 */
package com.alsania.show.event;

public class PKLaunchingEvent {

    private Type type;
    private Object[] args;

    public PKLaunchingEvent(Type type) {
        this.type = type;
    }

    public PKLaunchingEvent(Type type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public Type getType() {
        return type;
    }

    public Object[] getArgs() {
        return args;
    }

    public enum Type {
        UPDATE_PK_STATUS,
        UPDATE_INVITE_RECORD,
        PK_MATCH_CANCEL,
        PK_STATUS_MATCHING,
        PK_MATCH_FAILED,
        PK_SHOW_MATCH_TAB,
        //游戏PK
        UPDATE_GAME_PK_STATUS,
    }
}
