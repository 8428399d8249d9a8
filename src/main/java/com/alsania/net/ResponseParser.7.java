package com.alsania.net;

import com.alsania.config.ResourceConfig;
import com.alsania.context.ContextManager;
import com.alsania.domain.DynamicSpaceInfo;
import com.alsania.domain.army.ArmyRankModel;
import com.alsania.show.bean.ArmyApproveAddBean;
import com.alsania.show.bean.ArmyContributionBean;
import com.alsania.show.bean.ArmyCreateBean;
import com.alsania.show.bean.ArmyHomeInfoBean;
import com.alsania.show.bean.ArmyListBean;
import com.alsania.show.bean.BossListBean;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.bean.GiftNotice;
import com.alsania.show.bean.GiftTpls;
import com.alsania.show.bean.MassHintListBean;
import com.alsania.show.bean.ShowGiftPack;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.show.bean.TeamProtectMemberBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses server replies into loosely typed maps for the UI layer. In every method the literal
 * reply "fail" means no reply arrived, which gives a map holding only "connect" = 1. Any other
 * text gives "connect" = 0 plus the status code and message. Payload keys are added only when the
 * status code is 0. The reply string must not be null, since equals is called on it first.
 */
public class ResponseParser {

    /**
     * Room list for a theme. When the "rooms" array yields no entries, the list is read from
     * "recommend_rooms" and "have_content" is false. Otherwise it is read from the key passed in
     * entities and "have_content" is true. For example, entities "rooms" with an empty rooms array
     * ends up reading "recommend_rooms".
     */
    public static HashMap<Object, Object> parseThemeRooms(String retValue, String entities) {
        boolean connect; // true为有内容,false为没内容
        HashMap<Object, Object> map = new HashMap<>();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                // getJSONObject throws JSONException when "status" is absent, so such a reply ends
                // in the catch below and returns a map with only "connect" = 0.
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                } else {
                    // A statuscode that is not a number throws NumberFormatException. This method
                    // catches only JSONException, so that error reaches the caller.
                    int statusCode = Integer.parseInt(status.getString("statuscode"));
                    String message = status.getString("message");
                    map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                    map.put(ApiEndpoints.MESSAGE_KEY, message);
                    // On a non-zero status the map holds only connect, code and message.
                    if (statusCode == 0) {
                        JSONObject data = jsonRoot.optJSONObject("data");
                        // Context is read from the root object, not from data, and the same map is
                        // handed to both room parses below.
                        HashMap<String, String> value = ContextManager.parseContext(jsonRoot);
                        if (data != null) {
                            // fall back to recommended rooms when the regular room list is empty
                            if (ShowRoomInfo.json2Bean(data, "rooms", false, false, value).isEmpty()) {
                                // Reassigning the parameter changes which key the second parse
                                // reads.
                                entities = "recommend_rooms";
                                connect = false;
                            } else {
                                connect = true;
                            }
                            JSONArray poster = data.optJSONArray("posters");
                            if (poster != null && poster.length() > 0) {
                                map.put("poster", poster);
                            }
                            // A missing "hasNext" is stored as 0.
                            map.put("hasNext", data.optInt("hasNext"));
                            // The list is parsed a second time here, so when entities is "rooms"
                            // the same array is read twice.
                            map.put("rooms", ShowRoomInfo.json2Bean(data, entities, false, false, value));
                            map.put("msg", data.optString("msg"));
                            map.put("have_content", connect);
                        }
                    } else {
                        return map;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Unlike the other parsers, this one uses opt lookups. A missing "status" returns null instead
     * of a map. A missing or non-numeric statuscode becomes -1, so it is handled as a failure and
     * no "rooms" key is added.
     */
    public static HashMap<Object, Object> parseRoomEntities2(String retValue) {
        HashMap<Object, Object> map = new HashMap();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.optJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = status.optInt("statuscode", -1);
                String message = status.optString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    JSONObject data = jsonRoot.optJSONObject("data");
                    if (data != null) {
                        JSONArray rooms = data.optJSONArray("entities");
                        if (rooms != null) {
                            ArrayList<ShowRoomInfo> arrayList = new ArrayList();
                            for (int i = 0; i < rooms.length(); i++) {
                                // Entries that are not objects are skipped, so the list can be
                                // shorter than the JSON array.
                                JSONObject item = rooms.optJSONObject(i);
                                if (item != null) {
                                    ShowRoomInfo roomInfo = new ShowRoomInfo();
                                    roomInfo.avatar = item.optString("avatar");
                                    roomInfo.nickname = item.optString("nickname");
                                    roomInfo.roomid = item.optInt("roomid");
                                    // The level number is turned into an image URL; a missing
                                    // level is passed on as 0.
                                    roomInfo.level_url = ResourceConfig.getShallGradeImage(item.optInt("level"));
                                    roomInfo.live_status = item.optInt("liveStatus");
                                    // memberNum is stored as text, so a missing value becomes "0".
                                    roomInfo.member_num = item.optInt("memberNum") + "";
                                    roomInfo.greeting = item.optString("greeting");
                                    arrayList.add(roomInfo);
                                }
                            }
                            // "rooms" is stored even for an empty array, but not when "entities"
                            // is absent.
                            map.put("rooms", arrayList);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * caseStr selects the payload. 1 stores a ShowGiftPack under "giftpack" and 2 stores a
     * GiftNotice under "giftnotice". Any other value adds no payload key, though the status is
     * still recorded.
     */
    public static HashMap<Object, Object> parseGiftNoticeOrPack(String retValue, int caseStr) {
        HashMap<Object, Object> map = new HashMap<>();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                } else {
                    int statusCode = Integer.parseInt(status.getString("statuscode"));
                    String message = status.getString("message");
                    map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                    map.put(ApiEndpoints.MESSAGE_KEY, message);
                    if (statusCode == 0) {
                        JSONObject data = jsonRoot.optJSONObject("data");
                        if (data != null) {
                            switch (caseStr) {
                                case 2:
                                    map.put("giftnotice", GiftNotice.json2Bean(data));
                                    break;
                                case 1:
                                    map.put("giftpack", ShowGiftPack.json2Bean(data));
                                    break;
                            }
                        }
                    } else {
                        return map;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static HashMap<Object, Object> parseArmyHomeResponse(String retValue) {
        HashMap<Object, Object> map = new HashMap();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    JSONObject data = jsonRoot.optJSONObject("data");
                    if (data != null) {
                        ArmyHomeInfoBean armyinfo = new ArmyHomeInfoBean();
                        armyinfo = ArmyHomeInfoBean.jsonToBean(data);
                        ArrayList<ArmyListBean> arrayList = new ArrayList();
                        arrayList.addAll(ArmyListBean.jsonToBean(data));
                        // "armylist" and "armyhomeinfo" are stored before the mass hints are read,
                        // so a failure in that loop still leaves them in the map.
                        map.put("armylist", arrayList);
                        map.put("armyhomeinfo", armyinfo);
                        if (data.optJSONObject("custArmyGuardAnchor") != null) {
                            // The raw JSONObject is stored here, not a bean.
                            map.put("lastweekarmy", data.optJSONObject("custArmyGuardAnchor"));
                        }
                        JSONArray massHintList = data.optJSONArray("massHintList");
                        // "massHint" is added only for a non-empty array, so callers see a missing
                        // key rather than an empty list.
                        if (massHintList != null && massHintList.length() >= 1) {
                            List<MassHintListBean> list = new ArrayList<MassHintListBean>();
                            //定义遍历count值的变量
                            int i = massHintList.length();
                            for (int a = 0; a < i; a++) {
                                // getJSONObject throws if an element is not an object. The whole
                                // "massHint" list is then dropped, while keys stored earlier
                                // remain.
                                JSONObject jsonObject = massHintList.getJSONObject(a);
                                MassHintListBean massHintListBean = new MassHintListBean();
                                massHintListBean.setText(jsonObject.optString("text"));
                                massHintListBean.setColor(jsonObject.optString("color"));
                                massHintListBean.setId(jsonObject.optInt("id"));
                                list.add(massHintListBean);
                            }
                            map.put("massHint", list);
                        }
                    }
                } else {
                    return map;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static HashMap<Object, Object> parseArmyRankList(String retValue) {
        HashMap<Object, Object> map = new HashMap();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    JSONObject data = jsonRoot.optJSONObject("data");
                    if (data != null) {
                        ArrayList<ArmyRankModel> arrayList = new ArrayList();
                        arrayList.addAll(ArmyRankModel.jsonToBean(data));
                        map.put("armylist", arrayList);
                    }
                } else {
                    return map;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static HashMap<Object, Object> parseArmyCreate(String retValue) {
        HashMap<Object, Object> map = new HashMap();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    JSONObject data = jsonRoot.optJSONObject("data");
                    if (data != null) {
                        new ArmyCreateBean();
                        // The bean is stored only when the parse returns non-null. The stored
                        // value comes from a second parse of the same data.
                        if (ArmyCreateBean.jsonToBean(data) != null) {
                            map.put("armycreate", ArmyCreateBean.jsonToBean(data));
                        }
                    }
                } else {
                    return map;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Reads only the status code and message; nothing from "data" ends up in the map.
     */
    public static HashMap<Object, Object> parseStatusOnly2(String json) {
        HashMap<Object, Object> map = new HashMap();
        if (json.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject root = new JSONObject(json);
                JSONObject status = root.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    root.optJSONObject("data");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static HashMap<Object, Object> parseArmyCreateInfo(String retValue) {
        HashMap<Object, Object> map = new HashMap();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    JSONObject data = jsonRoot.optJSONObject("data");
                    if (data != null) {
                        new ArmyCreateBean();
                        if (ArmyCreateBean.jsonToBean(data) != null) {
                            map.put("armycreate", ArmyCreateBean.jsonToBean(data));
                        }
                    }
                } else {
                    return map;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static HashMap<Object, Object> parseArmyApproveAdd(String retValue) {
        HashMap<Object, Object> map = new HashMap();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    JSONObject data = jsonRoot.optJSONObject("data");
                    if (data != null) {
                        new ArrayList<ArmyApproveAddBean>();
                        // As above, the stored value comes from a second parse, and only a
                        // non-null result is stored.
                        if (ArmyApproveAddBean.jsonToBean(data) != null) {
                            map.put("armyapproveadd", ArmyApproveAddBean.jsonToBean(data));
                        }
                    }
                } else {
                    return map;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * This and the following parsers catch Exception. A non-numeric statuscode, or any failure
     * while reading data, ends parsing silently with whatever keys were stored so far.
     */
    public static HashMap<Object, Object> parseArmyContribution(String retValue) {
        HashMap<Object, Object> map = new HashMap();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    JSONObject data = jsonRoot.optJSONObject("data");
                    ArrayList<ArmyContributionBean> arrayList = new ArrayList();
                    // data is passed on even when "data" is missing from the reply.
                    arrayList.addAll(ArmyContributionBean.jsonToContributionBean(data));
                    map.put("armyContribution",arrayList);
                } else {
                    return map;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    //占领排行
    public static HashMap<Object, Object> parseOccupyRankList(String retValue) {
        HashMap<Object, Object> map = new HashMap();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    JSONObject data = jsonRoot.optJSONObject("data");
                    ArrayList<TeamProtectMemberBean> arrayList = new ArrayList();
                    arrayList.addAll(TeamProtectMemberBean.jsonToProtectMemberBean(data));
                    map.put("occupyRankList",arrayList);
                } else {
                    return map;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }
    //动态首页
    public static HashMap<Object, Object> parseDynamicSpace(String retValue, com.volokh.danylo.video_player_manager.a.d listener) {
        HashMap<Object, Object> map = new HashMap();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    JSONObject data = jsonRoot.optJSONObject("data");
                    map.put("hasNext", data.optInt("hasNext"));
                    // The whole data object is kept under "dataJson" alongside the parsed lists.
                    map.put("dataJson",data);
                    map.put("updatedCount",data.optInt("updatedCount"));
                    ArrayList<DynamicSpaceInfo> arrayList = new ArrayList();
                    // "topList" and "dynSpaceList" go to separate map keys; the second is stored
                    // as "dynamicList".
                    arrayList.addAll(DynamicSpaceInfo.jsonToBean(data,"topList",listener));
                    map.put("topList",arrayList);
                    ArrayList<DynamicSpaceInfo> itemList = new ArrayList();
                    itemList.addAll(DynamicSpaceInfo.jsonToBean(data,"dynSpaceList",listener));
                    map.put("dynamicList",itemList);
                    JSONArray poster = data.optJSONArray("posters");
                    if (poster != null && poster.length() > 0) {
                        map.put("poster", poster);
                    }
                } else {
                    return map;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static HashMap<Object, Object> parseBossList(String retValue) {
        HashMap<Object, Object> map = new HashMap();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    JSONObject data = jsonRoot.optJSONObject("data");
                    map.put("dataJson",data);
                    // A missing balance is stored as 0.
                    map.put("balance",data.optInt("balance"));
                    List<BossListBean> arrayList = new ArrayList<>();
                    arrayList.addAll(BossListBean.jsonToBean(data,"userInfos"));
                    map.put("entities",arrayList);
                } else {
                    return map;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }
    //动态列表
    public static HashMap<Object, Object> parseDynamicList(String retValue) {
        HashMap<Object, Object> map = new HashMap();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    JSONObject data = jsonRoot.optJSONObject("data");
                    ArrayList<DynamicSpaceInfo> arrayList = new ArrayList();
                    // No listener is given here, unlike in parseDynamicSpace.
                    arrayList.addAll(DynamicSpaceInfo.jsonToBean(data,"dynSpaceList",null));
                    map.put("dynamicList",arrayList);
                } else {
                    return map;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }
    public static HashMap<Object, Object> parseGiftList(String retValue) {
        HashMap<Object, Object> map = new HashMap();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    JSONObject data = jsonRoot.optJSONObject("data");
                    int money = data.optInt("money");
                    JSONArray jArr = data.optJSONArray("gift_list");
                    if (jArr != null && jArr.length() > 0) {
                        // LinkedHashMap keeps the server's order of tags. A repeated tag replaces
                        // the earlier value but keeps its first position. For example, tags a, b,
                        // a give two entries in the order a, b, with a holding the gifts of the
                        // later entry.
                        LinkedHashMap<String, Object> giftList = new LinkedHashMap<>();
                        for (int i = 0; i < jArr.length(); ++i) {
                            // A null element makes json.optString throw. The catch then drops
                            // "gift_list", "gifttpls" and "money".
                            JSONObject json = jArr.optJSONObject(i);
                            String key = json.optString("tag");
                            giftList.put(key, GiftBean.jsonToBean(key, json));
                        }
                        map.put("gift_list", giftList);
                    }
                    // "gifttpls" and "money" are stored even when "gift_list" is missing or empty.
                    map.put("gifttpls", GiftTpls.json2Bean(data));
                    map.put("money", money);
                } else {
                    return map;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static HashMap<Object, Object> parseLotteryGiftPack(String retValue, int gid, int giftGroupCount) {
        HashMap<Object, Object> map = new HashMap();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    JSONObject data = jsonRoot.optJSONObject("data");
                    int money = data.optInt("money");
                    String giftName = data.optString("giftname");
                    String giftImage = data.optString("giftimage");
                    map.put("money", money);
                    map.put("giftname", giftName);
                    map.put("giftimage", giftImage);
                    // gid and giftGroupCount are echoed from the caller, not read from the reply.
                    map.put("giftid", gid);
                    map.put("giftcount", giftGroupCount);
                    // The lottery fields default to 0 when "lotteryinfo" is missing, so both keys
                    // are always present on success.
                    int lotterycount = 0;
                    int lotterygold = 0;
                    JSONObject lotteryinfo = data.optJSONObject("lotteryinfo");
                    if (lotteryinfo != null) {
                        lotterycount = lotteryinfo.optInt("lotterycount");
                        lotterygold = lotteryinfo.optInt("lotterygold");
                    }
                    map.put("lotterycount", lotterycount);
                    map.put("lotterygold", lotterygold);
                    JSONArray jArr = data.optJSONArray("packagegifts");
                    if (jArr != null && jArr.length() > 0) {
                        List<GiftBean> packagegifts = new ArrayList();
                        for (int i = 0; i < jArr.length(); i++) {
                            GiftBean giftBean = new GiftBean();
                            // A null element makes json.optString throw. The catch then leaves out
                            // "packagegifts", while the money, gift and lottery keys already
                            // stored remain.
                            JSONObject json = jArr.optJSONObject(i);
                            // The id and price are kept as strings. gift_num is read as an int and
                            // is 0 when absent.
                            giftBean.setId(json.optString("giftid"));
                            giftBean.setPrice(json.optString("price"));
                            giftBean.setName(json.optString("name"));
                            giftBean.setPic_url(json.optString("pic_url"));
                            giftBean.setGiftNum(json.optInt("gift_num"));
                            giftBean.setNote(json.optString("note"));
                            packagegifts.add(giftBean);
                        }
                        map.put("packagegifts", packagegifts);
                    }
                } else {
                    return map;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
