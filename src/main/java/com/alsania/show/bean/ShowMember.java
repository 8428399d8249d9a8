/*
 * Builds room-member records from JSON and keeps them as public fields on top of the inherited
 * user data. json2Bean fills the full set of member fields, resolving a few icons through Utils
 * and ResourceConfig. charmJson2Bean fills only identity plus one level URL and one amount,
 * picking their JSON keys by a mask. Both return null for null input, and missing keys fall back
 * to org.json's defaults of 0, empty string or false.
 */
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

	public static ShowMember json2Bean(JSONObject memberJson){
		if(null == memberJson){
			return null;
		}
		ShowMember bean = new ShowMember();
		bean.roomid = memberJson.optInt("roomid");
		bean.setAvatar(memberJson.optString("avatar"));
		bean.setUid(memberJson.optInt("uid"));
		bean.setNickname(memberJson.optString("nickname"));
		bean.family = memberJson.optInt("family");
		bean.audioRoomManager = memberJson.optBoolean("audioRoomManager");
		int role = memberJson.optInt("role");
		bean.setRole(role);
		// Only role 1 gets a controller_url, taken from the officialIcon.Manager constant; any
		// other role leaves it null.
		if(role == 1){
			bean.controller_url = Utils.getConstantValue("officialIcon.Manager");
		}
		bean.isanonymous = memberJson.optInt("isanonymous");
		bean.anonyname = memberJson.optInt("anonyname");
		bean.level = memberJson.optInt("level");
		bean.rank = memberJson.optInt("rank");
		bean.noble = memberJson.optInt("noble");
		bean.wand = memberJson.optInt("wand");
		bean.gold_vip = memberJson.optInt("gold_vip");
		bean.level_icon = memberJson.optString("level_url");
		bean.rank_icon = memberJson.optString("rank_url");
		bean.rankValue = memberJson.optInt("rankValue");
		bean.vehicle = memberJson.optInt("vehicle");
		bean.vehicle_url = memberJson.optString("vehicle_url");
		bean.wand_icon = memberJson.optString("wand_url");
		bean.role_url = memberJson.optString("role_url");
		bean.user_type = memberJson.optInt("user_type");
		bean.day_contribute = memberJson.optInt("day_contribute");
		bean.family_icon = memberJson.optString("family_url");
		// vip_icon is filled only when the vip key is present, not JSON null, and above 0;
		// otherwise it stays null. When ResourceConfig.isVipH5Enabled() is true, the vip_url
		// string from the JSON is used; when false, Utils.getVipConstant(vip) is used, so vip 3
		// with the flag off yields getVipConstant(3).
		if (!memberJson.isNull("vip")){
			int vip = memberJson.optInt("vip");
			if (vip > 0){
				bean.vip_icon = ResourceConfig.isVipH5Enabled() ?  memberJson.optString("vip_url") : Utils.getVipConstant(vip);
			}
		}

		// isNull is true both for a missing key and for JSON null, so in either case
		// iv_offical_role stays null instead of being looked up.
		if (!memberJson.isNull("roleflagkey")){
			bean.iv_offical_role = Utils.getConstantValue(memberJson.optString("roleflagkey"));
		}
		bean.credit_url = memberJson.optString("credit_url");
		bean.credit = memberJson.optInt("credit");
		bean.contributeLevel = memberJson.optInt("contributeLevel");
		bean.contribute_url = memberJson.optString("contribute_url");
		bean.guardLevel = memberJson.optInt("guardLevel");
		bean.has_medal = memberJson.optInt("has_medal");
		bean.online = memberJson.optInt("online");
		bean.army_level = memberJson.optInt("army_level");
		bean.badge_url = memberJson.optString("badge_url");
		bean.army_name = memberJson.optString("army_name");
		// army_title takes the army_title_url value, so it holds whatever that key carries.
		bean.army_title = memberJson.optString("army_title_url");

		// medalArray is always a non-null list after this call. It is empty when the medals key is
		// absent, else it holds one medal_url string per element in array order.
		bean.medalArray = new ArrayList<>();
		JSONArray medalArray = memberJson.optJSONArray("medals");
		if (medalArray != null){
			for (int i = 0; i < medalArray.length(); i++){
				JSONObject item = medalArray.optJSONObject(i);
				bean.medalArray.add(item.optString("medal_url"));
			}
		}

		return bean;
	}

	public static ShowMember charmJson2Bean(JSONObject memberJson, int mask){
		if (null == memberJson){
			return null;
		}
		ShowMember bean = new ShowMember();
		bean.setAvatar(memberJson.optString("avatar"));
		bean.setUid(memberJson.optInt("uid"));
		bean.setNickname(memberJson.optString("nickname"));
		// mask 1 reads anchor_level_url and coinAmount; any other mask, such as 0 or 2, reads
		// credit_url and contribute. Both land in credit_url and day_contribute, and every other
		// field keeps its default.
		bean.credit_url = memberJson.optString(mask == 1 ? "anchor_level_url" : "credit_url");
		bean.day_contribute = memberJson.optInt(mask == 1 ? "coinAmount" : "contribute");
		return bean;
	}
}
