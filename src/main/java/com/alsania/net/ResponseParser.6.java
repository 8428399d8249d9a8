package com.alsania.net;

import android.content.Context;
import com.alsania.context.ContextManager;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.bean.RoomAudienceBean;
import com.alsania.show.bean.ShowMember;
import com.alsania.show.bean.ShowProp;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.show.bean.ShowRoomThemeInfo;
import com.alsania.show.bean.StageMessageBean;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应数据解析器
 */
public class ResponseParser {

    // ==================== 直播房间相关 ====================

    /**
     * 进入直播间
     */
	public static HashMap<Object, Object> parseRoomEnter(String source, Context context) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		// The literal "fail" yields a map holding only connect=1. Every other input gets connect=0
		// before parsing, so connect 0 without a status code means parsing stopped early. A null
		// source throws NullPointerException here.
		if (source.equals("fail")) {
			map.put("connect", 1);
			return map;
		}
		map.put("connect", 0);
		JSONObject jsonObject = null;
		int statuscode = 0;
		try {
			jsonObject = new JSONObject(source);// 返回的数据进行解析
			JSONObject status = jsonObject.getJSONObject("status");
			if (status == null) {
				return null;
			}
			// statuscode arrives as a string. A non-numeric value makes parseInt throw
			// NumberFormatException, which the JSONException catch below does not handle, so it
			// leaves the method.
			statuscode = Integer.parseInt(status.getString("statuscode"));
			String message = status.getString("message");
			map.put(ApiEndpoints.statusCodeKey, statuscode);
			map.put(ApiEndpoints.messageKey, message);
			if (statuscode == 0) {
				JSONObject jsonData = jsonObject.optJSONObject("data");
				if (jsonData == null)
					return map;
				String shall_chests_switch = jsonData.optString("shall_chests_switch");
				String gift_rs_url = jsonData.optString("gift_rs_url");
				String emoji_rs_url = jsonData.optString("emoji_rs_url");
				String descr = jsonData.optString("descr");
				int free_flowerid = jsonData.optInt("free_flowerid");
				int flower_add_time = jsonData.optInt("flower_add_time");
				int flower_grow_speed = jsonData.optInt("flower_grow_speed");
				int flower_num = jsonData.optInt("flower_num");
				String visitor_pass = jsonData.optString("visitor_pass");
				int has_subscribed = jsonData.optInt("has_subscribed");
				String resourceId = jsonData.optString("resource_id");
				int visitorUid = jsonData.optInt("visitor_uid");// 游客自己的id
				int flowerTotalNum = jsonData.optInt("flower_total_num");// 游客领取的花朵总数
				int is_popup = jsonData.optInt("is_popup");
				// These preference writes happen before the map is filled and persist even if a
				// later step throws. A missing field stores 0 or "", the optInt and optString
				// defaults.
				LoginInfoPrefs loginInfo = LoginInfoPrefs.getInstance();
				loginInfo.setUserGrade(jsonData.optInt("grade"));
				loginInfo.setMinWealthCredit(jsonData.optInt("min_wealth_credit"));
				loginInfo.setMaxMsgLength(jsonData.optInt("max_msglength_forlimitation"));
				loginInfo.setMinSendMsgInterval(jsonData.optInt("min_sendmsg_interval"));
				loginInfo.setMsgTooLongAlert(jsonData.optString("msg_tolong_alertmessage"));
				loginInfo.setMinSendMsgAlert(jsonData.optString("min_sendmsg_alertmessage"));
				loginInfo.setRepeatSendMsgAlert(jsonData.optString("repeat_sendmsg_alertmessage"));
				// grade is read a second time; the same value goes to both the preferences and the
				// map.
				map.put("grade", jsonData.optInt("grade"));
				map.put("wand", jsonData.optInt("wand"));
				map.put("vip", jsonData.optInt("vip"));
				map.put("shall_chests_switch", shall_chests_switch);
				map.put("gift_rs_url", gift_rs_url);
				map.put("emoji_rs_url", emoji_rs_url);
				map.put("desc", descr);
				map.put("free_flowerid", free_flowerid);
				map.put("flower_add_time", flower_add_time);
				map.put("flower_grow_speed", flower_grow_speed);
				map.put("flower_num", flower_num);
				map.put("visitor_pass", visitor_pass);
				map.put("has_subscribed", has_subscribed);
				map.put("resource_id", resourceId);
				map.put("visitor_uid", visitorUid);
				map.put("flower_total_num", flowerTotalNum);
				map.put("is_popup", is_popup);

				// BaseInfoInRoom receives the whole data object serialized back to text, so it
				// sees every field, including the ones already extracted above.
				String baseInfoJson = jsonData.toString();
				BaseInfoInRoom baseInfoInRoom = BaseInfoInRoom.jsonToBean(baseInfoJson);

				map.put("roominfo", baseInfoInRoom);
			}
		} catch (JSONException e) {
			// After a JSONException the map is still returned, holding whatever was put before the
			// failure.
			e.printStackTrace();
		}
		return map;
	}

    /**
     * 解析房间成员
     */
	public static HashMap<Object, Object> parseRoomMembers(String source) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (source.equals("fail")) {
			map.put("connect", 1);
			return map;
		}
		map.put("connect", 0);
		JSONObject jsonObject = null;
		int statuscode = 0;
		try {
			jsonObject = new JSONObject(source);// 返回的数据进行解析
			JSONObject status = jsonObject.getJSONObject("status");
			if (status == null) {
				return null;
			}
			statuscode = Integer.parseInt(status.optString("statuscode"));
			String message = status.optString("message");
			map.put(ApiEndpoints.statusCodeKey, statuscode);
			map.put(ApiEndpoints.messageKey, message);

			if (statuscode == 0) {
				JSONObject jsonData = jsonObject.optJSONObject("data");
				if (jsonData == null)
					return map;
				int count = jsonData.optInt("count");
				map.put("count", count);

				// The cast accepts only an array or an absent key. Any other JSON type under
				// "roommembers" throws ClassCastException, which is not caught.
				JSONArray jsonRoomMembers = (JSONArray) jsonData.opt("roommembers");

				if (jsonRoomMembers != null && jsonRoomMembers.length() > 0) {
					List<Object> list = new ArrayList<Object>();
					int audienceSize = jsonRoomMembers.length();
					for (int i = 0; i < audienceSize; i++) {
						// getJSONObject throws for a non-object element, so one bad entry drops
						// the whole member list and skips the vipUser step.
						JSONObject jsonItem = jsonRoomMembers.getJSONObject(i);
						if (jsonItem != null) {
							RoomAudienceBean audience = new RoomAudienceBean();
							int uid = jsonItem.optInt("uid");
							audience.setUid(uid);
							audience.setAvatar(jsonItem.optString("avatar"));
							int creditLevel = jsonItem.optInt("creditLevel");
							audience.setCreditLevel(creditLevel);
							audience.setCreditUrl(jsonItem.optString("creditUrl"));
							audience.setShowValue(jsonItem.optString("userShowValue"));
							audience.setDayContribute(jsonItem.optInt("day_contribute"));
							list.add(audience);
							// Only the entry whose uid matches the signed-in user refreshes the
							// stored credit level. The list still keeps every entry.
							if (uid == PrefsStore.getCurrentUser().getUserId()) {
								PrefsStore.updateCreditLevel(creditLevel);
							}
						}
					}
					// "roommembers" is absent, not an empty list, when the array is missing or
					// empty.
					map.put("roommembers", list);
				}

				// The same cast rule applies here. No show value is read for the VIP user.
				JSONObject jsonVipUser = (JSONObject) jsonData.opt("vipUser");// 贵宾
				if (jsonVipUser != null) {
					RoomAudienceBean vipUser = new RoomAudienceBean();
					vipUser.setUid(jsonVipUser.optInt("uid"));
					vipUser.setAvatar(jsonVipUser.optString("avatar"));
					vipUser.setCreditLevel(jsonVipUser.optInt("creditLevel"));
					vipUser.setDayContribute(jsonVipUser.optInt("day_contribute"));
					vipUser.setCreditUrl(jsonVipUser.optString("creditUrl"));
					map.put("vipUser", vipUser);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 解析历史消息
	 */
	public static HashMap<Object, Object> parseHistoryMessages(String source) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		List<Object> list = new ArrayList<Object>();
		if (source.equals("fail")) {
			map.put("connect", 1);
			return map;
		}
		map.put("connect", 0);
		JSONObject jsonObject = null;
		int statuscode = 0;
		try {
			jsonObject = new JSONObject(source);// 返回的数据进行解析
			JSONObject status = jsonObject.getJSONObject("status");
			if (status == null) {
				return null;
			}
			statuscode = Integer.parseInt(status.getString("statuscode"));
			String message = status.getString("message");
			map.put(ApiEndpoints.statusCodeKey, statuscode);
			map.put(ApiEndpoints.messageKey, message);
			if (statuscode == 0) {
				JSONObject jsonObjectData = jsonObject.optJSONObject("data");
				if (jsonObjectData != null && jsonObjectData.has("message")) {
					JSONArray jsonArray = jsonObjectData.getJSONArray("message");
					if (jsonArray != null) {
						int len = jsonArray.length();

						for (int i = 0; i < len; i++) {
							JSONObject object = jsonArray.optJSONObject(i);
							// 将json串转换成客户端所需的消息实体类
							StageMessageBean data = StageMessageBean.jsonToBean(object);
							// 把消息放入消息列表中
							list.add(data);
						}
					}
				}

				// history_msgs is put whenever the status is 0, as an empty list if data or its
				// message array is missing. Entries keep the server's order.
				map.put("history_msgs", list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 解析操作响应
	 */
	public static HashMap<Object, Object> parseActionResponse(String source, int action) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		List<Object> list = new ArrayList<Object>();
		if (source.equals("fail")) {
			map.put("connect", 1);
			return map;
		}
		map.put("connect", 0);
		JSONObject jsonObject = null;
		int statuscode = 0;
		try {
			jsonObject = new JSONObject(source);// 返回的数据进行解析
			JSONObject status = jsonObject.getJSONObject("status");
			if (status == null) {
				return null;
			}
			statuscode = Integer.parseInt(status.getString("statuscode"));
			String message = status.getString("message");
			map.put(ApiEndpoints.statusCodeKey, statuscode);
			map.put(ApiEndpoints.messageKey, message);
			// action echoes the argument so the result shows which request it answers. It is put
			// only after the status has parsed, so a "fail" result never has it.
			map.put("action", action);
			if (statuscode == 0) {
				// Only the listed action values read data. Any other action returns status,
				// message and action alone.
				if (action == 22) {
					JSONObject jsonData = jsonObject.optJSONObject("data");
					int online = jsonData.optInt("online");
					map.put("online", online);
				} else if (action == 13 || action == 14 || action == 53) {
					// getJSONObject throws when data is missing. The catch then leaves only
					// status, message and action in the map.
					JSONObject jsonData = jsonObject.getJSONObject("data");
					int money = jsonData.optInt("money");
					int eventTypeId = jsonData.optInt("eventTypeId");
					int eventCost = jsonData.optInt("event_cost");
					String flayscreen_indicator = jsonData.optString("flyscreen_indicator");
					String message2 = jsonData.optString("");
					map.put("money", money);
					map.put("eventTypeId", eventTypeId);
					map.put("event_cost", eventCost);
					map.put("flyscreen_indicator", flayscreen_indicator);
				} else if (action == 26) {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					if (jsonData.has("user")) {
						JSONArray userJsonArray = jsonData.getJSONArray("user");
						// The arrays are stored as raw JSONArray for the caller to parse.
						map.put("userjson", userJsonArray);
					}
					if (jsonData.has("gifts")) {
						JSONArray giftJsonArray = jsonData.getJSONArray("gifts");
						map.put("giftsJson", giftJsonArray);
					}
				} else if (action == 32) {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					int flower_num = jsonData.optInt("flower_num");
					map.put("flower_num", flower_num);

				} else if (action == 33) {
					JSONObject data = jsonObject.getJSONObject("data");
					JSONArray listIdArray = data.optJSONArray("gift_list");
					int money = data.optInt("money");
					map.put("money", money);
					if (listIdArray != null && listIdArray.length() > 0) {
						// Gifts are keyed by tag in server order. A repeated tag replaces the
						// earlier bean but keeps its first position. A missing tag becomes the key
						// "".
						Map<String, GiftBean> giftListMap = new LinkedHashMap<String, GiftBean>();
						for (int i = 0; i < listIdArray.length(); i++) {
							JSONObject gift_item = listIdArray.optJSONObject(i);
							String giftTag = gift_item.optString("tag");
							GiftBean giftBean = GiftBean.jsonToBean(giftTag, gift_item);
							giftListMap.put(giftTag, giftBean);
						}
						map.put("gift_list", giftListMap);
					}
				} else if (action == 30) {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					String descr = jsonData.optString("descr");
					map.put("descr", descr);
				} else if (action == 55) {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					String anonyname = jsonData.optString("anonyname");
					map.put("anonyname", anonyname);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 解析主播和用户列表
	 */
	public static HashMap<Object, Object> parseAnchorsAndUsers(String source) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (source.equals("fail")) {
			map.put("connect", 1);
			return map;
		}
		map.put("connect", 0);
		JSONObject jsonObject = null;
		int statuscode = 0;
		try {
			jsonObject = new JSONObject(source);// 返回的数据进行解析
			JSONObject status = jsonObject.getJSONObject("status");
			if (status == null) {
				return null;
			}
			statuscode = Integer.parseInt(status.getString("statuscode"));
			String message = status.getString("message");
			map.put(ApiEndpoints.statusCodeKey, statuscode);
			map.put(ApiEndpoints.messageKey, message);
			if (statuscode == 0) {
				JSONObject jsonData = jsonObject.optJSONObject("data");
				if (jsonData == null)
					return map;
				int hasNext = jsonData.optInt("hasNext");
				map.put("hasNext", hasNext);
				// The counts are kept as strings, with "" when absent.
				String admin_num = jsonData.optString("admin_num");
				map.put("admin_num", admin_num);
				String noble_num = jsonData.optString("noble_num");
				map.put("noble_num", noble_num);
				String wand_num = jsonData.optString("wand_num");
				map.put("wand_num", wand_num);
				String visitor_avatar = jsonData.optString("visitor_avatar");
				map.put("visitor_avatar", visitor_avatar);
				String guest = jsonData.optString("guest");
				map.put("guest", guest);
				String vnumPlusGuest = jsonData.optString("vnum_plus_guest");
				map.put("vnum_plus_guest", vnumPlusGuest);

				JSONArray jsonArrayAnchor = jsonData.optJSONArray("anchor");// 主播
				if (jsonArrayAnchor != null && jsonArrayAnchor.length() > 0) {

					List<Object> list = new ArrayList<Object>();
					int len = jsonArrayAnchor.length();
					for (int i = 0; i < len; i++) {
						JSONObject object = jsonArrayAnchor.getJSONObject(i);
						ShowMember anchor = ShowMember.json2Bean(object);
						list.add(anchor);
					}
					// "anchor" and "user" are left out of the map when their arrays are missing or
					// empty.
					map.put("anchor", list);
				}

				JSONArray jsonArrayUser = jsonData.optJSONArray("user");// 用户
				if (jsonArrayUser != null && jsonArrayUser.length() > 0) {
					List<Object> list = new ArrayList<Object>();
					int len = jsonArrayUser.length();
					for (int i = 0; i < len; i++) {
						JSONObject object = jsonArrayUser.getJSONObject(i);
						ShowMember anchor = ShowMember.json2Bean(object);
						list.add(anchor);
					}
					map.put("user", list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 虚拟道具列表
	 */
	public static HashMap<Object, Object> parsePropList2(String source) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (source.equals("fail")) {
			map.put("connect", 1);
			return map;
		}
		map.put("connect", 0);
		JSONObject jsonObject = null;
		int statuscode = 0;
		try {
			jsonObject = new JSONObject(source);// 返回的数据进行解析
			JSONObject status = jsonObject.getJSONObject("status");
			if (status == null) {
				return null;
			}
			statuscode = Integer.parseInt(status.getString("statuscode"));
			String message = status.getString("message");
			map.put(ApiEndpoints.statusCodeKey, statuscode);
			map.put(ApiEndpoints.messageKey, message);
			if (statuscode == 0) {
				JSONObject jsonData = jsonObject.optJSONObject("data");

				if (jsonData != null) {
					JSONArray prop_list = jsonData.optJSONArray("prop_list");
					if (prop_list != null && prop_list.length() > 0) {
						// Props are keyed by tag in server order. A repeated tag replaces the
						// earlier prop in its first position.
						Map<String, ShowProp> propLinkedHashMap = new LinkedHashMap<String, ShowProp>();
						for (int i = 0; i < prop_list.length(); i++) {
							JSONObject prop_item = prop_list.optJSONObject(i);
							ShowProp showProp = ShowProp.json2Bean(prop_item);
							String tag = prop_item.optString("tag");
							propLinkedHashMap.put(tag, showProp);
						}
						map.put("prop_list", propLinkedHashMap);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

    /**
     * 红包配置
     */
    public static HashMap<Object, Object> parseRedPacketConfig(String source) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (source.equals("fail")) {
            map.put("connect", 1);
            return map;
        }
        map.put("connect", 0);
        JSONObject jsonObject = null;
        int statuscode = 0;
        try {
            jsonObject = new JSONObject(source);// 返回的数据进行解析
            JSONObject status = jsonObject.getJSONObject("status");
            if (status == null) {
                return null;
            }
            statuscode = Integer.parseInt(status.getString("statuscode"));
            String message = status.getString("message");
            map.put(ApiEndpoints.statusCodeKey, statuscode);
            map.put(ApiEndpoints.messageKey, message);
            if (statuscode == 0) {
                JSONObject jsonData = jsonObject.optJSONObject("data");
                JSONArray redPacketArray = jsonData.optJSONArray("packetgamesConf");
                if (redPacketArray != null && redPacketArray.length() > 0) {
                    // Only the first configuration entry is used; any further entries are ignored.
                    JSONObject jsonObject1 = redPacketArray.optJSONObject(0);
                    String redpacket = jsonObject1.optString("red_packet_mount_list");
                    int redPacketSendTime = jsonObject1.optInt("red_packet_send_display_time");
                    map.put("redPacket", redpacket);
                    map.put("redPacketSendTime", redPacketSendTime);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 游戏推送数据
     */
	public static HashMap<Object, Object> parseGamePushData(String source) {
      HashMap<Object, Object> map = new HashMap<Object, Object>();
      if (source.equals("fail")) {
          map.put("connect", 1);
          return map;
      }
      map.put("connect", 0);
      JSONObject jsonObject = null;
      int statuscode = 0;
      try {
          jsonObject = new JSONObject(source);// 返回的数据进行解析
          JSONObject status = jsonObject.getJSONObject("status");
          if (status == null) {
              return null;
          }
          statuscode = Integer.parseInt(status.getString("statuscode"));
          String message = status.getString("message");
          map.put(ApiEndpoints.statusCodeKey, statuscode);
          map.put(ApiEndpoints.messageKey, message);
          if (statuscode == 0) {
              JSONObject jsonData = jsonObject.getJSONObject("data");
              JSONObject pushDataMessage = jsonData.getJSONObject("pushDataMessage");
              // optInt yields 0 when gameId is missing or not numeric, and that 0 is stored.
              int gameId = pushDataMessage.optInt("gameId");
              map.put("gameId", gameId);
              if (pushDataMessage.optString("gameId") != null || !"".equals(pushDataMessage.optString("gameId"))) {
                  String avatar = pushDataMessage.optString("avatar");
                  String nickname = pushDataMessage.optString("nickname");
                  int subType = pushDataMessage.optInt("subtype");
                  map.put("avatar", avatar);
                  map.put("nickname", nickname);
                  map.put("subtype", subType);
                  String dataJson = pushDataMessage.optString("dataJson");
                  // Every single quote becomes a double quote before parsing. For example,
                  // {'remainder':3} becomes {"remainder":3}. An apostrophe inside a value is
                  // converted too and can end that string early.
                  dataJson = dataJson.replace("'", "\"");
                  JSONObject dataJsonTemp = new JSONObject(dataJson);
                  int remainder = dataJsonTemp.optInt("remainder");
                  int red_packet_countdown_time = dataJsonTemp.optInt("red_packet_display_time");
                  int red_packet_list_countdwon_time = dataJsonTemp.optInt("red_packet_list_display_time");
                  map.put("remainder", remainder);
                  map.put("red_packet_display_time", red_packet_countdown_time);
                  map.put("red_packet_list_display_time", red_packet_list_countdwon_time);
                  String pwd_str = dataJsonTemp.optString("password");
                  map.put("password", pwd_str);
              }
          }
      } catch (JSONException e) {
          // Any JSONException, including one from an empty or malformed dataJson, overwrites the
          // status code with -1 even after 0 was stored. Keys put before the failure, such as
          // gameId and avatar, stay in the map.
          map.put(ApiEndpoints.statusCodeKey, -1);
          e.printStackTrace();
      }
      return map;
  }

	/**
	 * 大厅页面
	 */
	public static HashMap<Object, Object> parseHallPage(String source) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (source.equals("fail")) {
			map.put("connect", 1);
			return map;
		}
		map.put("connect", 0);

		try {
			JSONObject jsonObject = new JSONObject(source);// 返回的数据进行解析
			JSONObject status = jsonObject.getJSONObject("status");
			if (status == null) return null;

			int statuscode = Integer.parseInt(status.getString("statuscode"));
			String message = status.getString("message");
			map.put(ApiEndpoints.statusCodeKey, statuscode);
			map.put(ApiEndpoints.messageKey, message);

			if (statuscode == 0) {
				JSONObject jsonData = jsonObject.optJSONObject("data");
				// Context is parsed from the whole response, not from data. It is put into the map
				// only when data exists.
				HashMap<String, String> extraMap = ContextManager.parseContext(jsonObject);

				if (jsonData != null) {
					map.put("contextMap", extraMap);

					JSONArray posters = jsonData.optJSONArray("posters");
					if (posters != null && posters.length() > 0) {
						map.put("poster", posters);
					}

					JSONArray posters2 = jsonData.optJSONArray("middlePosters");
					if (posters2 != null && posters2.length() > 0) {
						map.put("posters2", posters2);
					}

					int middlePosterIndex = jsonData.optInt("middlePosterIndex");
					map.put("middlePosterIndex", middlePosterIndex);

					JSONArray hallRooms = jsonData.optJSONArray("hallRooms");
					List<Object> themeList = new LinkedList<>();
					ArrayList<ShowRoomInfo> centerList = new ArrayList<>();
					if (hallRooms != null && hallRooms.length() > 0) {
						for (int i = 0; i < hallRooms.length(); i++) {
							JSONObject object = hallRooms.optJSONObject(i);
							ShowRoomInfo room = ShowRoomInfo.jsonToBean(object, extraMap);
							centerList.add(room);
						}
						// All hall rooms are wrapped in one theme with ranking and id 1 and empty
						// title and colour. This gives themelist the same shape as in
						// parseThemeRooms. When hallRooms is empty, no theme is added and
						// themelist stays empty.
						ShowRoomThemeInfo theme = new ShowRoomThemeInfo();
						theme.theme_ranking = 1;
						theme.theme_id = 1;
						theme.theme_title = "";
						theme.title_color = "";
						theme.roominfolist = centerList;
						themeList.add(theme);
					}
					map.put("themelist", themeList);
					String msg = jsonData.optString("msg");
					map.put("msg", msg);

					boolean haveContent;
					// have_content is always true once data exists.
					haveContent = true;
					map.put("have_content", haveContent);

					List<Object> tagRooms = null;
					JSONArray entities = jsonData.optJSONArray("entities");
					if (entities != null) {
						tagRooms = new LinkedList<>();
						for (int i = 0; i < entities.length(); i++) {
							Object o = entities.get(i);
							// Non-object entries are skipped instead of failing the whole list.
							// tagRooms is put even when empty and is absent only when "entities"
							// is missing.
							if (o instanceof JSONObject) {
								JSONObject roomObj = entities.getJSONObject(i);
								ShowRoomInfo room = ShowRoomInfo.jsonToBean(roomObj, extraMap);
								tagRooms.add(room);
							}
						}
						map.put("tagRooms", tagRooms);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 主题房间列表
	 */
	public static HashMap<Object, Object> parseThemeRooms(String source, String pageTag) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (source.equals("fail")) {
			map.put("connect", 1);
			return map;
		}
		map.put("connect", 0);

		try {
			JSONObject jsonObject = new JSONObject(source);// 返回的数据进行解析
			JSONObject status = jsonObject.getJSONObject("status");
			if (status == null) return null;

			int statuscode = Integer.parseInt(status.getString("statuscode"));
			String message = status.getString("message");
			map.put(ApiEndpoints.statusCodeKey, statuscode);
			map.put(ApiEndpoints.messageKey, message);

			if (statuscode == 0) {
				JSONObject jsonData = jsonObject.optJSONObject("data");
				HashMap<String, String> extraMap = ContextManager.parseContext(jsonObject);

				if (jsonData != null) {
					map.put("contextMap", extraMap);

					JSONArray posters = jsonData.optJSONArray("posters");
					if (posters != null && posters.length() > 0) {
						map.put("poster", posters);
					}

					JSONArray posters2 = jsonData.optJSONArray("middlePosters");
					if (posters2 != null && posters2.length() > 0) {
						map.put("posters2", posters2);
					}

					JSONArray themeRooms = jsonData.optJSONArray("themeRooms");
					List<Object> themeList = new LinkedList<>();
					if (themeRooms != null && themeRooms.length() > 0) {
						for (int i = 0; i < themeRooms.length(); i++) {
							if (themeRooms.optJSONObject(i) != null && !"".equals(themeRooms.optJSONObject(i))) {
								ShowRoomThemeInfo theme = new ShowRoomThemeInfo();
								JSONObject object = themeRooms.optJSONObject(i);
								// Ranking comes from the array position, so skipped entries leave
								// gaps. A non-object at index 1 gives rankings 1 and 3.
								theme.theme_ranking = i + 1;
								theme.theme_id = object.optInt("themeId");
								theme.theme_title = object.optString("themeTitle");
								theme.title_color = object.optString("titleColor");
								// pageTag is passed through unchanged to the room parser.
								theme.roominfolist = ShowRoomInfo.json2Bean(object, pageTag, false, true, extraMap);
								themeList.add(theme);
							}
						}
					}
					map.put("themelist", themeList);
					String msg = jsonData.optString("msg");
					map.put("msg", msg);

					boolean haveContent;
					haveContent = true;
					map.put("have_content", haveContent);

					List<Object> tagRooms = null;
					JSONArray entities = jsonData.optJSONArray("entities");
					if (entities != null) {
						tagRooms = new ArrayList<>();
						for (int i = 0; i < entities.length(); i++) {
							Object o = entities.get(i);
							if (o instanceof JSONObject) {
								JSONObject roomObj = entities.getJSONObject(i);
								ShowRoomInfo room = ShowRoomInfo.jsonToBean(roomObj, extraMap);
								tagRooms.add(room);
							}
						}
						map.put("tagRooms", tagRooms);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 房间实体列表
	 */
	public static HashMap<Object, Object> parseRoomEntities(String source) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (source.equals("fail")) {
			map.put("connect", 1);
			return map;
		}
		map.put("connect", 0);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(source);
			JSONObject status = jsonObject.getJSONObject("status");
			if (status == null) {
				return null;
			}
			int statuscode = Integer.parseInt(status.optString("statuscode"));
			String message = status.optString("message");
			map.put(ApiEndpoints.statusCodeKey, statuscode);
			map.put(ApiEndpoints.messageKey, message);

			if (statuscode == 0) {
				// Context is taken from the whole response, the same as in the hall and theme
				// pages.
				HashMap<String, String> extraMap = ContextManager.parseContext(jsonObject);
				JSONObject jsonData = jsonObject.optJSONObject("data");
				if (jsonData != null) {
					JSONArray entities = jsonData.optJSONArray("entities");
					if (entities != null) {
						List<Object> rooms = new ArrayList<>();
						for (int i = 0; i < entities.length(); i++) {
							// Unlike the hall and theme pages, a non-object entry throws here, and
							// the whole "rooms" key is lost.
							JSONObject object = entities.getJSONObject(i);
							ShowRoomInfo room = ShowRoomInfo.jsonToBean(object, extraMap);
							rooms.add(room);
						}
						map.put("rooms", rooms);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

}
