/*
 * Turns room-list and single-room JSON into ShowRoomInfo beans and carries per-item display state
 * alongside them. json2Bean walks an array under a caller-given key, choosing field keys by the
 * isLite and isPK flags and copying one top-level theme id into every item. jsonToBean reads one
 * room object with camelCase keys and resolves a numeric level into an image URL. Both attach the
 * caller's context map to each bean. A few setters convert on the way in, so some fields hold
 * derived strings instead of the raw value passed.
 */
package com.alsania.show.bean;

import com.alsania.config.ResourceConfig;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.math.NumberUtils;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("javadoc")
public class ShowRoomInfo {
    public int roomid;
    public String level_url;
    public int live_status;
    public int is_mobile;
    public String cornerMark;
    public String cornerMarkId;//角标ID
    public String cornerMarkBg;//底图
    public String cornerMarkText;//角标文字
    public String tagMarkId;//标签id
    public String member_num;
    public String total_num;
    public String greeting;
    public String title;
    public String avatar;
    public String max_num;
    public String media_url;
    public String nickname;
    public String poster;
    public int max_operator;
    public int gender;
    public int category;
    public int uid;
    public int theme_id;
    public int dancer_status;
    public long visittime;
    public int hot_value;
    public long startDt;
    public int winTimes;//主持人的pk胜利次数
    public int pkPower;//主持人的pk能量值
    public int pkType;//0pk未开始 1随机 2指定主播（开黑） 3主动邀请servicePK
    public int pkGrade;//主持人的pk等级
    public String pkGradeImage;//主持人的pk等级图标
    public int videoPKWinTimes;//主持人视频PK胜利次数
    /**
     * 是否大图推荐
     */
    private boolean bigPictureRecommendation;
	/**
	 * position and playVideo are never read from JSON by either parser; they stay 0 and false
	 * until set through their setters.
	 */
	private int position;//在列表中的position
	private boolean playVideo;//item是否正在播放小视频
	private ArrayList<FramePic> framePicList;//头像框
	/**
	 * Holds the caller's map itself. json2Bean stores the same instance in every bean it builds,
	 * so a later change to that map shows in all of them.
	 */
	private HashMap<String, String> contextMap;//房间的上下文

	private int recommend;
	private int highRecommend;	//是否是推荐房
	private String tag;			//主播签名
	private String familyName;			//主播战队
	private String familyAgentName;		//战队后面的内容
	private String interRoomid;

	public int getRecommend() {
		return recommend;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

	public int getHighRecommend() {
		return highRecommend;
	}

	public void setHighRecommend(int highRecommend) {
		this.highRecommend = highRecommend;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getFamilyAgentName() {
		return familyAgentName;
	}

	public void setFamilyAgentName(String familyAgentName) {
		this.familyAgentName = familyAgentName;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public String getInterRoomid() {
		return interRoomid;
	}

	public void setInterRoomid(String interRoomid) {
		this.interRoomid = interRoomid;
	}

	public HashMap<String, String> getContextMap() {
		return contextMap;
	}

	public void setContextMap(HashMap<String, String> map) {
		this.contextMap = map;
	}

	public int getRoomid() {
		return roomid;
	}

	public ArrayList<FramePic> getFramePicList() {
		return framePicList;
	}

	public void setFramePicList(ArrayList<FramePic> framePicList) {
		this.framePicList = framePicList;
	}

	public boolean isPlayVideo() {
		return playVideo;
	}

	public void setPlayVideo(boolean playVideo) {
		this.playVideo = playVideo;
	}

	public void setRoomid(int roomid) {
		this.roomid = roomid;
	}

	/**
	 * Stores an icon URL, not the number: the level goes through Utils.getGradeIconUrl and the int
	 * itself is not kept, so there is no matching getter for it.
	 */
	public void setLevel(int level) {
		this.level_url = Utils.getGradeIconUrl(level);
	}

	public void setLiveStatus(int live_status) {
		this.live_status = live_status;
	}

	/**
	 * Writes cornerMarkId, not the cornerMark field; cornerMark is only filled by jsonToBean.
	 */
	public void setCornerMark(String cornerMark) {
		this.cornerMarkId = cornerMark;
	}

	/**
	 * Stored as text, so 25 becomes "25"; both parsers instead copy the JSON value as a string
	 * directly.
	 */
	public void setMemberNum(int member_num) {
		this.member_num = member_num + "";
	}

	public void setNickname(String name) {
		this.nickname = name;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * 是否大图推荐
	 */
	public boolean isBigPictureRecommendation() {
		return bigPictureRecommendation;
	}

	/**
	 * 设置大图推荐标记
	 */
	public void setBigPictureRecommendation(boolean flag) {
		bigPictureRecommendation = flag;
	}

	public static ArrayList<ShowRoomInfo> json2Bean(final JSONObject object, String key, boolean isLite, boolean isPK, HashMap<String, String> map) {
		ArrayList<ShowRoomInfo> data = new ArrayList<ShowRoomInfo>();
		// Read once from the top-level object, using themeId in PK mode and theme_id otherwise,
		// then copied into every item built below.
		int theme_id = object.optInt(isPK ? "themeId" : "theme_id");
		JSONArray array = object.optJSONArray(key);

		// A missing or empty array gives an empty list, never null.
		if (null == array || array.length() <= 0) {
			return data;
		}

		for (int i = 0; i < array.length(); i++) {
			ShowRoomInfo info = new ShowRoomInfo();
			JSONObject itemJson = array.optJSONObject(i);
			// framePicList is set only when the item has that array, so rooms without it keep a
			// null list instead of an empty one. Each element adds one FramePic with its type and
			// url.
			JSONArray framePic = itemJson.optJSONArray("framePicList");
			if (null != framePic){
				ArrayList<FramePic> list = new ArrayList<FramePic>();
				for (int j = 0; j < framePic.length(); j++){
					FramePic pic = new FramePic();
					JSONObject o = framePic.optJSONObject(j);
					pic.setType(o.optInt("type"));
					pic.setUrl(o.optString("url"));
					list.add(pic);
				}
				info.setFramePicList(list);
			}
			info.theme_id = theme_id;
			info.roomid = itemJson.optInt("roomid");
			// In PK mode media_url is the empty string, and media_url_android is not read.
			info.media_url = isPK ? "" : itemJson.optString("media_url_android");
			info.title = itemJson.optString("title");
			info.category = itemJson.optInt("category");
			info.max_num = itemJson.optString("max_num");
			info.max_operator = itemJson.optInt("max_operator");
			info.poster = itemJson.optString("poster");
			info.hot_value = itemJson.optInt("hot_value");

			// With isLite, the keys are always liveStatus, memberNum, levelUrl and isDancer,
			// whatever isPK is. Otherwise isPK picks liveStatus, memberNum, level and isDancer,
			// and plain mode picks live_status, member_num, level_url and is_dancer. The level
			// value is stored as given, unlike setLevel and jsonToBean, which turn a number into a
			// URL.
			if (isLite) {
				info.live_status = itemJson.optInt("liveStatus");
				info.member_num = itemJson.optString("memberNum");
				info.level_url = itemJson.optString("levelUrl");
				info.dancer_status = itemJson.optInt("isDancer");
			} else {
				info.live_status = itemJson.optInt(isPK ? "liveStatus" : "live_status");
				info.member_num = itemJson.optString(isPK ? "memberNum" : "member_num");
				info.level_url = itemJson.optString(isPK ? "level" : "level_url");
				info.dancer_status = itemJson.optInt(isPK ? "isDancer" : "is_dancer");
			}

			info.is_mobile = itemJson.optInt("is_mobile");
			info.total_num = itemJson.optString("total_num");
			info.avatar = itemJson.optString("avatar");
			info.nickname = itemJson.optString("nickname");
			info.greeting = itemJson.optString("greeting");
			// Scaled by 1000, so a visittime of 5 is stored as 5000; a missing key gives 0.
			info.visittime = itemJson.optLong("visittime") * 1000;
			info.cornerMarkId = itemJson.optString("cornerMarkId");
			info.bigPictureRecommendation = itemJson.optBoolean("bigPictureRecommendation");
			// PK fields are read only in PK mode; otherwise they keep 0 or null, startDt included.
			if (isPK) {
				info.startDt = itemJson.optLong("startDt") * 1000;
				info.winTimes = itemJson.optInt("winTimes");
				info.pkGrade = itemJson.optInt("pkGrade");
				info.pkPower = itemJson.optInt("pkPower");
				info.pkType = itemJson.optInt("pkType");
				info.pkGradeImage = itemJson.optString("pkGradeImage");
				info.videoPKWinTimes = itemJson.optInt("videoPKWinTimes");
			}

			// uid, gender, cornerMark, cornerMarkText, cornerMarkBg and tagMarkId are not read in
			// this loop and stay at their defaults.
			info.setRecommend(itemJson.optInt("recommend"));
			info.setHighRecommend(itemJson.optInt("highRecommend"));
			info.setTag(itemJson.optString("tag"));
			info.setFamilyAgentName(itemJson.optString("familyAgentName"));
			info.setFamilyName(itemJson.optString("familyName"));
			info.setInterRoomid(itemJson.optString("interRoomid"));
			info.setContextMap(map);
			data.add(info);
		}
		return data;
	}

	/**
	 * Always returns a bean, and for a null roomJson every field keeps its default, including a
	 * null contextMap. Only the camelCase keys are read here, such as liveStatus and themeId.
	 */
	public static ShowRoomInfo jsonToBean(JSONObject roomJson, HashMap<String, String> map){
		ShowRoomInfo bean = new ShowRoomInfo();
		if(roomJson!=null){
			bean.roomid = roomJson.optInt("roomid");
			bean.level_url = roomJson.optString("level");
			// A level such as "12" is treated as a grade number and replaced by
			// ResourceConfig.getShallGradeImage(12). Any text NumberUtils.isNumber rejects, such
			// as a URL, is kept as read.
			if (NumberUtils.isNumber(bean.level_url)){
				bean.level_url = ResourceConfig.getShallGradeImage(Integer.parseInt(bean.level_url));
			}
			JSONArray framePic = roomJson.optJSONArray("framePicList");
			if (null != framePic){
				ArrayList<FramePic> list = new ArrayList<FramePic>();
				for (int i = 0; i < framePic.length(); i++){
					FramePic pic = new FramePic();
					JSONObject o = framePic.optJSONObject(i);
					pic.setType(o.optInt("type"));
					pic.setUrl(o.optString("url"));
					list.add(pic);
				}
				bean.setFramePicList(list);
			}
			bean.live_status = roomJson.optInt("liveStatus");
			bean.member_num = roomJson.optString("memberNum");
			bean.cornerMarkId = roomJson.optString("cornerMarkId");
			bean.cornerMark = roomJson.optString("cornerMark");
			bean.cornerMarkText = roomJson.optString("cornerMarkText");
			bean.cornerMarkBg = roomJson.optString("cornerMarkBg");
			bean.tagMarkId = roomJson.optString("tagMarkId");
			bean.uid = roomJson.optInt("uid");
			bean.gender= roomJson.optInt("gender");
			// startDt is scaled by 1000 as in json2Bean, and theme_id here comes from the room
			// object's own themeId instead of a parent object.
			bean.startDt = roomJson.optLong("startDt") * 1000;
			bean.theme_id = roomJson.optInt("themeId");
			bean.winTimes = roomJson.optInt("winTimes");
			bean.avatar = roomJson.optString("avatar");
			bean.nickname = roomJson.optString("nickname");
			bean.pkGrade = roomJson.optInt("pkGrade");
			bean.pkPower = roomJson.optInt("pkPower");
			bean.pkType = roomJson.optInt("pkType");
			bean.pkGradeImage = roomJson.optString("pkGradeImage");
			bean.videoPKWinTimes = roomJson.optInt("videoPKWinTimes");
			bean.bigPictureRecommendation = roomJson.optBoolean("bigPictureRecommendation");
				bean.setRecommend(roomJson.optInt("recommend"));
				bean.setHighRecommend(roomJson.optInt("highRecommend"));
				bean.setTag(roomJson.optString("tag"));
				bean.setFamilyAgentName(roomJson.optString("familyAgentName"));
				bean.setFamilyName(roomJson.optString("familyName"));
				bean.setInterRoomid(roomJson.optString("interRoomid"));
				bean.setContextMap(map);
		}
		return  bean;
	}
}
