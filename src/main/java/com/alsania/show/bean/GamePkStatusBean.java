/*
 * Holds a list of activity PK tab strings and two named string constants; the list is null until
 * set.
 */
package com.alsania.show.bean;

import java.util.List;

public class GamePkStatusBean {

    public static final String CHUN_HUANG = "VideoPk";
    public static final String CAT_VS_DOG = "CatPk";

    private List<String> activityPkTabData;


    public List<String> getActivityPkTabData() {
        return activityPkTabData;
    }

    public void setActivityPkTabData(List<String> activityPkTabData) {
        this.activityPkTabData = activityPkTabData;
    }
}
