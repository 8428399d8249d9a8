package com.alsania.domain;

/**
 * A district of the region table T_Zone: id, name and its city's id.
 */
public class ZoneInfo {

    private int zoneId;
    private String zoneName;
    private int cityId;

    public ZoneInfo(int zoneId, String zoneName, int cityId) {
        this.zoneId = zoneId;
        this.zoneName = zoneName;
        this.cityId = cityId;
    }

    public int getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public int getCityId() {
        return cityId;
    }
}
