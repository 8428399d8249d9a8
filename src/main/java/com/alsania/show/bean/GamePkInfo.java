/*
 * Holds a PK power record and a sub-type code, with toString methods that render both as text. The
 * nested record is static, so it exists independently of an outer instance.
 */
package com.alsania.show.bean;

public class GamePkInfo {

    /**
     * Null until setPkPowerInfo is called.
     */
    private PkPowerInfoBean pkPowerInfo;
    private int subType;

    public PkPowerInfoBean getPkPowerInfo() {
        return pkPowerInfo;
    }

    public void setPkPowerInfo(PkPowerInfoBean pkPowerInfo) {
        this.pkPowerInfo = pkPowerInfo;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    @Override
    public String toString() {
        // Concatenation calls PkPowerInfoBean.toString for the nested record and prints null when
        // none is set, for example GamePkInfo{pkPowerInfo=null, subType=2}.
        return "GamePkInfo{" +
                "pkPowerInfo=" + pkPowerInfo +
                ", subType=" + subType +
                '}';
    }

    public static class PkPowerInfoBean {

        private int pkGrade;
        private int pkPower;
        private int winTimes;
        private String pkGradeImage;
        private int playTimes;
        /**
         * totalTimes and sumWinTimes are stored apart from playTimes and winTimes; nothing
         * computes one from the other.
         */
        private int totalTimes;
        private int sumWinTimes;

        public int getPkGrade() {
            return pkGrade;
        }

        public void setPkGrade(int pkGrade) {
            this.pkGrade = pkGrade;
        }

        public int getPkPower() {
            return pkPower;
        }

        public void setPkPower(int pkPower) {
            this.pkPower = pkPower;
        }

        public int getWinTimes() {
            return winTimes;
        }

        public void setWinTimes(int winTimes) {
            this.winTimes = winTimes;
        }

        public String getPkGradeImage() {
            return pkGradeImage;
        }

        public void setPkGradeImage(String pkGradeImage) {
            this.pkGradeImage = pkGradeImage;
        }

        public int getPlayTimes() {
            return playTimes;
        }

        public void setPlayTimes(int playTimes) {
            this.playTimes = playTimes;
        }

        public int getTotalTimes() {
            return totalTimes;
        }

        public void setTotalTimes(int totalTimes) {
            this.totalTimes = totalTimes;
        }

        public int getSumWinTimes() {
            return sumWinTimes;
        }

        public void setSumWinTimes(int sumWinTimes) {
            this.sumWinTimes = sumWinTimes;
        }

        @Override
        public String toString() {
            // Only pkGradeImage is wrapped in single quotes, so a null image prints as 'null' and
            // an empty one as ''. Output looks like PkPowerInfoBean{pkGrade=3, pkPower=120,
            // winTimes=5, pkGradeImage='a.png', ...}.
            return "PkPowerInfoBean{" +
                    "pkGrade=" + pkGrade +
                    ", pkPower=" + pkPower +
                    ", winTimes=" + winTimes +
                    ", pkGradeImage='" + pkGradeImage + '\'' +
                    ", playTimes=" + playTimes +
                    ", totalTimes=" + totalTimes +
                    ", sumWinTimes=" + sumWinTimes +
                    '}';
        }
    }
}
