package com.alsania.domain;

/**
 * A city of the region table T_City: name, sort number (its id) and its province's id.
 */
public class CityInfo {

    private String cityName;
    private int citySort;
    private int proId;

    public CityInfo(String cityName, int proId, int citySort) {
        this.cityName = cityName;
        this.citySort = citySort;
        this.proId = proId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCitySort() {
        return citySort;
    }

    public int getProId() {
        return proId;
    }
}
