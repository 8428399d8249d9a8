/*
 * Holds a follow relation, with the ids and avatars of both sides, together with a photo or video
 * post and its owner, counts, tags and note. The static jsonToMyAttentionInfo builds it from JSON
 * text by copying same-named keys. On the way in it multiplies dateline by 1000, so the stored
 * value is in milliseconds as the field requires. Apart from getNote, which puts the tags in front
 * of the note text, the members are plain getters and setters.
 */
package com.alsania.domain;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAttentionInfo extends com.alsania.model.PhotoFeed implements Serializable {
    /**
     * A fixed serialVersionUID keeps the Java serialization stream identifier constant instead of
     * letting it be computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 被关注者id。
     */
    private int follow_uid;
    /**
     * 被关注者头像。
     */
    private String follow_avatar;
    /**
     * 被关注者昵称。
     */
    private String follow_nickname;
    /**
     * 关注者id。
     */
    private int relation_uid;
    /**
     * 关注者头像。
     */
    private String relation_avatar;
    /**
     * 时间（毫秒）。
     */
    private long dateline;
    /**
     * 内容1。
     */
    private String str1;
    /**
     * 内容2。
     */
    private String str2;
    /**
     * 首图。
     */
    private String img1;

    /**
     * Large image URL, copied from the photo_bigurl key; like the other string fields it becomes
     * an empty string when the key is missing.
     */
    private String photo_bigurl;
    /**
     * 图片/视频的id。
     */
    private int photo_id;

    /**
     * 图片/视频发布者id。
     */
    private int owner_uid;

    /**
     * 图片/视频的nickname。
     */
    private String owner_nickname;

    /**
     * 图片/视频的creatorGender，0表示未填写，1为男，2为女。
     */
    private int owner_gender;

    /**
     * 图片/视频的likeCount，点赞总数量。
     */
    private int praise_num;

    /**
     * 图片/视频的点赞标记。
     */
    private int is_praise;

    /**
     * 图片/视频的commentCount，评论总数量。
     */
    private int comment_num;

    /**
     * 标签
     */
    private String tags;

    /**
     * 描述
     */
    private String note;

    /**
     * 视频时长
     */
    private int duration;

    /**
     * 类型，0表示图片，1表示视频。
     */
    private int type;


    /**
     * Copied from the audio_url key; nothing else in this class reads it.
     */
    private String audio_url;

    /**
     * Returns null for null input, unlike the message parser. Any other text creates an instance
     * before parsing, so malformed or empty text still returns an instance with every field at its
     * default, after the JSONException is printed.
     */
    public static MyAttentionInfo jsonToMyAttentionInfo(String json) {
        MyAttentionInfo myAttentionInfo = null;
        if (json != null) {
            myAttentionInfo = new MyAttentionInfo();
            try {
                // The only call here that throws; every opt* read after it returns 0 or an empty
                // string for a missing key.
                JSONObject jsonObject = new JSONObject(json);
                myAttentionInfo.setFollow_uid(jsonObject.optInt("follow_uid"));
                // Tags are stored raw here; getNote adds them to the note only when it is read.
                myAttentionInfo.setTags(jsonObject.optString("tags"));
                myAttentionInfo.setFollow_avatar(jsonObject.optString("follow_avatar"));
                myAttentionInfo.setFollow_nickname(jsonObject.optString("follow_nickname"));
                myAttentionInfo.setRelation_uid(jsonObject.optInt("relation_uid"));
                myAttentionInfo.setRelation_avatar(jsonObject.optString("relation_avatar"));
                myAttentionInfo.setStr1(jsonObject.optString("str1"));
                myAttentionInfo.setStr2(jsonObject.optString("str2"));
                myAttentionInfo.setImg1(jsonObject.optString("img1"));
                myAttentionInfo.setPhoto_bigurl(jsonObject.optString("photo_bigurl"));
                myAttentionInfo.setPhoto_id(jsonObject.optInt("photo_id"));
                myAttentionInfo.setOwner_uid(jsonObject.optInt("owner_uid"));
                myAttentionInfo.setOwner_nickname(jsonObject.optString("owner_nickname"));
                myAttentionInfo.setOwner_gender(jsonObject.optInt("owner_gender"));
                myAttentionInfo.setPraise_num(jsonObject.optInt("praise_num"));
                myAttentionInfo.setIs_praise(jsonObject.optInt("is_praise"));
                myAttentionInfo.setComment_num(jsonObject.optInt("comment_num"));
                // The JSON value is multiplied by 1000 to fit the millisecond field, e.g. 1700
                // becomes 1700000; a missing key stays 0.
                myAttentionInfo.setDateline(jsonObject.optLong("dateline") * 1000);
                myAttentionInfo.setType(jsonObject.optInt("type"));
                myAttentionInfo.setAudio_url(jsonObject.optString("audio_url"));
                myAttentionInfo.setNote(jsonObject.optString("note"));
                myAttentionInfo.setDuration(jsonObject.optInt("duration"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return myAttentionInfo;
    }

    /**
     * Returns the note alone when there are no tags, otherwise wraps the tags in # signs and puts
     * them in front, e.g. tags travel and note sea give #travel#sea. The stored note field is not
     * changed, so setNote followed by getNote can return a different string.
     */
    public String getNote() {
        // TextUtils.isEmpty treats both null and a zero-length string as empty.
        if (TextUtils.isEmpty(getTags())) {
            return note;
        } else {
            return  "#" + getTags() + "#" + note ;
        }
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Returns the raw tags; getNote calls this getter rather than reading the field directly.
     */
    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public int getFollow_uid() {
        return follow_uid;
    }

    public void setFollow_uid(int follow_uid) {
        this.follow_uid = follow_uid;
    }

    public String getFollow_avatar() {
        return follow_avatar;
    }

    public void setFollow_avatar(String follow_avatar) {
        this.follow_avatar = follow_avatar;
    }

    public String getFollow_nickname() {
        return follow_nickname;
    }

    public void setFollow_nickname(String follow_nickname) {
        this.follow_nickname = follow_nickname;
    }

    public int getRelation_uid() {
        return relation_uid;
    }

    public void setRelation_uid(int relation_uid) {
        this.relation_uid = relation_uid;
    }

    public String getRelation_avatar() {
        return relation_avatar;
    }

    public void setRelation_avatar(String relation_avatar) {
        this.relation_avatar = relation_avatar;
    }

    public long getDateline() {
        return dateline;
    }

    /**
     * Stores the value as given; only the JSON parser scales by 1000, so direct callers must pass
     * milliseconds.
     */
    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public String getStr1() {
        return str1;
    }

    public void setStr1(String str1) {
        this.str1 = str1;
    }

    public String getStr2() {
        return str2;
    }

    public void setStr2(String str2) {
        this.str2 = str2;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getPhoto_bigurl() {
        return photo_bigurl;
    }

    public void setPhoto_bigurl(String photo_bigurl) {
        this.photo_bigurl = photo_bigurl;
    }

    public int getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(int photo_id) {
        this.photo_id = photo_id;
    }

    public int getOwner_uid() {
        return owner_uid;
    }

    public void setOwner_uid(int owner_uid) {
        this.owner_uid = owner_uid;
    }

    public String getOwner_nickname() {
        return owner_nickname;
    }

    public void setOwner_nickname(String owner_nickname) {
        this.owner_nickname = owner_nickname;
    }

    public int getOwner_gender() {
        return owner_gender;
    }

    public void setOwner_gender(int owner_gender) {
        this.owner_gender = owner_gender;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }
}
