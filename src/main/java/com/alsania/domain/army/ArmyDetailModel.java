/*
 * Holds the detail of one army: id, name, level, icon, announcement, income and score figures,
 * leader name, several int flags, and two nested objects of type ArmyExploitModel and
 * ArmyLevelModel. Every member is an accessor that stores or returns the value as given; nothing
 * is computed or validated. Primitive fields start at 0 and reference fields at null until a
 * setter runs.
 */
package com.alsania.domain.army;

import com.alsania.domain.ArmyExploitModel;
import com.alsania.domain.ArmyLevelModel;

public class ArmyDetailModel {
    private int aid;
    private String name;
    private int level;
    private String icon;
    private String announcement;
    /**
     * armyIncome, armyScore and power are long, unlike the int id and level fields, so they hold
     * values beyond Integer.MAX_VALUE.
     */
    private long armyIncome;
    private long armyScore;
    private String leaderName;
    /**
     * A boxed Double rather than a double, so it is null until set. Assigning getIncomeRatio() to
     * a double unboxes it and throws NullPointerException when it is unset.
     */
    private Double incomeRatio;
    private long power;
    /**
     * joined, like self, creatingFlag, createAuth and isAnchor, is an int, not a boolean. Any int
     * passes through the setter unchanged.
     */
    private int joined;
    private String incomeDescription;
    /**
     * creditLevel is an int kept apart from level, with no range enforced.
     */
    private int creditLevel;

    /**
     * The explicit null matches the default. Both nested models stay null until their setters run,
     * so callers must check before reading through them.
     */
    private ArmyExploitModel armyExploitModel = null;
    private ArmyLevelModel armyLevelModel = null;
    private int self;
    private int creatingFlag;
    private int createAuth;
    private String assembleDescription;
    private int isAnchor;
    /**
     * levelIcon is a string stored as given, separate from the int level. Nothing here keeps the
     * two in step.
     */
    private String levelIcon;
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public int getJoined() {
        return joined;
    }

    public void setJoined(int joined) {
        this.joined = joined;
    }

    public int getCreateAuth() {
        return createAuth;
    }

    public void setCreateAuth(int createAuth) {
        this.createAuth = createAuth;
    }

    public int getSelf() {
        return self;
    }

    public void setSelf(int self) {
        this.self = self;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public long getArmyIncome() {
        return armyIncome;
    }

    public void setArmyIncome(long armyIncome) {
        this.armyIncome = armyIncome;
    }

    public Double getIncomeRatio() {
        return incomeRatio;
    }

    public void setIncomeRatio(Double incomeRatio) {
        this.incomeRatio = incomeRatio;
    }

    public long getPower() {
        return power;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public long getArmyScore() {
        return armyScore;
    }

    public void setArmyScore(long armyScore) {
        this.armyScore = armyScore;
    }

    public ArmyExploitModel getArmyExploitModel() {
        return armyExploitModel;
    }

    public void setArmyExploitModel(ArmyExploitModel armyExploitModel) {
        this.armyExploitModel = armyExploitModel;
    }

    public String getIncomeDescription() {
        return incomeDescription;
    }

    public void setIncomeDescription(String incomeDescription) {
        this.incomeDescription = incomeDescription;
    }

    public String getAssembleDescription() {
        return assembleDescription;
    }

    public void setAssembleDescription(String assembleDescription) {
        this.assembleDescription = assembleDescription;
    }

    public int getCreditLevel() {
        return creditLevel;
    }

    public void setCreditLevel(int creditLevel) {
        this.creditLevel = creditLevel;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public int getCreatingFlag() {
        return creatingFlag;
    }

    public void setCreatingFlag(int creatingFlag) {
        this.creatingFlag = creatingFlag;
    }

    public int getIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(int isAnchor) {
        this.isAnchor = isAnchor;
    }

    public ArmyLevelModel getArmyLevelModel() {
        return armyLevelModel;
    }

    public void setArmyLevelModel(ArmyLevelModel armyLevelModel) {
        this.armyLevelModel = armyLevelModel;
    }
}
