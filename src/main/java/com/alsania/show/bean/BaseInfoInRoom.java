/*
 * Holds the state returned on entering a room and builds it from a JSON string in jsonToBean. That
 * state covers user identity, rank and role flags, the room notice and member count, flying-screen
 * limits, timer intervals and an optional anchor list. The parser reads each key with org.json
 * optX calls and passes every value through the setters, so parsed values go through the same
 * checks a caller's would, including the range check in setRelation. Army name and level can only
 * be set by that parser, because their setters are private. microActionState is not read from JSON
 * and stays 0 until a caller sets it.
 */
package com.alsania.show.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进入房间后获取的基本信息
 */
public class BaseInfoInRoom {
    /**
     * Inclusive bounds enforced by setRelation; values outside 0..3 are dropped, not clamped.
     */
    private static final int RELATION_MIN_VALUE = 0;
    private static final int RELATION_MAX_VALUE = 3;

    private int kick;
    private String msg;
    private int uid;
    private String avatar;
    private int level;
    private String member_num;//房间内成员数
    private String nickname;
    private int noble;
    private String notice;
    private int rank;
    private int role;
    private String fly_screen_alertmessage;//飞屏提示
    private int fly_screen_limit_count;//飞屏消息字数限制
    private int vehicle;
    private int silent;
    private int wand;
    private int money;
    private int shall_notif_interval;
    private int shall_heartbeat_interval;
    private String html_url;
    private int relation;
    private String anonymousName;
    private int isanonymous;
    private String armyName;
    private int armyLevel;
    /**
     * Read with optLong, so values beyond int range are kept; a missing key gives 0.
     */
    private long show_st;
    /**
     * Null, not an empty list, when the JSON has no anchor array or has an empty one, so callers
     * of getAnchors must check for null.
     */
    private List<AnchorBean> anchors;
    private int wait_interval;//进房后的轮询排麦计数的间隔
    private int use_ip;//直播间是否显示IP地址
    private int microActionState;

    /**
     * Returns null when json is null or is not a valid JSON object. Missing keys fall back to optX
     * defaults: 0 for numbers and "" for strings. A bad anchor entry returns the partly filled
     * bean with anchors left null.
     */
    public static BaseInfoInRoom jsonToBean(String json){
        BaseInfoInRoom result=null;
        if (json!=null){
            try {
                JSONObject jsonObject=new JSONObject(json);
                // The bean is created only after new JSONObject has succeeded, so malformed input
                // leaves result null; creating it earlier would return an empty bean instead.
                result=new BaseInfoInRoom();
                // optInt also falls back to 0 when the value is present but not numeric (for
                // example "kick":"abc" gives 0), so a 0 here does not prove the key was absent.
                result.setKick(jsonObject.optInt("kick"));
                result.setMsg(jsonObject.optString("msg"));
                result.setAvatar(jsonObject.optString("avatar"));
                result.setUid(jsonObject.optInt("uid"));
                result.setLevel(jsonObject.optInt("level"));
                // Kept as a string; optString converts a numeric value such as 25 to "25".
                result.setMember_num(jsonObject.optString("member_num"));
                result.setNickname(jsonObject.optString("nickname"));
                result.setNoble(jsonObject.optInt("noble"));
                result.setNotice(jsonObject.optString("notice"));
                result.setRank(jsonObject.optInt("rank"));
                result.setRole(jsonObject.optInt("role"));
                result.setSilent(jsonObject.optInt("silent"));
                result.setFlyScreenAlertMsg(jsonObject.optString("fly_screen_alertmessage"));
                // The limit comes from the key fly_screen_words, not from a key matching the field
                // name.
                result.setFlyScreenLimitCount(jsonObject.optInt("fly_screen_words"));
                result.setVehicle(jsonObject.optInt("vehicle"));
                // The explicit 0 here and on the interval keys is the same default optInt uses
                // without one.
                result.setWand(jsonObject.optInt("wand",0));
                result.setMoney(jsonObject.optInt("money"));
                result.setShall_notif_interval(jsonObject.optInt("shall_notif_interval",0));
                result.setShall_heartbeat_interval(jsonObject.optInt("shall_heartbeat_interval",0));
                result.setHtml_url(jsonObject.optString("html_url"));
                // Passed through setRelation, so an out-of-range value such as 5 is ignored and
                // the fresh bean keeps 0.
                result.setRelation(jsonObject.optInt("relation"));
                result.setShow_st(jsonObject.optLong("show_st"));
                // The only key with a non-zero fallback: a missing wait_interval gives 10.
                result.setWait_interval(jsonObject.optInt("wait_interval", 10));
                result.setUse_ip(jsonObject.optInt("use_ip", 0));
                result.setArmyLevel(jsonObject.optInt("army_level"));
                result.setArmyName(jsonObject.optString("army_name"));
                // The flag comes from the key isanonymous and the display name from anonyname.
                result.setAnonymous(jsonObject.optInt("isanonymous"));
                result.setAnonymousName(jsonObject.optString("anonyname"));
                // optJSONArray returns null when the key is absent or not an array, which, like an
                // empty array, leaves anchors null.
                JSONArray anchors_arr = jsonObject.optJSONArray("anchor");
                List<AnchorBean> anchors=null;
                if(anchors_arr != null && anchors_arr.length() > 0){
                    anchors = new ArrayList<AnchorBean>();
                    for(int i=0;i<anchors_arr.length();i++){
                        // Each element is turned back into text and handed to
                        // AnchorBean.jsonToBean, and whatever it returns is added as is.
                        // getJSONObject throws when an element is not an object, which jumps to
                        // the catch before setAnchors runs.
                        AnchorBean bean = AnchorBean.jsonToBean(anchors_arr.getJSONObject(i).toString());
                        anchors.add(bean);
                    }
                }
                // Reached only after every element was processed, so the bean holds either the
                // full list or no list.
                result.setAnchors(anchors);
            } catch (JSONException e) {
                // The exception is printed and swallowed; the caller gets either null or a bean
                // holding the fields set before the failure.
                e.printStackTrace();
            }
        }
        return result;
    }

    public String getAnonymousName(){
        return anonymousName;
    }

    public void setAnonymousName(String name){
        this.anonymousName=name;
    }

    /**
     * Returns the raw isanonymous int, not a boolean; a missing key gives 0.
     */
    public int getAnonymous(){
        return isanonymous;
    }

    public void setAnonymous(int isanonymous){
        this.isanonymous=isanonymous;
    }

    public String getArmyName() {
        return armyName;
    }

    private void setArmyName(String armyName) {
        this.armyName = armyName;
    }

    public int getArmyLevel() {
        return armyLevel;
    }

    private void setArmyLevel(int armyLevel) {
        this.armyLevel = armyLevel;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean.
     */
    public List<AnchorBean> getAnchors() {
        return anchors;
    }

    public void setAnchors(List<AnchorBean> anchors) {
        this.anchors = anchors;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getNoble() {
        return noble;
    }

    public void setNoble(int noble) {
        this.noble = noble;
    }

    public int getVehicle() {
        return vehicle;
    }

    public void setVehicle(int vehicle) {
        this.vehicle = vehicle;
    }

    public int getWand() {
        return wand;
    }

    public void setWand(int wand) {
        this.wand = wand;
    }

    public int getKick() {
        return kick;
    }

    public void setKick(int kick) {
        this.kick = kick;
    }

    public int getFlyScreenLimitCount() {
        return fly_screen_limit_count;
    }

    public void setFlyScreenLimitCount(int limit) {
        this.fly_screen_limit_count = limit;
    }

    public String getFlyScreenAlertMsg() {
        return fly_screen_alertmessage;
    }

    public void setFlyScreenAlertMsg(String msg) {
        this.fly_screen_alertmessage = msg;
    }

    public int getSilent() {
        return silent;
    }

    public void setSilent(int silent) {
        this.silent = silent;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getMember_num() {
        return member_num;
    }

    public void setMember_num(String member_num) {
        this.member_num = member_num;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getShall_notif_interval() {
        return shall_notif_interval;
    }

    public void setShall_notif_interval(int shall_notif_interval) {
        this.shall_notif_interval = shall_notif_interval;
    }

    public int getShall_heartbeat_interval() {
        return shall_heartbeat_interval;
    }

    public void setShall_heartbeat_interval(int shall_heartbeat_interval) {
        this.shall_heartbeat_interval = shall_heartbeat_interval;
    }

    public String getHtml_url() {
        return html_url;
    }

    public void setHtml_url(String html_url) {
        this.html_url = html_url;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getRelation() {
        return relation;
    }

    /**
     * Values outside 0..3 leave the current value untouched; setRelation(2) followed by
     * setRelation(-1) keeps 2.
     */
    public void setRelation(int relation) {
        if(relation >= RELATION_MIN_VALUE && relation <= RELATION_MAX_VALUE)
            this.relation = relation;
    }

    public long getShow_st() {
        return show_st;
    }

    public void setShow_st(long show_st) {
        this.show_st = show_st;
    }

    public int getUse_ip() {
        return use_ip;
    }

    public void setUse_ip(int use_ip) {
        this.use_ip = use_ip;
    }

    public int getWait_interval() {
        return this.wait_interval;
    }

    public void setWait_interval(int interval) {
        this.wait_interval = interval;
    }

    public int getMicroActionState(){ return microActionState; }

    public void setMicroActionState(int state){ this.microActionState=state; }
}
