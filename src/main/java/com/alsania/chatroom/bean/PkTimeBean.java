/*
 * Pairs a PK duration's display text with its length in minutes.
 */
package com.alsania.chatroom.bean;

public class PkTimeBean {
    public String minutesStr;
    public int minutes;

    public PkTimeBean(String minutesStr, int minutes) {
        this.minutesStr = minutesStr;
        this.minutes = minutes;
    }
}
