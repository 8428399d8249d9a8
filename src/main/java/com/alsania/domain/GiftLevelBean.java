/*
 * Holds a list of gift level entries, each with a series, level name, unlock flags, progress
 * messages and a remaining count. Entries compare equal by gift id alone.
 */
package com.alsania.domain;

import java.util.List;
import java.util.Objects;

public class GiftLevelBean {
    public List<ResultListDTO> resultList;

    /**
     * equals and hashCode both use giftid only. Two entries with the same gift id but different
     * unlock state therefore count as duplicates in a HashSet and as equal in List.contains. The
     * two methods must change together.
     */
    public static class ResultListDTO {
        public int series;
        public String seriesName;
        public int giftid;
        public String levelName;
        public int globalUnlockLimit;
        public boolean privateUnlocked;
        public boolean globalUnlocked;
        public boolean unlocked;
        public String upgradeProgressMsg;
        public String globalUpgradeProgressMsg;
        public int remain;

        /**
         * The text leaves out remain, so two entries that differ only there print the same.
         */
        @Override
        public String toString() {
            return "ResultListDTO{" +
                    "series=" + series +
                    ", seriesName='" + seriesName + '\'' +
                    ", giftid=" + giftid +
                    ", levelName='" + levelName + '\'' +
                    ", globalUnlockLimit=" + globalUnlockLimit +
                    ", privateUnlocked=" + privateUnlocked +
                    ", globalUnlocked=" + globalUnlocked +
                    ", unlocked=" + unlocked +
                    ", upgradeProgressMsg='" + upgradeProgressMsg + '\'' +
                    ", globalUpgradeProgressMsg='" + globalUpgradeProgressMsg + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ResultListDTO that = (ResultListDTO) o;
            return giftid == that.giftid;
        }

        @Override
        public int hashCode() {
            return Objects.hash(giftid);
        }
    }
}
