/*
 * Plain holder for one assembly record. Each field is written by its setter and read back
 * unchanged by its getter, and nothing is computed or checked.
 */
package com.alsania.domain.army;

import java.util.List;

/**
 * One assembly record of an army: the anchor, score, capacity, higher capacities, time and whether it succeeded (the server's status).
 */
public class ArmyMassModel {

    private String anchorIcon;
    private String anchorName;
    /**
     * The setter and getter share the caller's list, so edits to it after setHigherCapacity show
     * through. The field is null until set.
     */
    private List<String> higherCapacity;
    private int armyScore;
    /**
     * A long, like dateline, while armyScore is an int, so capacity can exceed 2147483647.
     */
    private long capacity;
    private long dateline;
    /**
     * The status is kept as the server's int rather than a boolean, so callers compare the value
     * themselves.
     */
    private int success;

    public String getAnchorIcon() {
        return anchorIcon;
    }

    public void setAnchorIcon(String anchorIcon) {
        this.anchorIcon = anchorIcon;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public List<String> getHigherCapacity() {
        return higherCapacity;
    }

    public void setHigherCapacity(List<String> higherCapacity) {
        this.higherCapacity = higherCapacity;
    }

    public int getArmyScore() {
        return armyScore;
    }

    public void setArmyScore(int armyScore) {
        this.armyScore = armyScore;
    }

    public long getCapacity() {
        return capacity;
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
