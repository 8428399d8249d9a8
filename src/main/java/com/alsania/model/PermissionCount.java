package com.alsania.model;

/** A privilege's allowance: type and number of uses (-1 unlimited). A vipinfo row. */
public class PermissionCount {

    private String type;
    private int num;

    public PermissionCount(String type, int num) {
        this.type = type;
        this.num = num;
    }

    public String getType() {
        return type;
    }

    public int getNum() {
        return num;
    }
}
