package com.alsania.show.bean;

import com.alsania.config.ResourceConfig;
import com.alsania.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("javadoc")
public class ShowMember extends UserBean {
	public int roomid;
	public int day_contribute;
	public String level_icon;
	public String family_icon;
	public int family;
	public int anonyname;
	public String stamp_url;
	public String rank_icon;
	public int rank;
	public int noble;
	public int wand;
	public String wand_icon;
	public String vehicle_url;
	public int vehicle;
	public int gold_vip;
	public int level;
	public int user_type;
	public int rankValue;
	public int isanonymous;
	public String role_icon;
	public String role_url;
	public String rank_mask;
	public boolean open;
	public String controller_url;
	public int contributeLevel;
	public int credit;

	public int online;
	public int guardLevel;
	public int has_medal;
	public int army_level;
	public String badge_url;
	public String army_name;
	public String army_title;
	public ArrayList<String> medalArray;
	public String iv_offical_role;
	public String luck_num;
	public String vip_icon;
	public String credit_url;
	public String contribute_url;
	public ArrayList<String> medal_urls;

	public boolean audioRoomManager;

	/**
	 * Returns null only for a null object. Missing keys give 0, false or an empty string through
	 * the opt getters, never an exception.
	 */
	public static ShowMember json2Bean(JSONObject obj){
		if(null == obj){
			return null;
		}
		ShowMember bean = new ShowMember();
		bean.roomid = obj.optInt("roomid");
		bean.setAvatar(obj.optString("avatar"));
		bean.setUid(obj.optInt("uid"));
		bean.setNickname(obj.optString("nickname"));
		bean.family = obj.optInt("family");
		bean.audioRoomManager = obj.optBoolean("audioRoomManager");
		int role = obj.optInt("role");
		bean.setRole(role);
		// Only role 1 gets the manager icon. For any other role, controller_url stays null.
		if(role == 1){
			bean.controller_url = Utils.getConstantValue("officialIcon.Manager");
		}
		bean.isanonymous = obj.optInt("isanonymous");
		bean.anonyname = obj.optInt("anonyname");
		bean.level = obj.optInt("level");
		bean.rank = obj.optInt("rank");
		bean.noble = obj.optInt("noble");
		bean.wand = obj.optInt("wand");
		bean.gold_vip = obj.optInt("gold_vip");
		// JSON keys differ from field names here: level_url fills level_icon and rank_url fills
		// rank_icon.
		bean.level_icon = obj.optString("level_url");
		bean.rank_icon = obj.optString("rank_url");
		bean.rankValue = obj.optInt("rankValue");
		bean.vehicle = obj.optInt("vehicle");
		bean.vehicle_url = obj.optString("vehicle_url");
		bean.wand_icon = obj.optString("wand_url");
		bean.role_url = obj.optString("role_url");
		bean.user_type = obj.optInt("user_type");
		bean.day_contribute = obj.optInt("day_contribute");
		bean.family_icon = obj.optString("family_url");
		// vip_icon is set only when "vip" is present and above 0. With the H5 switch on it comes
		// from vip_url, otherwise from the constant for that vip level.
		if (!obj.isNull("vip")){
			int vip = obj.optInt("vip");
			if (vip > 0){
				bean.vip_icon = ResourceConfig.isVipH5Enabled() ?  obj.optString("vip_url") : Utils.getVipConstant(vip);
			}
		}

		if (!obj.isNull("roleflagkey")){
			// The value of roleflagkey is itself the lookup key, not an icon.
			bean.iv_offical_role = Utils.getConstantValue(obj.optString("roleflagkey"));
		}
		bean.credit_url = obj.optString("credit_url");
		bean.credit = obj.optInt("credit");
		bean.contributeLevel = obj.optInt("contributeLevel");
		bean.contribute_url = obj.optString("contribute_url");
		bean.guardLevel = obj.optInt("guardLevel");
		bean.has_medal = obj.optInt("has_medal");
		bean.online = obj.optInt("online");
		bean.army_level = obj.optInt("army_level");
		bean.badge_url = obj.optString("badge_url");
		bean.army_name = obj.optString("army_name");
		// army_title holds the URL read from army_title_url.
		bean.army_title = obj.optString("army_title_url");

		// This list is always non-null, and it is empty when "medals" is absent.
		bean.medalArray = new ArrayList<>();
		JSONArray medalArray = obj.optJSONArray("medals");
		if (medalArray != null){
			for (int i = 0; i < medalArray.length(); i++){
				JSONObject item = medalArray.optJSONObject(i);
				bean.medalArray.add(item.optString("medal_url"));
			}
		}

		return bean;
	}

	/**
	 * mask 1 reads anchor_level_url and coinAmount, and any other mask reads credit_url and
	 * contribute. All other fields keep their defaults.
	 */
	public static ShowMember charmJson2Bean(JSONObject obj, int mask){
		if (null == obj){
			return null;
		}
		ShowMember bean = new ShowMember();
		bean.setAvatar(obj.optString("avatar"));
		bean.setUid(obj.optInt("uid"));
		bean.setNickname(obj.optString("nickname"));
		bean.credit_url = obj.optString(mask == 1 ? "anchor_level_url" : "credit_url");
		bean.day_contribute = obj.optInt(mask == 1 ? "coinAmount" : "contribute");
		return bean;
	}
}
