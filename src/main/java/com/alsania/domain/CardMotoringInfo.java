/*
 * Plain serializable bean holding two ids, a price, a name, a description, two image URLs, a
 * duration, a remaining amount and a status. Every accessor reads or writes its field directly
 * with no checks. Until set, the int fields hold 0 and the string fields hold null.
 */
package com.alsania.domain;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM computes one from the class
 * shape; adding, removing or retyping a field changes it, and instances serialized before the
 * change can then no longer be read.
 */
public class CardMotoringInfo implements Serializable{
    private int renew_pid;
    private int admin_pid;
    private int price;
    private String name;
    private String motoringUrl;
    private int duration;
    private String descr;
    private int remain;
    private String smallUrl;
    private int status;

    public int getRenew_pid() {
        return renew_pid;
    }

    public void setRenew_pid(int renew_pid) {
        this.renew_pid = renew_pid;
    }

    public int getAdmin_pid() {
        return admin_pid;
    }

    public void setAdmin_pid(int admin_pid) {
        this.admin_pid = admin_pid;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMotoringUrl() {
        return motoringUrl;
    }

    public void setMotoringUrl(String motoringUrl) {
        this.motoringUrl = motoringUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
