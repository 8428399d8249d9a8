package com.alsania.domain;

/**
 * One background medium of a room (Gson names): its name and whether it is in use (1).
 */
public class MediaBean {

    private String name;
    private int used;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    /** The play url of this medium, which the switch panel hands on when it is picked. */
    private String appUrl;

    public String getAppUrl() {
        return appUrl;
    }
}
