/*
 * Holds one area name, one area id and one AreaInfo list in static fields, so all code in the
 * process reads and replaces the same values through plain getters and setters, without locking
 * and without copying the list.
 */
package com.alsania.ui;

import com.alsania.domain.AreaInfo;

import java.util.List;

public class AreaCache {
    private static String areaName;
    private static int areaId;
    private static List<AreaInfo> areas;

    public static String getAreaName() {
        return areaName;
    }

    public static void setAreaName(String areaName) {
        AreaCache.areaName = areaName;
    }

    public static int getAreaId() {
        return areaId;
    }

    public static void setAreaId(int areaId) {
        AreaCache.areaId = areaId;
    }

    public static List<AreaInfo> getAreas() {
        return areas;
    }

    public static void setAreas(List<AreaInfo> areas) {
        AreaCache.areas = areas;
    }
}
