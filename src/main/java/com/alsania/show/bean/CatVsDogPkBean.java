/*
 * Holds cat-versus-dog PK data as a sub-type code plus a nested grade record of ints and two URL
 * strings. Nothing here parses or computes anything: each value is stored exactly as set. Ints
 * default to 0, and the nested record and strings default to null until assigned. The nested type
 * is static, so it can be created on its own and attached with setPkGradeInfo.
 */
package com.alsania.show.bean;

public class CatVsDogPkBean {

    /**
     * Null until setPkGradeInfo runs; the getter returns this same object, so edits made through
     * it change this bean.
     */
    private PkGradeInfoBean pkGradeInfo;
    /**
     * Plain int with no range check; any value is accepted.
     */
    private int subType;

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public PkGradeInfoBean getPkGradeInfo() {
        return pkGradeInfo;
    }

    public void setPkGradeInfo(PkGradeInfoBean pkGradeInfo) {
        this.pkGradeInfo = pkGradeInfo;
    }

    /**
     * Grade, power and ranking figures for one room, kept as a flat record whose fields are
     * independent of one another.
     */
    public static class PkGradeInfoBean {

        /**
         * An int here, whereas FansClosenessBean keeps targetRoomId as a long.
         */
        private int roomId;
        private int grade;
        private int gradePower;
        private String gradeUrl;
        private int nextGrade;
        private int nextGradePower;
        private String nextGradeUrl;
        /**
         * Stored as given and not recomputed from power and nextGradePower, so the values can
         * disagree if only one of them is updated.
         */
        private int nextPowerGap;
        private int playTimes;
        /**
         * A separate counter from playTimes; nothing requires holdWinTimes to stay at or below
         * playTimes.
         */
        private int holdWinTimes;
        /**
         * The daily values sit beside the totals (dailyRank beside totalRank, dailyHigherPower
         * beside higherPower) and are set independently; nothing here resets them.
         */
        private int dailyPower;
        private int higherPower;
        private int lowerPower;
        private int dailyHigherPower;
        private int dailyLowerPower;
        private int totalRank;
        private int dailyRank;
        private int power;
        private int winPower;
        private int losePower;
        /**
         * Stored as given; the bean does not compare playTimes against this limit.
         */
        private int playTimeLimit;

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public int getPower() {
            return power;
        }

        /**
         * Setting power does not touch winPower or losePower; each is its own field.
         */
        public void setPower(int power) {
            this.power = power;
        }

        public int getNextPowerGap() {
            return nextPowerGap;
        }

        public void setNextPowerGap(int nextPowerGap) {
            this.nextPowerGap = nextPowerGap;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public int getGradePower() {
            return gradePower;
        }

        public void setGradePower(int gradePower) {
            this.gradePower = gradePower;
        }

        public String getGradeUrl() {
            return gradeUrl;
        }

        public void setGradeUrl(String gradeUrl) {
            this.gradeUrl = gradeUrl;
        }

        public int getNextGrade() {
            return nextGrade;
        }

        public void setNextGrade(int nextGrade) {
            this.nextGrade = nextGrade;
        }

        public int getNextGradePower() {
            return nextGradePower;
        }

        public void setNextGradePower(int nextGradePower) {
            this.nextGradePower = nextGradePower;
        }

        public String getNextGradeUrl() {
            return nextGradeUrl;
        }

        public void setNextGradeUrl(String nextGradeUrl) {
            this.nextGradeUrl = nextGradeUrl;
        }

        public int getPlayTimes() {
            return playTimes;
        }

        public void setPlayTimes(int playTimes) {
            this.playTimes = playTimes;
        }

        public int getHoldWinTimes() {
            return holdWinTimes;
        }

        public void setHoldWinTimes(int holdWinTimes) {
            this.holdWinTimes = holdWinTimes;
        }

        public int getDailyPower() {
            return dailyPower;
        }

        public void setDailyPower(int dailyPower) {
            this.dailyPower = dailyPower;
        }

        public int getHigherPower() {
            return higherPower;
        }

        public void setHigherPower(int higherPower) {
            this.higherPower = higherPower;
        }

        public int getLowerPower() {
            return lowerPower;
        }

        public void setLowerPower(int lowerPower) {
            this.lowerPower = lowerPower;
        }

        public int getDailyHigherPower() {
            return dailyHigherPower;
        }

        public void setDailyHigherPower(int dailyHigherPower) {
            this.dailyHigherPower = dailyHigherPower;
        }

        public int getDailyLowerPower() {
            return dailyLowerPower;
        }

        public void setDailyLowerPower(int dailyLowerPower) {
            this.dailyLowerPower = dailyLowerPower;
        }

        public int getTotalRank() {
            return totalRank;
        }

        public void setTotalRank(int totalRank) {
            this.totalRank = totalRank;
        }

        public int getDailyRank() {
            return dailyRank;
        }

        public void setDailyRank(int dailyRank) {
            this.dailyRank = dailyRank;
        }

        public int getWinPower() {
            return winPower;
        }

        public void setWinPower(int winPower) {
            this.winPower = winPower;
        }

        public int getLosePower() {
            return losePower;
        }

        public void setLosePower(int losePower) {
            this.losePower = losePower;
        }

        public int getPlayTimeLimit() {
            return playTimeLimit;
        }

        public void setPlayTimeLimit(int playTimeLimit) {
            this.playTimeLimit = playTimeLimit;
        }
    }
}
