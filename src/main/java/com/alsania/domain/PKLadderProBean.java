package com.alsania.domain;

import org.json.JSONObject;

public class PKLadderProBean {

    private long propDurationTime;

    public long getPropDurationTime() {
        return propDurationTime;
    }

    public void setPropDurationTime(long propDurationTime) {
        this.propDurationTime = propDurationTime;
    }

    public long getUser() {
        return user;
    }

    public void setUser(long user) {
        this.user = user;
    }

    private long user;
    private int propNum;
    private Long propRemainingTime;
    private int propId;
    private String propName;
    private String propIcon;
    private String propEffect;
    private int status;

    public static PKLadderProBean jsonToBean(JSONObject json) {
        PKLadderProBean entity = new PKLadderProBean();
        entity.setPropRemainingTime(json.optLong("propRemainingTime"));
        entity.setPropDurationTime(json.optLong("propDurationTime"));
        entity.setPropIcon(json.optString("propIcon"));
        entity.setPropName(json.optString("propName"));
        entity.setPropEffect(json.optString("propEffect"));
        entity.setStatus(json.optInt("status"));
        entity.setPropId(json.optInt("propId"));
        entity.setPropNum(json.optInt("propNum"));
        entity.setUser(json.optLong("user"));
        return entity;
    }

    public int getPropNum() {
        return propNum;
    }

    public void setPropNum(int propNum) {
        this.propNum = propNum;
    }

    public Long getPropRemainingTime() {
        return propRemainingTime;
    }

    public void setPropRemainingTime(Long propRemainingTime) {
        this.propRemainingTime = propRemainingTime;
    }

    public int getPropId() {
        return propId;
    }

    public void setPropId(int propId) {
        this.propId = propId;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getPropIcon() {
        return propIcon;
    }

    public void setPropIcon(String propIcon) {
        this.propIcon = propIcon;
    }

    public String getPropEffect() {
        return propEffect;
    }

    public void setPropEffect(String propEffect) {
        this.propEffect = propEffect;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
