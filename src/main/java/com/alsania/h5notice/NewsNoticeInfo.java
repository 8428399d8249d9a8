/*
 * Serializable bean for one news notice: private fields with matching getters and setters, plus a
 * nested list of VersionDTO entries holding per-platform version bounds. H5NotificationDialog
 * reads only closeable, h5url and countDownTime when it shows a notice. Fields that are never set
 * keep Java defaults, 0, false or null. So a notice without a closeable value gets no close
 * control at all.
 */
package com.alsania.h5notice;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻实体类
 */
public class NewsNoticeInfo implements Serializable {

    /**
     * gender : 0
     * dateline : 0
     * visible : 0
     * relation : 4
     * type : 1
     * state : 0
     * sysdateline : 1586140859257
     * isOfficial : 0
     * needOppositeInfo : false
     * skipOffline : true
     * closeable : false
     * expire :
     * fserver : false
     * location : index
     * countDown : true 开关
     * countDownTime : 10 倒计时秒
     * version : [{"andvermin":"20.0","iosvermin":"20.0","andvermax":"30.0","iosvermax":"30.0"}]
     */

    private int gender;
    private int dateline;
    private int visible;
    private int relation;
    private int type;
    private int state;
    private int validTime;
    /**
     * A long, unlike dateline and expiretime, so values above Integer.MAX_VALUE (2147483647) fit.
     */
    private long sysdateline;
    private String bg;
    private int isOfficial;
    private String _seq;
    private boolean needOppositeInfo;
    private boolean skipOffline;
    /**
     * False hides both the close icon and the countdown in the dialog. True shows one of the two,
     * depending on countDownTime.
     */
    private boolean closeable;
    private int expire;
    private boolean fserver;
    private String location;
    /**
     * Loaded through getWebUrl, which yields "" for null or empty and otherwise appends the
     * activity parameter.
     */
    private String h5url;
    /**
     * The dialog does not read this switch; countDownTime alone decides whether a countdown runs.
     */
    private boolean countDown;//开关
    /**
     * Seconds before the close icon appears when closeable. For example, 10 shows 10s down to 1s,
     * one per second, and then the icon; 0 or a negative value shows the icon at once.
     */
    private int countDownTime;//倒計時间
    /**
     * Null until set. toString prints it through the list's own toString, and VersionDTO entries
     * appear in their default Object form, since VersionDTO defines no toString.
     */
    private List<VersionDTO> version;
    private int expiretime;
    private String ref;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getDateline() {
        return dateline;
    }

    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getSysdateline() {
        return sysdateline;
    }

    public void setSysdateline(long sysdateline) {
        this.sysdateline = sysdateline;
    }

    public int getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(int isOfficial) {
        this.isOfficial = isOfficial;
    }

    public String get_seq() {
        return _seq;
    }

    public void set_seq(String _seq) {
        this._seq = _seq;
    }

    public boolean isNeedOppositeInfo() {
        return needOppositeInfo;
    }

    public void setNeedOppositeInfo(boolean needOppositeInfo) {
        this.needOppositeInfo = needOppositeInfo;
    }

    public boolean isSkipOffline() {
        return skipOffline;
    }

    public void setSkipOffline(boolean skipOffline) {
        this.skipOffline = skipOffline;
    }

    /**
     * Read once, at show time. Changing it after the dialog appears does not affect that dialog.
     */
    public boolean isCloseable() {
        return closeable;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public boolean isFserver() {
        return fserver;
    }

    public void setFserver(boolean fserver) {
        this.fserver = fserver;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public boolean isCountDown() {
        return countDown;
    }

    public void setCountDown(boolean countDown) {
        this.countDown = countDown;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    public List<VersionDTO> getVersion() {
        return version;
    }

    public void setVersion(List<VersionDTO> version) {
        this.version = version;
    }

    public int getValidTime() {
        return validTime;
    }

    public void setValidTime(int validTime) {
        this.validTime = validTime;
    }

    public int getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(int expiretime) {
        this.expiretime = expiretime;
    }


    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    /**
     * Leaves out bg and ref, so the log output of two notices can match while those fields differ.
     */
    @Override
    public String toString() {
        return "NewsNoticeInfo{" +
                "gender=" + gender +
                ", dateline=" + dateline +
                ", visible=" + visible +
                ", relation=" + relation +
                ", type=" + type +
                ", state=" + state +
                ", sysdateline=" + sysdateline +
                ", isOfficial=" + isOfficial +
                ", _seq='" + _seq + '\'' +
                ", needOppositeInfo=" + needOppositeInfo +
                ", skipOffline=" + skipOffline +
                ", closeable=" + closeable +
                ", expire=" + expire +
                ", expiretime=" + expiretime +
                ", fserver=" + fserver +
                ", validTime=" + validTime +
                ", location='" + location + '\'' +
                ", h5url='" + h5url + '\'' +
                ", countDown=" + countDown +
                ", countDownTime=" + countDownTime +
                ", version=" + version +
                '}';
    }

    /**
     * Serializable as well, so a notice whose version list holds entries can be serialized without
     * a NotSerializableException.
     */
    public static class VersionDTO implements Serializable {
        /**
         * andvermin : 20.0
         * iosvermin : 20.0
         * andvermax : 30.0
         * iosvermax : 30.0
         */

        private String andvermin;
        /**
         * Bounds are kept as text, exactly as set; nothing in this class parses or compares them.
         */
        private String andvermax;
        private String iosvermin;
        private String iosvermax;

        public String getAndvermin() {
            return andvermin;
        }

        public void setAndvermin(String andvermin) {
            this.andvermin = andvermin;
        }

        public String getAndvermax() {
            return andvermax;
        }

        public void setAndvermax(String andvermax) {
            this.andvermax = andvermax;
        }

        public String getIosvermin() {
            return iosvermin;
        }

        public void setIosvermin(String iosvermin) {
            this.iosvermin = iosvermin;
        }

        public String getIosvermax() {
            return iosvermax;
        }

        public void setIosvermax(String iosvermax) {
            this.iosvermax = iosvermax;
        }

    }
}
