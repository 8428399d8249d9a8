package com.alsania.model;

/**
 * A used-quota count: user auid's uses of privilege type toward user buid, and whether it was
 * synced with the server (syntype "0") or counted locally since ("1"). A vipnuminfo row.
 */
public class NotifyChange {

    private String auid;
    private String buid;
    private String type;
    private int num;
    private String syntype;

    public NotifyChange(String auid, String buid, String type, int num, String syntype) {
        this.auid = auid;
        this.buid = buid;
        this.type = type;
        this.num = num;
        this.syntype = syntype;
    }

    public String getAuid() {
        return auid;
    }

    public String getBuid() {
        return buid;
    }

    /** The other user of the count (buid). */
    public String getFuid() {
        return buid;
    }

    public String getType() {
        return type;
    }

    public int getNum() {
        return num;
    }

    public String getSyntype() {
        return syntype;
    }
}
