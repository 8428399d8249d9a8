/*
 * A plain mutable holder for the current and next level's number, icon and limit, set and read
 * through paired accessors. It is not serializable and parses nothing itself.
 */
package com.alsania.domain;

/**
 * An army's level, its icon and limit, and the next level's.
 */
public class ArmyLevelModel {

    /**
     * The ints start at 0 and the icon strings at null, and stay so until their setters run.
     */
    private int level;
    private String levelIcon;
    private int levelLimit;
    private int nextLevel;
    private String nextLevelIcon;
    private int nextLevelLimit;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public int getLevelLimit() {
        return levelLimit;
    }

    public void setLevelLimit(int levelLimit) {
        this.levelLimit = levelLimit;
    }

    public int getNextLevel() {
        return nextLevel;
    }

    public void setNextLevel(int nextLevel) {
        this.nextLevel = nextLevel;
    }

    public String getNextLevelIcon() {
        return nextLevelIcon;
    }

    public void setNextLevelIcon(String nextLevelIcon) {
        this.nextLevelIcon = nextLevelIcon;
    }

    public int getNextLevelLimit() {
        return nextLevelLimit;
    }

    public void setNextLevelLimit(int nextLevelLimit) {
        this.nextLevelLimit = nextLevelLimit;
    }
}
