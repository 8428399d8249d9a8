package com.alsania.domain.army;

/**
 * A request to join an army as the server lists it (Gson names): the applicant, its badges, notes and the request's status.
 */
public class ArmyVerifyMessageModel {

    private int vid;
    private int uid;
    private String name;
    private String icon;
    private String wealthLevel;
    private String medal;
    private String car;
    private String validateNotes;
    private int status;

    public int getVid() {
        return vid;
    }

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getWealthLevel() {
        return wealthLevel;
    }

    public String getMedal() {
        return medal;
    }

    public String getCar() {
        return car;
    }

    public String getValidateNotes() {
        return validateNotes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
