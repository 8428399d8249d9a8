/*
 * Holds the state of one live room as a serializable bean, built mainly by the static jsonToBean
 * from a room JSON string. jsonToBean reads flat keys with opt* calls, so a missing key yields 0
 * or an empty string instead of failing. Nested objects and arrays fill the medal lists, theme,
 * wish list and team-battle data only when present, and otherwise leave those fields null. Parsing
 * also writes the fan medal rule to PrefsStore as a side effect instead of keeping it on the bean.
 * The other members read and write fields, and isAudioRoom and isInviteType derive flags from
 * showType and audioRoomType.
 */
package com.alsania.show.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.alsania.domain.WishListWish;
import com.alsania.utils.PrefsStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  class RoomInfo implements Serializable {

	/**
	 * Backs both getChest_rs_url/setChest_rs_url and getBoxData/setBoxData; jsonToBean fills it
	 * through setBoxData from the "chest_rs_url" key.
	 */
	private String chest_rs_url;
	private int app_live_status;
	private int live_status;
	private String avatar;

	private String notice;

	private int audioRoomType;
    private int countdown;

	/** 为1时表示语音房 */
	private int showType;

	private String media_url_app;//直播的rtmp流地址
	private String shall_serv_ip;
	private int shall_serv_port;

	private String shall_serv_domain;

	/**
	 * jsonToBean never sets this field because the "fan_board_def" value goes to
	 * PrefsStore.saveSwitchNum instead, so getFan_board_def returns null unless setFan_board_def
	 * is called.
	 */
	private String fan_board_def;
	private int btn_talk_ishidden;//公聊按钮是否隐藏
	private int btn_giftsend_ishidden;//送礼物按钮是否隐藏
	private int btn_more_ishidden;//更多按钮是否隐藏，为0时才解析更多按钮数据
	private String btn_more_url;// 更多按钮对应的URL链接
	private String btn_more_operCode;//更多按钮上报URL行为时对应的operCode编码
	private int btn_more_type;//更多按钮上报URL行为时对应的类型
	private String pushMediaUrl;


	private int totalValue;//主播获得砖石收益
	private int headlineRank;//主播排行

	private int ticketPrice;
	private int role;
	private String wwj_room_stream;
	private String wwj_room_stream_second;
	private String paramQuality;
	/**
	 * Filled by jsonToBean from "anchor_rank_board_def", not from a key named after the field, and
	 * read through getCharmBoardsTitle.
	 */
	private ArrayList<FansBoardDefInfo> charmBoards;
	/**
	 * Filled from "all_fan_board_def". It is null when that key is absent or not an array, and an
	 * empty list when the array is empty.
	 */
	private ArrayList<FansBoardDefInfo> fan_board_def_all;
	private List<WishListWish> wishList;
	private List<RoomTeamScoreBean> teamBattleInfo;

	/**
	 * Public, and jsonToBean leaves it null.
	 */
	public ArrayList<GiftBean> userRoomGiftInfo;//推荐礼物
	private int tickState;
	private int punishType;
	private int punishLeftSeconds;
	/**
	 * jsonToBean reads only punishType and punishLeftSeconds, so this stays 0 until
	 * setPunishTotalSeconds is called.
	 */
	private int punishTotalSeconds;
	private String message;
	private String dialogueUrl;
	private RoomThemeBean roomTheme;
	private String title;
	private boolean is_9vs16_player;//liveMode为16/9时的标志
	/**
	 * playBoxCodes and treasureBoxes keep the raw array text produced by JSONArray.toString. They
	 * stay null when the key is missing or not an array, and readers must parse the text again.
	 */
	private String playBoxCodes;
	private String treasureBoxes;
	/**
	 * One medal definition. jsonToBean builds this same shape for both the full medal list and the
	 * charm list.
	 */
	public static class FansBoardDefInfo implements Serializable{
		public int id;
		public String period;
		public String descr;
	}
    public ArrayList<FansBoardDefInfo> getCharmBoardsTitle(){
    	return charmBoards;
	}

	public void setCharmBoards(ArrayList<FansBoardDefInfo> boards){
        this.charmBoards = boards;
    }

	public ArrayList<FansBoardDefInfo> getFan_board_def_all() {
		return fan_board_def_all;
	}

	public void setFan_board_def_all(ArrayList<FansBoardDefInfo> fan_board_def_all) {
		this.fan_board_def_all = fan_board_def_all;
	}

	public int getTickState() {
        return tickState;
    }

	public void setTickState(int mTickState) {
        this.tickState = mTickState;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int second) {
        this.countdown = second;
    }

	public int getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(int ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public int getPunishType() {
		return punishType;
	}

	public void setPunishType(int punishType) {
		this.punishType = punishType;
	}

	public int getPunishLeftSeconds() {
		return punishLeftSeconds;
	}

	public void setPunishLeftSeconds(int punishLeftSeconds) {
		this.punishLeftSeconds = punishLeftSeconds;
	}


	public String getChest_rs_url() {
		return chest_rs_url;
	}

	public void setChest_rs_url(String chest_rs_url) {
		this.chest_rs_url = chest_rs_url;
	}

	/**
	 * Reads the same field as is_9vs16_player(), so the two getters always agree.
	 */
	public boolean isIs_9vs16_player() {
		return is_9vs16_player;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public static class RoomThemeBean implements Serializable {
		public String getTheme() {
			return theme;
		}

		public void setTheme(String theme) {
			this.theme = theme;
		}

		private String theme;

		public String getSpineMap() {
			return spineMap;
		}

		public void setSpineMap(String spineMap) {
			this.spineMap = spineMap;
		}

		private String spineMap;
	}

	/**
	 * jsonToBean does not build these; the bubbles list is only filled through setBubbles.
	 */
	public static class Bubble implements Serializable {
		public int type;
		public String bg;
		public int show;
		public int refId;
		public int countDown;
	}



	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}


	private String roomBgUrl;

	private int hatGameStatus;

	private ArrayList<Bubble> bubbles;

	public String getRoomBgUrl() {
		return roomBgUrl;
	}

	public void setRoomBgUrl(String roomBgUrl) {
		this.roomBgUrl = roomBgUrl;
	}

	public ArrayList<Bubble> getBubbles() {
		return bubbles;
	}

	public void setBubbles(ArrayList<Bubble> bubbles) {
		this.bubbles = bubbles;
	}

	public int getHatGameStatus() {
		return hatGameStatus;
	}

	public void setHatGameStatus(int hatGameStatus) {
		this.hatGameStatus = hatGameStatus;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getPunishTotalSeconds() {
		return punishTotalSeconds;
	}

	public void setPunishTotalSeconds(int punishTotalSeconds) {
		this.punishTotalSeconds = punishTotalSeconds;
	}

	public String getDialogueUrl() {
		return dialogueUrl;
	}

	public void setDialogueUrl(String dialogueUrl) {
		this.dialogueUrl = dialogueUrl;
	}

	public RoomThemeBean getRoomTheme() {
		return roomTheme;
	}

	public void setRoomTheme(RoomThemeBean roomTheme) {
		this.roomTheme = roomTheme;
	}

	/**
	 * Returns null for a null or empty string. Missing keys fall back to optInt's 0 and
	 * optString's empty string, so a partial payload still yields a bean holding those defaults.
	 */
	public static RoomInfo jsonToBean(String json){
		if(TextUtils.isEmpty(json))return null;
		RoomInfo info=null;
		try {
			JSONObject object=new JSONObject(json);
			info=new RoomInfo();
			info.setLive_status(object.optInt("live_status"));
			info.setAvatar(object.optString("avatar"));
			info.setApp_live_status(object.optInt("app_live_status"));
			info.setShall_serv_ip(object.optString("shall_serv_ip"));
			info.setShall_serv_port(object.optInt("shall_serv_port"));
			info.setShall_serv_domain(object.optString("shall_serv_domain"));
			// Stored through setBoxData, which writes chest_rs_url.
			info.setBoxData(object.optString("chest_rs_url"));//宝箱图标
			info.setMedia_url_app(object.optString("media_url_app"));//主播流地址
			//新流地址
			info.setPushMediaUrl(object.optString("pushMediaUrl"));
			info.setWwj_room_stream(object.optString("wwj_room_stream"));
			info.setWwj_room_stream_second(object.optString("wwj_room_stream_second"));
			// The payload key is "param_quality", unlike the field name.
			info.setParamQuality(object.optString("param_quality"));
			info.setHeadlineRank(object.optInt("headlineRank"));
			info.setTotalValue(object.optInt("totalValue"));
			info.setRole(object.optInt("role"));
			info.setNotice(object.optString("notice"));
			info.setRoomBgUrl(object.optString("roomBgUrl"));
			info.setHatGameStatus(object.optInt("hatGameStatus"));
			info.setShowType(object.optInt("showType"));
			info.setAudioRoomType(object.optInt("audioRoomType"));
			//粉丝勋章显示规则
			PrefsStore.saveSwitchNum(object.optString("fan_board_def"));
			info.setBtn_talk_ishidden(object.optInt("btn_talk_ishidden"));
			info.setBtn_giftsend_ishidden(object.optInt("btn_giftsend_ishidden"));
			// optInt yields 0 for a missing key, so an absent btn_more_ishidden counts as shown
			// and btn_more_data is read.
			int more_ishidden = object.optInt("btn_more_ishidden");
			info.setBtn_more_ishidden(more_ishidden);
			if(more_ishidden==0) {
				JSONObject data = object.optJSONObject("btn_more_data");
				// Without a btn_more_data object the three more-button fields stay null or 0.
				if(data!=null){
					info.setBtn_more_url(data.optString("btn_more_url"));
					info.setBtn_more_operCode(data.optString("operCode"));
					info.setBtn_more_type(data.optInt("type"));
				}
			}
			// dataJson is comma-separated key:value text. For example, "liveMode:16/9,x:1" splits
			// into "liveMode:16/9" and "x:1", then into the map {liveMode=16/9, x=1}, which sets
			// the 9:16 flag.
			String dataJson = object.optString("dataJson");
			if(!TextUtils.isEmpty(dataJson)){
				String[] mark = dataJson.split(",");
				// A string made only of commas splits into an empty array in Java, and this guard
				// skips it.
				if(mark.length>0){
					HashMap<String,String> markMap = new HashMap<>();
					for (int i=0;i<mark.length;++i) {
						String[] pairs = mark[i].split(":");
						// Pieces without a colon are dropped. In "a:b:c" only "b" is kept as the
						// value, and a repeated key keeps its last value.
						if(pairs.length>1){
							markMap.put(pairs[0], pairs[1]);
						}
					}
					// Only the exact value "16/9" sets the flag, and nothing here clears it, so it
					// stays false in every other case.
					if(markMap.containsKey("liveMode") && "16/9".equals(markMap.get("liveMode"))){
						info.setIs_9vs16_player(true);
					}
				}
			}
			JSONArray playCodes = object.optJSONArray("playBoxCodes");
			JSONArray treasureBoxes = object.optJSONArray("treasureBoxes");
			JSONArray allFanBoard = object.optJSONArray("all_fan_board_def");
			JSONArray topFanBoard = object.optJSONArray("anchor_rank_board_def");
			if(playCodes!=null ){
				info.setPlayBoxCodes(playCodes.toString());
			}
			if(treasureBoxes!=null ){
				info.setTreasureBoxes(treasureBoxes.toString());
			}
			//所有粉丝勋章列表
			if(allFanBoard!=null){
				ArrayList<FansBoardDefInfo> allFansBoards = new ArrayList<>();
				if(allFanBoard!=null&&allFanBoard.length()>0){
					for(int i=0;i<allFanBoard.length();i++){
						FansBoardDefInfo defInfo = new FansBoardDefInfo();
						JSONObject fanDefInfo =allFanBoard.optJSONObject(i);
						defInfo.id=fanDefInfo.optInt("id");
						defInfo.period=fanDefInfo.optString("period");
						defInfo.descr=fanDefInfo.optString("descr");
						allFansBoards.add(defInfo);
					}
				}
				info.setFan_board_def_all(allFansBoards);
			}
			//魅力值勋章
			if(topFanBoard!=null){
				ArrayList<FansBoardDefInfo> charmBoards = new ArrayList<>();
				if(topFanBoard!=null&&topFanBoard.length()>0){
					for(int i=0;i<topFanBoard.length();i++){
						FansBoardDefInfo defInfo = new FansBoardDefInfo();
						JSONObject fanDefInfo =topFanBoard.optJSONObject(i);
						defInfo.id=fanDefInfo.optInt("id");
						defInfo.period=fanDefInfo.optString("period");
						defInfo.descr=fanDefInfo.optString("descr");
						charmBoards.add(defInfo);
					}
				}
				info.setCharmBoards(charmBoards);
			}
			// The theme is attached only when roomTheme is an object; otherwise getRoomTheme
			// returns null.
			JSONObject theme = object.optJSONObject("roomTheme");
			if(theme!=null){
				RoomThemeBean roomThemeBean = new RoomThemeBean();
				roomThemeBean.setTheme(theme.optString("theme"));
				roomThemeBean.setSpineMap(theme.optString("spineMap"));
				info.setRoomTheme(roomThemeBean);
			}

			JSONArray wishList = object.optJSONArray("wishList");
			// An empty or absent array leaves wishList null rather than empty. Gson maps the array
			// text onto WishListWish objects, and each parsed wish then gets setNewData(false).
			if (wishList != null && wishList.length() > 0) {
				List<WishListWish> list = GsonUtils.fromJson(wishList.toString(), new TypeToken<List<WishListWish>>() {
				}.getType());
				for (WishListWish wishListWish : list) {
					wishListWish.setNewData(false);
				}
				info.setWishList(list);
			}
			// Team battle data is nested. "members" becomes the score list via Gson, and
			// "ticketCounter" feeds countdown, ticketPrice and tickState, the last of these from
			// its "status" key.
			JSONObject teamBattles = object.optJSONObject("teamBattleInfo");
			if (teamBattles != null) {
				JSONArray scores= teamBattles.optJSONArray("members");
				if (scores != null && scores.length() > 0) {
					info.setTeamBattleInfo(GsonUtils.fromJson(scores.toString(), new TypeToken<List<RoomTeamScoreBean>>() {
					}.getType()));
				}
				JSONObject counter = teamBattles.optJSONObject("ticketCounter");
				// Without a ticketCounter object these three values stay 0.
				if (counter != null) {
					info.setCountdown(counter.optInt("countdown"));
					info.setTicketPrice(counter.optInt("ticketPrice"));
					info.setTickState(counter.optInt("status"));
				}
			}
			info.setPunishType(object.optInt("punishType"));
			info.setPunishLeftSeconds(object.optInt("punishLeftSeconds"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	public String getMedia_url_app() {
		return media_url_app;
	}

	public void setMedia_url_app(String media_url_app) {
		this.media_url_app = media_url_app;
	}

	public int getApp_live_status() {
		return app_live_status;
	}

	public void setApp_live_status(int app_live_status) {
		this.app_live_status = app_live_status;
	}

	public int getLive_status() {
		return live_status;
	}

	public void setLive_status(int live_status) {
		this.live_status = live_status;
	}

	public String getShall_serv_ip() {
		return shall_serv_ip;
	}

	public void setShall_serv_ip(String shall_serv_ip) {
		this.shall_serv_ip = shall_serv_ip;
	}

	public int getShall_serv_port() {
		return shall_serv_port;
	}

	public void setShall_serv_port(int shall_serv_port) {
		this.shall_serv_port = shall_serv_port;
	}

	public String getShall_serv_domain() {
		return shall_serv_domain;
	}

	public void setShall_serv_domain(String shall_serv_domain) {
		this.shall_serv_domain = shall_serv_domain;
	}

	/**
	 * Alias for getChest_rs_url, reading the same field.
	 */
	public String getBoxData() {
		return chest_rs_url;
	}

	public void setBoxData(String data) {
		this.chest_rs_url = data;
	}

	public String getFan_board_def() {
		return fan_board_def;
	}

	public void setFan_board_def(String fan_board_def) {
		this.fan_board_def = fan_board_def;
	}

	public String getWwj_room_stream() {
		return wwj_room_stream;
	}

	public void setWwj_room_stream(String wwj_room_stream) {
		this.wwj_room_stream = wwj_room_stream;
	}

	public String getWwj_room_stream_second() {
		return wwj_room_stream_second;
	}

	public void setWwj_room_stream_second(String wwj_room_stream_second) {
		this.wwj_room_stream_second = wwj_room_stream_second;
	}

	public int getBtn_talk_ishidden() {
		return btn_talk_ishidden;
	}

	public void setBtn_talk_ishidden(int btn_talk_ishidden) {
		this.btn_talk_ishidden = btn_talk_ishidden;
	}

	public int getBtn_giftsend_ishidden() {
		return btn_giftsend_ishidden;
	}

	public void setBtn_giftsend_ishidden(int btn_giftsend_ishidden) {
		this.btn_giftsend_ishidden = btn_giftsend_ishidden;
	}

	public int getBtn_more_ishidden() {
		return btn_more_ishidden;
	}

	public void setBtn_more_ishidden(int btn_more_ishidden) {
		this.btn_more_ishidden = btn_more_ishidden;
	}

	public String getBtn_more_url() {
		return btn_more_url;
	}

	public void setBtn_more_url(String btn_more_url) {
		this.btn_more_url = btn_more_url;
	}

	public String getBtn_more_operCode() {
		return btn_more_operCode;
	}

	public void setBtn_more_operCode(String btn_more_operCode) {
		this.btn_more_operCode = btn_more_operCode;
	}

	public int getBtn_more_type() {
		return btn_more_type;
	}

	public void setBtn_more_type(int btn_more_type) {
		this.btn_more_type = btn_more_type;
	}

	public boolean is_9vs16_player() {
		return is_9vs16_player;
	}
	public void setIs_9vs16_player(boolean is_9vs16_player) {
		this.is_9vs16_player = is_9vs16_player;
	}

	public String getPushMediaUrl() {
		return pushMediaUrl;
	}

	public void setPushMediaUrl(String pushMediaUrl) {
		this.pushMediaUrl = pushMediaUrl;
	}

	public String getParamQuality() {
		return paramQuality;
	}

	public void setParamQuality(String paramQuality) {
		this.paramQuality = paramQuality;
	}

	public String getPlayBoxCodes() {
		return playBoxCodes;
	}

	public void setPlayBoxCodes(String playBoxCodes) {
		this.playBoxCodes = playBoxCodes;
	}

	public String getTreasureBoxes() {
		return treasureBoxes;
	}

	public void setTreasureBoxes(String treasureBoxes) {
		this.treasureBoxes = treasureBoxes;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public int getAudioRoomType() {
		return audioRoomType;
	}

	public void setAudioRoomType(int audioRoomType) {
		this.audioRoomType = audioRoomType;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}



	/**
	 * showType 1 marks a voice room. Any other value, including the default 0 for a missing key,
	 * does not.
	 */
	public boolean isAudioRoom() {
		return showType == 1;
	}

	/**
	 * True only when audioRoomType is 1; a missing key parses to 0 and gives false.
	 */
	public boolean isInviteType() {
		return audioRoomType == 1;
	}

	public List<WishListWish> getWishList() {
		return wishList;
	}

	public void setWishList(List<WishListWish> wishList) {
		this.wishList = wishList;
	}

	public List<RoomTeamScoreBean> getTeamBattleInfo() {
		return teamBattleInfo;
	}

	public void setTeamBattleInfo(List<RoomTeamScoreBean> teamBattleInfo) {
		this.teamBattleInfo = teamBattleInfo;
	}

	public int getTotalValue() {
		return totalValue;
	}

	public void setTotalValue(int totalValue) {
		this.totalValue = totalValue;
	}

	public int getHeadlineRank() {
		return headlineRank;
	}

	public void setHeadlineRank(int headlineRank) {
		this.headlineRank = headlineRank;
	}
}
