/*
 * Serializable bean for one area, holding a numeric code, a display name and sort letters; area
 * and areaName are public, so callers can set them without the setters.
 */
package com.alsania.domain;

import java.io.Serializable;

/**
 * 国家的对象。
 */
public class CountryAreaInfo implements Serializable {
    private String sortLetters;
    public int area;
    public String areaName;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }
}
