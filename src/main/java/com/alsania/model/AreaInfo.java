package com.alsania.model;

/** An area the lists can be filtered by: id and name. */
public class AreaInfo {

    protected int areaId;
    protected String areaName;

    public int getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
