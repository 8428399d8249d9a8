/*
 * Snapshot of the current state of one PK round, parsed by jsonToData from the nested "ddzData"
 * object of a server JSON and then read through getters. Only that nested lookup can fail. Every
 * field inside it is read with opt*, so a missing key becomes 0 or an empty string. Callers must
 * handle a null result, which marks a payload without a usable "ddzData" object.
 */
package com.alsania.domain.pk;

import org.json.JSONObject;

public class PKFKStatusInfo {
    private int pkId;// 这一场 pk 的 id
    private int status;// -----1:pk 数据已经返回,2:非 pk 的整个流程,3:抢地主阶段,4:明牌加倍阶段,5:农民是否出手阶段,6:pk 展示时间 7插队动画计时 8 结算阶段 (我的赢率) 9(小场次幸运榜)
    private int pkShowTimeLength;// pk 的总展示时间
    private int farmLand;//是否 使用了农田 0 未使用 1 使用了
    private int countDown;// 是否有最后计时
    private int affectedRole;// 1 是地主 2 是农民
    private int firstUid;// 1 是地主 2 是农民对应的 uid
    private String firstAvatar;
    private String firstNickname;
    private int coinAmount;// 1 是地主 2 是农民对应的麦币数
    private String gradeUrl;
    private String phaseName;//PK阶段的名字
    private int pkRestTime;//PK剩余时间
    private String multipleUrl;//本场PK进入的当前倍数图标

    /**
     * Returns a filled instance, or null when object is null or "ddzData" is absent or not a JSON
     * object. For {"ddzData":{"pkId":12}} it returns pkId 12, with every other int 0 and every
     * string empty.
     */
    public static PKFKStatusInfo jsonToData(JSONObject object) {
        try{
            // getJSONObject throws JSONException when the key is missing or holds another type,
            // and the catch below turns that into a null result.
            JSONObject dddData = object.getJSONObject("ddzData");
            PKFKStatusInfo pkfkInfo = new PKFKStatusInfo();
            pkfkInfo.setPkId(dddData.optInt("pkId"));
            pkfkInfo.setPkShowTimeLength(dddData.optInt("pkShowTimeLength"));
            // The parser does not check the range of status, so any integer the server sends is
            // stored as given; the same holds for farmLand and affectedRole.
            pkfkInfo.setStatus(dddData.optInt("status"));
            pkfkInfo.setCountDown(dddData.optInt("countDown"));
            pkfkInfo.setAffectedRole(dddData.optInt("affectedRole"));
            pkfkInfo.setFirstUid(dddData.optInt("firstUid"));
            pkfkInfo.setFirstAvatar(dddData.optString("firstAvatar"));
            pkfkInfo.setFirstNickname(dddData.optString("firstNickname"));
            pkfkInfo.setCoinAmount(dddData.optInt("coinAmount"));
            pkfkInfo.setGradeUrl(dddData.optString("gradeUrl"));
            pkfkInfo.setFarmLand(dddData.optInt("farmLand"));
            // pkRestTime and pkShowTimeLength are stored as received; nothing here counts them
            // down, so a kept instance holds its parse-time values.
            pkfkInfo.setPkRestTime(dddData.optInt("pkRestTime"));
            pkfkInfo.setPhaseName(dddData.optString("phaseName"));
            pkfkInfo.setMultipleUrl(dddData.optString("multipleUrl"));
            return pkfkInfo;
        }
        catch (Exception e)
        {
        }
        // Reached only when the try block throws; the exception is discarded, so the cause is not
        // logged anywhere.
        return null;
    }

    public String getMultipleUrl() {
        return multipleUrl;
    }

    public void setMultipleUrl(String multipleUrl) {
        this.multipleUrl = multipleUrl;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public void setPhaseName(String phaseName) {
        this.phaseName = phaseName;
    }

    public int getPkRestTime() {
        return pkRestTime;
    }

    public void setPkRestTime(int pkRestTime) {
        this.pkRestTime = pkRestTime;
    }

    public String getGradeUrl() {
        return gradeUrl;
    }

    public void setGradeUrl(String gradeUrl) {
        this.gradeUrl = gradeUrl;
    }

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPkShowTimeLength() {
        return pkShowTimeLength;
    }

    public void setPkShowTimeLength(int pkShowTimeLength) {
        this.pkShowTimeLength = pkShowTimeLength;
    }

    public int getFarmLand() {
        return farmLand;
    }

    public void setFarmLand(int farmLand) {
        this.farmLand = farmLand;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public int getAffectedRole() {
        return affectedRole;
    }

    public void setAffectedRole(int affectedRole) {
        this.affectedRole = affectedRole;
    }

    public int getFirstUid() {
        return firstUid;
    }

    public void setFirstUid(int firstUid) {
        this.firstUid = firstUid;
    }

    public String getFirstAvatar() {
        return firstAvatar;
    }

    public void setFirstAvatar(String firstAvatar) {
        this.firstAvatar = firstAvatar;
    }

    public String getFirstNickname() {
        return firstNickname;
    }

    public void setFirstNickname(String firstNickname) {
        this.firstNickname = firstNickname;
    }

    public int getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(int coinAmount) {
        this.coinAmount = coinAmount;
    }
}
