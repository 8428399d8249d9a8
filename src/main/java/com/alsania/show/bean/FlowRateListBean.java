/*
 * Describes one option with a level, duration, score increase and required balance, plus a
 * selection flag.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class FlowRateListBean implements Serializable {

    private int level;
    private int durationInMinutes;
    private int scoreIncrease;
    private int trafficBalanceRequired;

    // 时长（小时）
    private double durationHour;

    /**
     * The field is named isSelect, but the accessors are isSelect and setSelect, so the bean
     * property is select.
     */
    private boolean isSelect;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getDurationInMinutes() {
        return durationInMinutes;
    }

    public void setDurationInMinutes(int durationInMinutes) {
        this.durationInMinutes = durationInMinutes;
    }

    public int getScoreIncrease() {
        return scoreIncrease;
    }

    public void setScoreIncrease(int scoreIncrease) {
        this.scoreIncrease = scoreIncrease;
    }

    public int getTrafficBalanceRequired() {
        return trafficBalanceRequired;
    }

    /**
     * An int, while the balances in FlowRateBean and FansClosenessBean are long.
     */
    public void setTrafficBalanceRequired(int trafficBalanceRequired) {
        this.trafficBalanceRequired = trafficBalanceRequired;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public double getDurationHour() {
        return durationHour;
    }

    /**
     * Stored independently of durationInMinutes; the filler must keep the two consistent, for
     * example 90 minutes as 1.5.
     */
    public void setDurationHour(double durationHour) {
        this.durationHour = durationHour;
    }
}
