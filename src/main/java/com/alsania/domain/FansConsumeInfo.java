/*
 * Parses one fan's consumption record from a JSON string. Every setter except setGender is
 * private, so jsonToBean is the only shown code that fills the other fields; callers can read all
 * of them but can change only gender. Missing keys become 0 or an empty string through the opt
 * getters.
 */
package com.alsania.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FansConsumeInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after changes to the class, as
     * long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private int uid;// 用户id
    private int gender;// 性别 1男 2女
    private String nickName;// 用户呢称
    private String credit_url;// 用户财富等级图片url
    private String rank_url;// 用户在榜上的位置
    private String contribute;// 贡献值
    private String wand_url;// 双击标签图片
    private String avatar;// 用户头像
    private String role_url;// 后台设置的标签
    private String noble_url;// 高贵等级
    private String vip_url;// vip等级

    /**
     * Returns null when content is null. The object is created only after the JSON parses, so text
     * that is not a JSON object also returns null after the exception is logged; any parsed object
     * gives a non-null record even if every key is missing.
     */
    public static FansConsumeInfo jsonToBean(String content) {
        FansConsumeInfo fansConsumeInfo = null;
        if (content != null) {
            try {
                JSONObject jsonObject = new JSONObject(content);
				fansConsumeInfo = new FansConsumeInfo();
                fansConsumeInfo.setUid(jsonObject.optInt("uid"));
                fansConsumeInfo.setGender(jsonObject.optInt("gender"));
                // The JSON key nickname maps to nickName.
                fansConsumeInfo.setNickName(jsonObject.optString("nickname"));
                fansConsumeInfo.setCredit_url(jsonObject.optString("credit_url"));
                fansConsumeInfo.setRank_url(jsonObject.optString("rank_url"));
                // The contribution value is kept as a string, so no numeric parsing happens here.
                fansConsumeInfo.setContribute(jsonObject.optString("contribute"));
                fansConsumeInfo.setWand_url(jsonObject.optString("wand_url"));
                fansConsumeInfo.setAvatar(jsonObject.optString("avatar"));
                fansConsumeInfo.setRole_url(jsonObject.optString("role_url"));
                fansConsumeInfo.setNoble_url(jsonObject.optString("noble_url"));
                fansConsumeInfo.setVip_url(jsonObject.optString("vip_url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return fansConsumeInfo;
    }

    public int getGender() {
        return gender;
    }

    /**
     * This is the only public setter; every other field can be set only inside this class.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

	public int getUid() {
		return uid;
	}


	/**
	 * Private, like the setters below; within this class only jsonToBean calls them.
	 */
	private void setUid(int uid) {
		this.uid = uid;
	}

	public String getNickName() {
		return nickName;
	}


	private void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getCredit_url() {
		return credit_url;
    }

	private void setCredit_url(String credit_url) {
        this.credit_url = credit_url;
    }

	public String getRank_url() {
		return rank_url;
    }

	private void setRank_url(String rank_url) {
        this.rank_url = rank_url;
    }

	public String getContribute() {
		return contribute;
    }

	private void setContribute(String contribute) {
        this.contribute = contribute;
    }

	public String getWand_url() {
		return wand_url;
    }

	private void setWand_url(String wand_url) {
        this.wand_url = wand_url;
    }

	public String getAvatar() {
		return avatar;
    }

	private void setAvatar(String avatar) {
        this.avatar = avatar;
    }

	public String getRole_url() {
		return role_url;
    }

	private void setRole_url(String role_url) {
        this.role_url = role_url;
    }

	public String getNoble_url() {
		return noble_url;
    }

	private void setNoble_url(String noble_url) {
        this.noble_url = noble_url;
    }

	public String getVip_url() {
		return vip_url;
    }

	private void setVip_url(String vip_url) {
        this.vip_url = vip_url;
    }

}
