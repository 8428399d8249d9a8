/*
 * Builds the app's server requests, sends them through HttpClient2 and hands the parsed replies
 * back to screens as HashMaps. Most methods follow one path: addCommonParams fills a JSON object
 * with device, location and session fields, the method adds its own fields, and the object is
 * wrapped under "data". That body is posted to a URL from buildUrlNoParams (info host, session
 * only in the body) or buildUrl (customer-service host, session also in the query), and a
 * ResponseParser method turns the reply string into a map. The map then passes through
 * handleSessionError, which broadcasts the session-expired action for the expired-session and
 * server-error status codes. The shared instance holds currentUser: the login paths replace it on
 * success, handleSessionError clears it on an expired session, and syncNotifications reloads it
 * from UserManager when it is null. Most methods print a JSONException instead of throwing it;
 * loginWithVisitor passes it on to its caller.
 */
package com.alsania.net;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.alsania.database.FoxMessageDao;
import com.alsania.model.AppConfig2;
import com.alsania.model.NotifyChange;
import com.alsania.model.RedPacketGrabResult;
import com.alsania.model.StoreInfo;
import com.alsania.model.UserInfo2;
import com.alsania.model.UserInfo4;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.AppConstants;
import com.alsania.utils.Logger;
import com.alsania.utils.ProfileOptions;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is created by getInstance and shared; apart from the two media type constants, its
 * only state is currentUser.
 */
public class ShowRequestManager {
    /** The media types of uploadingVideo and uploadingAudio (the upload screen's values; ApiClient sends 2 for a video). */
    private static final int VIDEO_TYPE = 2;
    /**
     * Sent as "type" by uploadingAudio; uploadingVideo sends VIDEO_TYPE in the same field to the
     * same upload path.
     */
    private static final int AUDIO_TYPE = 3;

    /**
     * Created on the first getInstance call and then returned by every later call.
     */
    private static ShowRequestManager instance = null;
    /**
     * Written by loginAndSaveSession and handleLoginResult on status 0, set to null by
     * handleSessionError on the expired-session code, and filled from UserManager by
     * syncNotifications when null. It is public, so code outside this class can read or replace it
     * between calls.
     */
    public UserInfo2 currentUser;

    /**
     * Private so that instances come only from getInstance.
     */
    private ShowRequestManager() {
    }

    /**
     * Lazily creates the single instance on first use and returns the same object afterwards.
     */
    public static ShowRequestManager getInstance() {
        if (instance == null) {
            instance = new ShowRequestManager();
        }
        return instance;
    }

    /**
     * Puts a string field, or else a positive int field, into the json object and
     * records the field name in the list.
     */
    private void addOptionalParam(JSONObject json, List list,
                                  String stringValue, int intValue, String field) {
        // The string wins when both are given; the int is used only when the string is null and
        // the int is above 0. Example: (null, 170, "height") puts height 170 and lists "height",
        // while (null, 0, "weight") adds nothing, so 0 means "not set" for gender, weight, height
        // and birthday.
        try {
            if (stringValue != null) {
                json.put(field, stringValue);
                // The name goes into the list only after the put succeeded, so the list that
                // becomes the "field" value never names a key missing from the body.
                list.add(field);
            } else if (intValue > 0) {
                json.put(field, intValue);
                list.add(field);
            }
        } catch (JSONException ex) {
            // A failed put is only printed; the caller keeps building the request without that
            // field.
            ex.printStackTrace();
        }
    }

    /**
     * Used only by syncNotifications in place of handleSessionError. When the parsed map's status
     * code equals ApiEndpoints.unusedCounter, it sends AppConstants.notificationAction as a
     * broadcast through the given context; a null map or any other code sends nothing.
     */
    private void notifyRefreshAction(HashMap retArr, Context context) {
        if (retArr != null) {
            // The status code must be stored as an Integer; unboxing a missing entry would throw
            // NullPointerException.
            int statuscode = (Integer) retArr.get(ApiEndpoints.statusCodeKey);
            if (ApiEndpoints.unusedCounter == statuscode) {
                Intent intent = new Intent();
                intent.setAction(AppConstants.notificationAction);
                context.sendBroadcast(intent);
            }
        }
    }

    // Replaces the given secret values in a request body before it is logged
    private String maskSecrets(String request, String... secrets) {
        // Each secret is quoted the way JSONObject.toString quotes strings, so only whole JSON
        // string values match. Example: secret abc turns {"pass":"abc"} into {"pass":"***"}, while
        // {"note":"xabc"} stays as it is, because the quoted text "abc" with its quotes does not
        // occur there. Any other value that equals a secret is masked as well. The result is only
        // for logging; callers post the unmasked body.
        String masked = request;
        for (String secret : secrets) {
            // Null and empty secrets are skipped; masking the quoted empty string would replace
            // every empty value in the body.
            if (!TextUtils.isEmpty(secret)) {
                masked = masked.replace(JSONObject.quote(secret), "\"***\"");
            }
        }
        return masked;
    }

    /**
     * Targets the customer-service host and puts the session id in the query as accessToken,
     * unlike buildUrlNoParams, which relies on the body's sessionid. Example: function "a/b.do"
     * gives <customer-service base>/a/b.do?skeyver=<key version>&is_android=1&accessToken=<session
     * id>. A null function leaves nothing after the slash.
     */
    public String buildUrl(String function) {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(ServerUrls.getCustomerServiceUrl());
        strBuf.append("/");
        if (function != null) {
            strBuf.append(function);
        }
        // Key version and session id are read again on every call through the application context,
        // not a caller's context.
        strBuf.append("?skeyver=" + UserManager.getAppConfig(ShowSelfApp.getInstance().getApplicationContext()).getSkeyVersion()
                + "&is_android=1&accessToken="
                + UserManager.getCurrentUser(ShowSelfApp.getInstance().getApplicationContext()).getSessionId());
        Logger.info("hostaddress\uff1a", strBuf.toString());
        return strBuf.toString();
    }

    /**
     * Same base and query as buildUrl, then one &key=value pair per map entry in HashMap iteration
     * order, which is not fixed. Keys and values are joined by plain concatenation without URL
     * encoding, so callers pass values that are already valid in a query string. Example: a map
     * {type=2} adds &type=2 after the access token.
     */
    public String buildUrlWithParams(String function, HashMap params) {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(ServerUrls.getCustomerServiceUrl());
        strBuf.append("/");
        if (function != null) {
            strBuf.append(function);
        }
        strBuf.append("?skeyver=" + UserManager.getAppConfig(ShowSelfApp.getInstance().getApplicationContext()).getSkeyVersion()
                + "&is_android=1&accessToken="
                + UserManager.getCurrentUser(ShowSelfApp.getInstance().getApplicationContext()).getSessionId());
        // Each pair starts with '&' because the query already holds skeyver, is_android and
        // accessToken; an empty map adds nothing.
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            strBuf.append("&" + entry.getKey() + "=" + entry.getValue());
        }
        Logger.info("hostaddress\uff1a", strBuf.toString());
        return strBuf.toString();
    }

    /**
     * Asks for the gift details tied to friend fuid and reads them with parseGiftInfo. The handler
     * catches any Exception, not only JSONException, so a failure after parsing is printed and the
     * method returns whatever parsedObjects held at that moment.
     */
    public HashMap getChatGiftInfo(int fuid) {
        JSONObject data = new JSONObject();
        HashMap parsedObjects = null;
        try {
            JSONObject dataobject = new JSONObject();
            addCommonParams(dataobject, true, true, true, ShowSelfApp.getInstance());
            dataobject.put("fuid", fuid);
            data.put("data", dataobject);
            String jsonString = data.toString();
            Logger.info("getChatGiftInfo req", jsonString);
            // Info-host URL: the session reaches the server only through the sessionid field that
            // addCommonParams put in the body.
            String httpResult = HttpClient2.post(buildUrlNoParams("serv_getgift_detail.php"), jsonString);
            Logger.info("getChatGiftInfo resp", httpResult);
            if (httpResult != null) {
                parsedObjects = ResponseParser.parseGiftInfo(httpResult);
            }
            // A null reply leaves parsedObjects null, and handleSessionError passes null straight
            // through.
            parsedObjects = handleSessionError(parsedObjects, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parsedObjects;
    }

    /**
     * GET with no body: the session id goes in the query as accessToken and both user ids are
     * formatted into the path. Example: uid 5 and fuid 9 give
     * v2/closenessservices/users/5/closeness/9?accessToken=<session id>.
     */
    public HashMap getAffinity(int uid, int fuid) {
        HashMap params = new HashMap();
        // putAccessToken is the map's only entry, so buildUrlWithMap writes just
        // accessToken=<session id> after the '?'.
        putAccessToken(params, ShowSelfApp.getInstance());
        String url = buildUrlWithMap(String.format("v2/closenessservices/users/%s/closeness/%s", "" + uid, "" + fuid), params);
        Logger.info("getAffinity req", url);
        String httpResult = HttpClient2.get(url);
        Logger.info("getAffinity resp", httpResult);
        // A null reply becomes a null map before handleSessionError, which then returns null.
        return handleSessionError(httpResult != null ? ResponseParser.parseAffinity(httpResult) : null,
                ShowSelfApp.getInstance());
    }

    /**
     * Returns parseRoomSync's map as it is, with no handleSessionError step, so a reply with the
     * expired-session code sends no broadcast from here and leaves currentUser set. resVersion
     * goes to the server as res_ver.
     */
    public HashMap syncRoomNotifications(int roomid, int anchorUid, int resVersion) {
        JSONObject data = new JSONObject();
        try {
            JSONObject dataobject = new JSONObject();
            addCommonParams(dataobject, true, true, true, ShowSelfApp.getInstance());
            dataobject.put("anchor_uid", anchorUid);
            dataobject.put("roomid", roomid);
            dataobject.put("res_ver", resVersion);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("syncReq", sendData);
            String httpResult = HttpClient2.post(buildUrlNoParams("serv_getnotif_shall.php"), sendData);
            Logger.info("syncResp", httpResult);
            if (httpResult != null) {
                // The map goes back to the caller directly; a null reply or a JSONException falls
                // through to the final return of null.
                return ResponseParser.parseRoomSync(httpResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes false for both coordinate flags, so addCommonParams leaves out the stored
     * ProfileOptions position and the longitude and latitude given here are the only ones in the
     * body. The session flag stays true.
     */
    public HashMap getNearbyUsersByType(int type, int startI, int recordN, double longitude, double latitude, Context context) {
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        HashMap retArr = null;
        try {
            addCommonParams(dataobject, false, false, true, context);
            dataobject.put("longitude", longitude);
            dataobject.put("latitude", latitude);
            dataobject.put("type", type);
            dataobject.put("startindex", startI);
            dataobject.put("recordnum", recordN);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getNearByUsersWithType:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getNearbyPath), sendData);
            Logger.info("getNearByUsersWithType:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseNearbyUsers(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retArr;
    }

    /**
     * Pages through a room's visitors with startindex and recordnum; type is sent and also copied
     * into the reply map.
     */
    public HashMap getShowMembers(int roomID, int type, int startI, int recordN) {
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        HashMap retArr = null;
        try {
            addCommonParams(dataobject, true, true, true, ShowSelfApp.getInstance());
            dataobject.put("roomid", roomID);
            dataobject.put("type", type);
            dataobject.put("startindex", startI);
            dataobject.put("recordnum", recordN);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getShowMembers req", sendData);
            String httpResult = HttpClient2.post(buildUrlNoParams("serv_getvisiters_shall.php"), sendData);
            Logger.info("getShowMembers resp", httpResult);
            if (httpResult != null) {
                retArr = ResponseParser.parseRoomUsers(httpResult);
                if (retArr != null) {
                    // The requested type is written back under "type" so a caller that issued
                    // several lists can tell which one this reply answers; a null parse stays null
                    // and gets no type.
                    retArr.put("type", type);
                }
            }
            retArr = handleSessionError(retArr, ShowSelfApp.getInstance());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retArr;
    }

    /**
     * type goes both into the body and to parseGiftNotice along with the reply; roomid and
     * anchor_uid name the room and its anchor.
     */
    public HashMap getGiftNotice(int type, int roomid, int anchorUid, int startIndex, int recordNum) {
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        HashMap retArr = null;
        try {
            addCommonParams(dataobject, true, true, true, ShowSelfApp.getInstance());
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            dataobject.put("type", type);
            dataobject.put("roomid", roomid);
            dataobject.put("anchor_uid", anchorUid);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getGiftNotice req", sendData);
            String httpResult = HttpClient2.post(buildUrlNoParams("serv_rcvgift_shall.php"), sendData);
            Logger.info("getGiftNotice resp", httpResult);
            if (httpResult != null) {
                retArr = ResponseParser.parseGiftNotice(httpResult, type);
            }
            retArr = handleSessionError(retArr, ShowSelfApp.getInstance());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts a ranking query whose filter fields depend on sort; city is always sent as 0 and
     * city_id only ever reaches area_id.
     */
    public HashMap getSingleBoard(int start, int num, int gender, int cate,
                                  int idx, int sort, int city_id, int showMyActive, Context context) {
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        String sendData;
        HashMap retArr = null;
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("startindex", start);
            dataobject.put("recordnum", num);
            dataobject.put("category", cate);
            dataobject.put("city", 0);
            // sort 0 sends type 0 with subcategory idx and xc_rank 1; sort above 0 sends type sort
            // with gender and area_id; a negative sort sends neither group and no type. Example:
            // sort 2, gender 1, city_id 7 gives type 2, gender 1, area_id 7 and no subcategory.
            if (sort == 0) {
                dataobject.put("type", sort);
                dataobject.put("subcategory", idx);
                dataobject.put("xc_rank", 1);
            } else if (sort > 0) {
                dataobject.put("type", sort);
                dataobject.put("gender", gender);
                dataobject.put("area_id", city_id);
            }
            data.put("data", dataobject);
            sendData = data.toString();
            Logger.info("getSingleBoard:requestdate", sendData);
            String httpResult = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getSingleBoardPath), sendData);
            Logger.info("getSingleBoard:responseString", httpResult);
            if (httpResult != null) {
                retArr = ResponseParser.parseSingleBoard(httpResult);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retArr;
    }

    /**
     * Buys a prop for uid and target fuid; the reply is read as a generic action result with
     * parseActionResult.
     */
    public HashMap buyProp(int admin_pid, int uid, int fuid, int used, int roomid,
                           int appshow, int type, Context context) {
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        HashMap retArr = null;
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("admin_pid", admin_pid);
            dataobject.put("uid", uid);
            dataobject.put("fuid", fuid);
            dataobject.put("used", used);
            // -1 is the "not given" value for roomid and type: -1 leaves the key out, while 0 and
            // every other value is sent.
            if (roomid != -1) {
                dataobject.put("roomid", roomid);
            }
            if (type != -1) {
                dataobject.put("type", type);
            }
            dataobject.put("app_show", appshow);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("buyProp:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.buyPropPath), sendData);
            Logger.info("buyProp:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseActionResult(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Sends a gift inside room roomid and builds the reply map by hand instead of through a
     * ResponseParser method.
     */
    public HashMap sendShowGift(int type, int roomid, int fuid, int num, int gids,
                                int giftTplId, String category, int appshow) {
        HashMap retArr = new HashMap();
        String sendGiftResult;
        try {
            JSONObject data = new JSONObject();
            JSONObject dataobject = new JSONObject();
            addCommonParams(dataobject, true, true, true, ShowSelfApp.getInstance());
            dataobject.put("roomid", roomid);
            // A null category, num -1 and giftTplId 0 leave category, send_num and gifttpl_id out;
            // type, fuid, gids and app_show are always sent.
            if (category != null) {
                dataobject.put("category", category);
            }
            if (num != -1) {
                dataobject.put("send_num", num);
            }
            dataobject.put("type", type);
            dataobject.put("fuid", fuid);
            dataobject.put("gids", gids);
            dataobject.put("app_show", appshow);
            if (giftTplId != 0) {
                dataobject.put("gifttpl_id", giftTplId);
            }
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("sendShowGift req", sendData);
            sendGiftResult = HttpClient2.post(buildUrlNoParams("serv_givegift_shall.php"), sendData);
            Logger.info("sendShowGift resp", sendGiftResult);
            if (sendGiftResult != null) {
                // "connect" is 1 when the helper returns the literal text fail and 0 otherwise;
                // the check happens before any JSON parsing.
                if (sendGiftResult.equals("fail")) {
                    retArr.put("connect", 1);
                } else {
                    retArr.put("connect", 0);
                    JSONObject rootObject = new JSONObject(sendGiftResult);
                    JSONObject statusObject = rootObject.optJSONObject(ResponseParser.statusKey);
                    JSONObject objectData = rootObject.optJSONObject(ResponseParser.dataKey);
                    // A reply without a status object returns null at once, so handleSessionError
                    // is skipped for it.
                    if (statusObject == null) {
                        return null;
                    }
                    // statuscode arrives as a string and is converted with Integer.parseInt; a
                    // non-numeric value throws NumberFormatException, which the catch of Exception
                    // below prints.
                    int stscode = Integer.parseInt(statusObject.getString("statuscode"));
                    String msg = statusObject.optString("message");
                    retArr.put(ApiEndpoints.statusCodeKey, stscode);
                    retArr.put(ApiEndpoints.messageKey, msg);
                    // Only status 0 copies the balance and animation fields; for other codes the
                    // map holds connect, status code and message.
                    if (stscode == 0) {
                        int remainMoney = objectData.optInt("money");
                        // Keys are renamed for callers: anim_url is stored as "anim" and
                        // flower_user_num as "flowernum"; optInt and optString give 0 and "" for
                        // fields the reply lacks.
                        String anicon = objectData.optString("anim_url");
                        retArr.put("money", remainMoney);
                        retArr.put("anim", anicon);
                        retArr.put("flower", objectData.optInt("flower"));
                        retArr.put("flowernum", objectData.optInt("flower_user_num"));
                        retArr.put("descr", objectData.optString("descr"));
                        retArr.put("flower_verify_time", objectData.optInt("flower_verify_time"));
                        retArr.put("event_cost", objectData.optInt("event_cost"));
                        retArr.put("eventTypeId", objectData.optInt("eventTypeId"));
                        retArr.put("eventSubtype", objectData.optString("eventSubtype"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handleSessionError(retArr, ShowSelfApp.getInstance());
    }

    /**
     * Lists album entries: fuid at or below 0 leaves fuid out, and type above 0 sends type and
     * gender together, otherwise neither. Paging fields are always sent.
     */
    public HashMap getUserAlbumWithUid(int fuid, int type, int gender, int startIndex,
                                       int recordNum, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            if (fuid > 0) {
                dataobject.put("fuid", fuid);
            }
            if (type > 0) {
                dataobject.put("type", type);
                dataobject.put("gender", gender);
            }
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getUserAlbumWithUid:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getAlbumPath), sendData);
            Logger.info("getUserAlbumWithUid:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseAlbumMedia(result);
                // The requested type is stored back in the parsed map under "type".
                retArr.put("type", type);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Sends all four paging and filter fields as given; the reply goes through parseFriends, the
     * same parser used by getMemberListWithUid and seachUserWithKeyword.
     */
    public HashMap getFriendsWithUid(int fuid, int type, int startIndex, int recordNum,
                                     Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            dataobject.put("type", type);
            dataobject.put("fuid", fuid);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getFriendsWithUid:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getFriendsPath), sendData);
            Logger.info("getFriendsWithUid:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseFriends(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts a reply to a comment on item rid of the given type, carrying the auid/aname and
     * buid/bname pairs and the note. A null aname, bname or note drops that key, because
     * JSONObject.put with a null value removes the mapping instead of storing null.
     */
    public HashMap replyPhotoComment(int type, int rid, int fuid, int auid,
                                     String aname, int buid, String bname, String note, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", fuid);
            dataobject.put("rid", rid);
            dataobject.put("type", type);
            dataobject.put("auid", auid);
            dataobject.put("anickname", aname);
            dataobject.put("buid", buid);
            dataobject.put("bnickname", bname);
            dataobject.put("note", note);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("replyPhotoComment:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.commentAlbumPath), sendData);
            Logger.info("replyPhotoComment:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseActionResult(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts a recharge order: vipProductid 0, a null cardno and a null pass are left out, and the
     * reply is read with parseRechargeOrder.
     */
    public HashMap recharge(int fuid, int type, int category, int productid,
                            String cardno, String pass, int vipProductid, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", fuid);
            dataobject.put("type", type);
            dataobject.put("category", category);
            dataobject.put("productid", productid);
            if (vipProductid != 0) {
                dataobject.put("vip_productid", vipProductid);
            }
            if (cardno != null) {
                dataobject.put("cardno", cardno);
            }
            if (pass != null) {
                dataobject.put("password", pass);
            }
            data.put("data", dataobject);
            String sendData = data.toString();
            // The log line masks cardno and pass through maskSecrets; the request below posts the
            // unmasked sendData.
            Logger.info("recharge:requestdate", maskSecrets(sendData, cardno, pass));
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.androidRechargePath), sendData);
            Logger.info("recharge:responseString", result);
            if (result != null) {
                Logger.info("\u6253\u5370\u5145\u503c\u7684\u8fd4\u56de\u503c", result);
                retArr = ResponseParser.parseRechargeOrder(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts to the customer-service host through buildUrl, so the session travels twice: sessionid
     * in the body and accessToken in the query. The reply is read with parsePointSongs.
     */
    public HashMap getSongList(int roomID, int startI, int recordN, Context context) {
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        HashMap retArr = null;
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("roomid", roomID);
            dataobject.put("startindex", startI);
            dataobject.put("recordnum", recordN);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getSongList:requestdate", sendData);
            String result = HttpClient2.post(
                    buildUrl("coreservice/adminAnchorSong/song/getSongListByRoomid.do"), sendData);
            Logger.info("getSongList:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parsePointSongs(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Sends a gift to user uid outside any room, so no roomid is put; a null category and
     * giftTplId 0 leave category and gifttpl_id out.
     */
    public HashMap sendChatGift(int uid, int gids, int giftTplId, String category) {
        HashMap retArr = new HashMap();
        try {
            JSONObject data = new JSONObject();
            JSONObject dataobject = new JSONObject();
            addCommonParams(dataobject, true, true, true, ShowSelfApp.getInstance());
            if (category != null) {
                dataobject.put("category", category);
            }
            dataobject.put("fuid", uid);
            dataobject.put("gids", gids);
            if (giftTplId != 0) {
                dataobject.put("gifttpl_id", giftTplId);
            }
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("sendChatGift req", sendData);
            String sendGiftResult = HttpClient2.post(buildUrlNoParams("serv_sendgiftwithoutroom.php"), sendData);
            Logger.info("sendChatGift resp", sendGiftResult);
            if (sendGiftResult != null) {
                // The empty map created first is replaced by parseChatGiftResult's map whenever a
                // reply arrives.
                retArr = ResponseParser.parseChatGiftResult(sendGiftResult);
            }
            retArr = handleSessionError(retArr, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retArr;
    }

    /**
     * Same body shape as replyPhotoComment with aid in place of rid and type, posted to the
     * activity comment reply path; null names or note drop their keys.
     */
    public HashMap replyActivityComment(int aid, int fuid, int auid, String aname,
                                        int buid, String bname, String note, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", fuid);
            dataobject.put("aid", aid);
            dataobject.put("auid", auid);
            dataobject.put("anickname", aname);
            dataobject.put("buid", buid);
            dataobject.put("bnickname", bname);
            dataobject.put("note", note);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("replyActivityComment:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.replyActCommentPath), sendData);
            Logger.info("replyActivityComment:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseActionResult(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * type sets both the request filter and the parser used on the reply.
     */
    public HashMap getSystemNewsWithFuid(int userid, int startIndex, int recordNum, String type, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", userid);
            dataobject.put("type", type);
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getSystemNewsWithFuid:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getSystemNewsPath), sendData);
            Logger.info("getSystemNewsWithFuid:responseString", result);
            if (result != null) {
                // "system" uses parseSystems and "glory" uses parseSystemInfos; any other type
                // leaves retArr null even when the server replies.
                if ("system".equals(type)) {
                    retArr = ResponseParser.parseSystems(result);
                } else if ("glory".equals(type)) {
                    retArr = ResponseParser.parseSystemInfos(result);
                }
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts a room interaction; roomid, def_anonymous, app_show and action are always sent, and
     * action is also handed to parsePrivilegeResult. Logs go through Logger.debug instead of
     * Logger.info.
     */
    public HashMap sendPrivilegeRequest(int roomid, int fuid, int action, String note, String note1,
                                        int flag, int gameid, int def_anonymous, int appshow, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("roomid", roomid);
            dataobject.put("def_anonymous", def_anonymous);
            // Sentinels: fuid 0, a null note or note1, flag -1 and gameid at or below 0 leave
            // those keys out.
            if (fuid != 0) {
                dataobject.put("fuid", fuid);
            }
            dataobject.put("app_show", appshow);
            dataobject.put("action", action);
            if (note != null) {
                dataobject.put("note", note);
            }
            if (note1 != null) {
                dataobject.put("note1", note1);
            }
            if (flag != -1) {
                dataobject.put("flag", flag);
            }
            if (gameid > 0) {
                dataobject.put("gameid", gameid);
            }
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.debug("sendPrivilegeRequest req", sendData);
            String httpResult = HttpClient2.post(buildUrlNoParams("serv_interact_shall.php"), sendData);
            Logger.debug("sendPrivilegeRequest resp", httpResult);
            if (httpResult != null) {
                retArr = ResponseParser.parsePrivilegeResult(httpResult, action);
                // handleSessionError runs only on a parsed map, so a null reply or a null parse
                // returns null without reaching it.
                if (retArr != null) {
                    retArr = handleSessionError(retArr, context);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Asks the server for share text and links for one object; the reply is read with
     * parseShareData.
     */
    public HashMap getShareContent(int type, int subtype, int objid, String tags, String page,
                                   String nickname_host, String nickname_self, String activity_name, int roomid) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        String httpResult;
        try {
            addCommonParams(dataobject, true, true, true,
                    ShowSelfApp.getInstance().getApplicationContext());
            dataobject.put("type", type);
            dataobject.put("subtype", subtype);
            // objid -1 and roomid -1 leave pid and roomid out. An empty or null page and
            // activity_name are sent as "", so token and act_name are always present, while null
            // tags or nicknames drop their keys.
            if (objid != -1) {
                dataobject.put("pid", objid);
            }
            dataobject.put("target", tags);
            dataobject.put("token", TextUtils.isEmpty(page) ? "" : page);
            dataobject.put("anickname", nickname_host);
            dataobject.put("bnickname", nickname_self);
            dataobject.put("act_name", TextUtils.isEmpty(activity_name) ? "" : activity_name);
            if (roomid != -1) {
                dataobject.put("roomid", roomid);
            }
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getShareContent req", sendData);
            httpResult = HttpClient2.post(buildUrlNoParams("serv_get_sharedetail.php"), sendData);
            Logger.info("getShareContent resp", httpResult);
            if (httpResult != null) {
                retArr = ResponseParser.parseShareData(httpResult);
            }
            retArr = handleSessionError(retArr, ShowSelfApp.getInstance().getApplicationContext());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Sends gender with fixed city 0 and xc_rank 1 and reads the board with parseBoardInfo.
     */
    public HashMap getBoardWithGender(int type, int gender, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("gender", gender);
            dataobject.put("city", 0);
            dataobject.put("xc_rank", 1);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getBoardWithGender:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getBoardPath), sendData);
            Logger.info("getBoardWithGender:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseBoardInfo(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts a new note for activity aid and user fuid; a null note drops the key, and the reply is
     * a generic action result.
     */
    public HashMap changeActivityDeclaration(int aid, int fuid, String note, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("aid", aid);
            dataobject.put("fuid", fuid);
            dataobject.put("note", note);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("changeActivityDeclaration:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.changeActDeclarationPath), sendData);
            Logger.info("changeActivityDeclaration:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseActionResult(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Requests a song in a room on the customer-service host; parseNewMoney receives the context
     * along with the reply. Logs go through Logger.debug.
     */
    public HashMap userPointSong(int roomID, int uid, String nickname,
                                 String pointName, int songId, Context context) {
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        HashMap retArr = null;
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("roomid", roomID);
            dataobject.put("uid", uid);
            dataobject.put("nickname", nickname);
            // songId -1 means the song is given by name: pointName is sent and songId left out.
            // Any other songId is sent and pointName is not.
            if (songId == -1) {
                dataobject.put("pointName", pointName);
            } else {
                dataobject.put("songId", songId);
            }
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.debug("userPointSong:requestdate", sendData);
            String result = HttpClient2.post(
                    buildUrl("coreservice/custAnchorSong/song/custPointSong.do"), sendData);
            Logger.debug("userPointSong:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseNewMoney(result, context);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts a profile query; fuid at or below 0 leaves fuid out of the body.
     */
    public HashMap getProfileWithUid(int fuid, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            if (fuid > 0) {
                dataobject.put("fuid", fuid);
            }
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getProfileWithUid:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getProfilePath), sendData);
            Logger.info("getProfileWithUid:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseProfile(result);
                // the screens that send 1004 as a ServiceRequest read the user as a UserInfo4
                if (retArr != null && retArr.get("user") instanceof com.alsania.domain.UserPageInfo) {
                    retArr.put("user", UserInfo4.fromPage((com.alsania.domain.UserPageInfo) retArr.get("user")));
                }
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Orders product productid; status is always sent as 0 and the reply is a generic action
     * result.
     */
    public HashMap orderProductWithPid(int productid, Integer fuid, Integer actid, int money, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("productid", productid);
            // The boxed fuid and actid are optional: null leaves them out while 0 is sent. money 0
            // is left out.
            if (fuid != null) {
                dataobject.put("fuid", fuid.intValue());
            }
            if (actid != null) {
                dataobject.put("actid", actid.intValue());
            }
            if (money != 0) {
                dataobject.put("money", money);
            }
            dataobject.put("status", 0);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("orderProductWithPid:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.orderProductPath), sendData);
            Logger.info("orderProductWithPid:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseActionResult(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Searches rooms by keyword; the reply key and the uid field both depend on exactMatch.
     */
    public HashMap searchShowRooms(int type, String keyWord, int startIndex, int recordNum,
                                   int userId, boolean exactMatch) {
        JSONObject json = new JSONObject();
        JSONObject dataObject = new JSONObject();
        HashMap retArr = null;
        try {
            addCommonParams(dataObject, true, true, true, ShowSelfApp.getInstance());
            // -1 leaves startindex, recordnum or type out, and an empty or null keyword leaves
            // keyword out.
            if (startIndex != -1) {
                dataObject.put("startindex", startIndex);
            }
            if (recordNum != -1) {
                dataObject.put("recordnum", recordNum);
            }
            if (type != -1) {
                dataObject.put("type", type);
            }
            if (!TextUtils.isEmpty(keyWord)) {
                dataObject.put("keyword", keyWord);
            }
            // uid is sent only for a non-exact search with a non-zero userId. Example: exactMatch
            // false, userId 12 and an empty keyword send uid 12 without keyword and read the reply
            // under "recommend_rooms".
            if (!exactMatch && userId != 0) {
                dataObject.put("uid", userId);
            }
            json.put("data", dataObject);
            final String data = json.toString();
            Logger.info("searchShowRooms req", data);
            final String result = HttpClient2.post(buildUrlNoParams("serv_searchroom_shall.php"), data);
            Logger.info("searchShowRooms resp", result);
            // exactMatch true reads the room list under "rooms", false under "recommend_rooms".
            String key = exactMatch ? "rooms" : "recommend_rooms";
            if (result != null) {
                retArr = ResponseParser.parseRoomsList(result, key);
            }
            retArr = handleSessionError(retArr, ShowSelfApp.getInstance());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * type is a string here, unlike getFriendsWithUid, but the reply is parsed by the same
     * parseFriends.
     */
    public HashMap getMemberListWithUid(int fuid, String type, int startIndex, int recordNum, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            dataobject.put("type", type);
            dataobject.put("fuid", fuid);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getMemberListWithUid:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getMemberListPath), sendData);
            Logger.info("getMemberListWithUid:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseFriends(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts the payment fields (order, session, open id and keys, amount, product, flag) to a
     * deduct path on the customer-service host; the reply is read with parsePaymentOrder, as in
     * the two saveOrder requests further down.
     */
    public HashMap tencentDeduct(int fuid, String orderid, int retcode, String sessionId, int flag,
                                 String sessionType, String openid, String openkey, String pf,
                                 String pfkey, String paytoken, int amt, int productid, int isqquser,
                                 Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", fuid);
            dataobject.put("orderid", orderid);
            dataobject.put("retcode", retcode);
            dataobject.put("sessionId", sessionId);
            dataobject.put("sessionType", sessionType);
            dataobject.put("openid", openid);
            dataobject.put("openkey", openkey);
            dataobject.put("pf", pf);
            dataobject.put("productid", productid);
            dataobject.put("pfkey", pfkey);
            dataobject.put("paytoken", paytoken);
            dataobject.put("amt", amt);
            dataobject.put("isqquser", isqquser);
            dataobject.put("flag", flag);
            data.put("data", dataobject);
            String sendData = data.toString();
            // The log masks openkey and paytoken; the request posts the body exactly as built.
            Logger.info("tencentDeduct:requestdate", maskSecrets(sendData, openkey, paytoken));
            String result = HttpClient2.post(buildUrl("coreservice/system/qqPayment/deduct.do"), sendData);
            Logger.info("tencentDeduct:responseString", result);
            if (result != null) {
                Logger.info("\u6253\u5370\u5145\u503c\u7684\u8fd4\u56de\u503c", result);
                retArr = ResponseParser.parsePaymentOrder(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Gives gift list gids, a string, to fuid with a note; type 0 and category 0 are left out. The
     * reply is a generic action result.
     */
    public HashMap giveGiftWithFuid(int fuid, String gids, int type, String note, Context context, int category) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", fuid);
            if (type != 0) {
                dataobject.put("type", type);
            }
            if (category != 0) {
                dataobject.put("category", category);
            }
            dataobject.put("gids", gids);
            dataobject.put("note", note);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("giveGiftWithFuid:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.giveGiftPath), sendData);
            Logger.info("giveGiftWithFuid:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseActionResult(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts an interaction on object objectid with a string type; a null note, fuid at or below 0
     * and productid 0 are left out.
     */
    public HashMap interactWithObjectid(int objectid, String type, String note, int flag,
                                        int fuid, int productid, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("objectid", objectid);
            dataobject.put("type", type);
            if (note != null) {
                dataobject.put("note", note);
            }
            if (fuid > 0) {
                dataobject.put("fuid", fuid);
            }
            if (productid != 0) {
                dataobject.put("productid", productid);
            }
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("interactWithObjectid:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.interactPath), sendData);
            Logger.info("interactWithObjectid:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseActionResult(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Logs in through an external account of the given type and, on success, records that account
     * on the stored user.
     */
    public HashMap loginWithWeibo(int type, String account, String token, long expires, String nickname,
                                  String gender, String figureUrl, int roomid, Context context) {
        // The info URL is reset to its default before the URL is built, so the login goes to the
        // default info host whatever an earlier session set.
        ServerUrls.setInfoUrl(ServerUrls.infoUrlDefault);
        JSONObject json = new JSONObject();
        HashMap objects = null;
        try {
            JSONObject jsonDataObject = new JSONObject();
            // The false session flag leaves sessionid out, since no session exists before this
            // login.
            addCommonParams(jsonDataObject, true, true, false, context);
            jsonDataObject.put("type", type);
            jsonDataObject.put("roomid", roomid);
            String path = null;
            // type picks a fixed account prefix and a login path; types 1, 2 and 3 glue their
            // prefix to the account, type 5 sends the account as given, and only type 2 also sends
            // nickname, gender and figureurl_2. Any other type leaves path null.
            switch (type) {
                case 1:
                    jsonDataObject.put("account", "sina" + account);
                    path = ApiEndpoints.loginSinaPath;
                    break;
                case 2:
                    jsonDataObject.put("account", "qq" + account);
                    jsonDataObject.put("nickname", nickname);
                    jsonDataObject.put("gender", gender);
                    jsonDataObject.put("figureurl_2", figureUrl);
                    path = ApiEndpoints.loginQQPath;
                    break;
                case 3:
                    jsonDataObject.put("account", "renren" + account);
                    path = ApiEndpoints.loginRenrenPath;
                    break;
                case 5:
                    jsonDataObject.put("account", account);
                    path = ApiEndpoints.loginExternalPath;
                    break;
                default:
                    break;
            }
            // token_expire and token are sent for every type.
            jsonDataObject.put("token_expire", expires);
            jsonDataObject.put("token", token);
            json.put("data", jsonDataObject);
            String data = json.toString();
            Logger.info("loginWithWeibo:requestString", data);
            String httpResult = HttpClient2.post(buildUrlNoParams(path), data);
            Logger.info("loginWithWeibo:responseString", httpResult);
            // The unprefixed account goes to loginAndSaveSession, which stores it on the user;
            // pass is null because these logins carry a token instead.
            objects = loginAndSaveSession(httpResult, type, account, null, token, String.valueOf(expires), context);
            // Runs only after a successful login when currentUser has a session; loginAndSaveSession
            // replaces currentUser on success. The unprefixed account goes into the field for the
            // platform, and the raw token is stored.
            if (objects != null && ((Integer) objects.get(ApiEndpoints.statusCodeKey)).intValue() == 0
                    && currentUser != null && currentUser.getSessionId() != null) {
                switch (type) {
                    case 1:
                        currentUser.setSinaAccount(account);
                        break;
                    case 2:
                        currentUser.setQqAccount(account);
                        break;
                    case 3:
                        currentUser.setRenrenAccount(account);
                        break;
                    case 5:
                        currentUser.setExternalAccount(account);
                        break;
                    default:
                        break;
                }
                currentUser.setLoginType(type);
                currentUser.setToken(token);
                UserManager.saveUser(context, currentUser);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objects;
    }

    /**
     * One request does both jobs: feedType, the current version and the feedback text are posted,
     * and the reply is read with parseAppVersion.
     */
    public HashMap feedBackAndCheckVersion(int feedType, String version, String feedbackInfo, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("type", feedType);
            dataobject.put("currver", version);
            dataobject.put("note", feedbackInfo);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("feedBackAndCheckVersion:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.feedbackPath), sendData);
            Logger.info("feedBackAndCheckVersion:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseAppVersion(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Creates or updates a family; requestType is always sent and each string or boxed field only
     * when non-null, so an update can carry just the fields that change.
     */
    public HashMap createOrUpdateFamily(int requestType, String familyName, String familyIntro,
                                        Integer familyId, Integer imageType, Integer familyCurrClass,
                                        String familyNotice, String posterPath, String medalPath, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("request_type", requestType);
            if (familyName != null) {
                dataobject.put("family_name", familyName);
            }
            if (familyIntro != null) {
                dataobject.put("family_introduction", familyIntro);
            }
            if (familyId != null) {
                dataobject.put("family_id", familyId);
            }
            if (imageType != null) {
                dataobject.put("image_type", imageType);
            }
            if (familyCurrClass != null) {
                dataobject.put("family_curr_class", familyCurrClass);
            }
            if (familyNotice != null) {
                dataobject.put("family_notice", familyNotice);
            }
            // File objects are built only from non-null paths; the files are not checked for
            // existence here.
            File posterFile = posterPath != null ? new File(posterPath) : null;
            File medalFile = medalPath != null ? new File(medalPath) : null;
            data.put("data", dataobject);
            Logger.info("cmupFamily req", data.toString());
            // Multipart upload: the JSON goes as a form field, the poster file under part name
            // "poster" and the medal file under "medal".
            String result = HttpClient2.uploadFilesWithFields(buildUrlNoParams(ApiEndpoints.updateFamilyPath),
                    posterFile, medalFile, data.toString(), "poster", "medal");
            Logger.info("cmupFamily resp", result);
            // An empty reply, not only null, is treated as no reply.
            if (!TextUtils.isEmpty(result)) {
                retArr = ResponseParser.parseFamilyUpdate(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Uploads an audio clip with its tags, note and duration under type AUDIO_TYPE; the file goes
     * as part "media".
     */
    public HashMap uploadingAudio(int aid, String tags, String note, String audioFile, int duration, Context context) {
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        HashMap retArr = null;
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("aid", aid);
            dataobject.put("tags", tags);
            dataobject.put("type", AUDIO_TYPE);
            if (note != null) {
                dataobject.put("note", note);
            }
            dataobject.put("duration", duration);
            // audioFile must be non-null: new File(null) throws NullPointerException, which the
            // JSONException handler does not catch.
            File audio = new File(audioFile);
            // The existence check only logs; the file is passed to uploadFiles either way.
            if (audio.exists()) {
                Logger.info("audio.isexit()------------>", audio.toString());
            }
            data.put("data", dataobject);
            Logger.info("uploadingAudio req", data.toString());
            String result = HttpClient2.uploadFiles(buildUrlNoParams(ApiEndpoints.uploadMediaPath),
                    audio, null, data.toString(), "media", context);
            Logger.info("uploadingAudio resp", result);
            if (!TextUtils.isEmpty(result)) {
                retArr = ResponseParser.parseMediaInfo2(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Uploads a video with an optional cover image under type VIDEO_TYPE; an empty or null vid is
     * left out.
     */
    public HashMap uploadingVideo(int aid, String tags, String note, String media_url,
                                  int duration, String file_path, String vid, Context context) {
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        HashMap retArr = null;
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("aid", aid);
            dataobject.put("tags", tags);
            dataobject.put("type", VIDEO_TYPE);
            if (note != null) {
                dataobject.put("note", note);
            }
            dataobject.put("duration", duration);
            if (!TextUtils.isEmpty(vid)) {
                dataobject.put("vid", vid);
            }
            File img_file = null;
            File media_file;
            // Both files are optional: a null media_url or file_path gives a null File that is
            // still handed to uploadFilesWithFields as the "media" or "image" part.
            if (media_url != null) {
                media_file = new File(media_url);
            } else {
                media_file = null;
            }
            if (file_path != null) {
                img_file = new File(file_path);
            }
            if (media_file != null && media_file.exists()) {
                Logger.info("audio.isexit()------------>", media_file.toString());
            }
            data.put("data", dataobject);
            Logger.info("uploadingVideo req", data.toString());
            String result = HttpClient2.uploadFilesWithFields(buildUrlNoParams(ApiEndpoints.uploadMediaPath),
                    media_file, img_file, data.toString(), "media", "image");
            Logger.info("uploadingVideo resp", result);
            if (!TextUtils.isEmpty(result)) {
                retArr = ResponseParser.parseMediaInfo2(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Quick login: unlike the other login methods it passes true for the session flag, so any
     * stored session id is sent. The reply goes to parseRapidLogin with no loginAndSaveSession or
     * handleSessionError step, and this method does not touch currentUser.
     */
    public HashMap loginWithRapid(int type, String gender, String nickname, String location, Context context) {
        ServerUrls.setInfoUrl(ServerUrls.infoUrlDefault);
        JSONObject json = new JSONObject();
        HashMap objects;
        try {
            JSONObject jsonDataObject = new JSONObject();
            addCommonParams(jsonDataObject, true, true, true, context);
            jsonDataObject.put("type", type);
            // Only type 2 sends location_full_str, gender and nickname.
            if (type == 2) {
                jsonDataObject.put("location_full_str", location);
                jsonDataObject.put("gender", gender);
                jsonDataObject.put("nickname", nickname);
            }
            json.put("data", jsonDataObject);
            String data = json.toString();
            Logger.info("loginWithRapid", data);
            String httpResult = HttpClient2.post(buildUrlNoParams(ApiEndpoints.loginRapidPath), data);
            Logger.info("loginWithRapid", httpResult);
            objects = ResponseParser.parseRapidLogin(httpResult, context);
        } catch (JSONException e) {
            e.printStackTrace();
            objects = null;
        }
        return objects;
    }

    /**
     * Reports the state of an uploaded media item, identified by id, and reads the reply with
     * parseUploadStatus.
     */
    public HashMap uploadMediaStatus(int status, String failDescr, String id, boolean isVideo, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            // status 0 is left out. failDescr is left out when it equals "" and also when null,
            // since put with a null value removes the key.
            if (status != 0) {
                dataobject.put("status", status);
            }
            if (!"".equals(failDescr)) {
                dataobject.put("fail_descr", failDescr);
            }
            // isVideo chooses the id key: "vid" for a video, "mid" otherwise.
            if (isVideo) {
                dataobject.put("vid", id);
            } else {
                dataobject.put("mid", id);
            }
            data.put("data", dataobject);
            Logger.info("uploadMediaStatus req", data.toString());
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.uploadMediaStatusPath), data.toString());
            Logger.info("uploadMediaStatus resp", result);
            if (!TextUtils.isEmpty(result)) {
                retArr = ResponseParser.parseUploadStatus(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts only the common fields and reads a generic action result; currentUser changes here
     * only if handleSessionError sees the expired-session code.
     */
    public HashMap logout(Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("logout:requestString", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.logoutPath), sendData);
            Logger.info("logout:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseActionResult(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts the operator id and reads the list with parseRechargeList, passing 1 where
     * getRechargeValues passes 2 to the same parser.
     */
    public HashMap getSmsList(Context context, int oprId) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("opr_id", oprId);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getsmsLIST:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getSmsListPath), sendData);
            Logger.info("getsmsLIST:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseRechargeList(result, 1);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Sends the changed profile fields; the names of the sent fields are listed in "field".
     * The icon is uploaded with the request when its file exists.
     */
    public HashMap updateProfileWithUser(UserInfo4 userInfo, String password,
                                         String oldpwd, String iconPath, Context context) {
        // The body holds only the fields that are set, and "field" names them so the server knows
        // which ones to update.
        JSONObject json = new JSONObject();
        JSONObject dataobject = new JSONObject();
        HashMap retArr = null;
        try {
            addCommonParams(dataobject, true, true, true, context);
            // Names are collected in the order the fields are added, which is the order the
            // "field" string lists them.
            List<String> fieldList = new ArrayList<String>();
            if (userInfo != null) {
                addOptionalParam(dataobject, fieldList, userInfo.getUsername(), 0, "username");
                addOptionalParam(dataobject, fieldList, userInfo.getEmail(), 0, "email");
                // gender, weight and height go through the int slot, so 0 or below leaves them
                // out.
                addOptionalParam(dataobject, fieldList, null, userInfo.getGender(), "gender");
                addOptionalParam(dataobject, fieldList, userInfo.getTags(), 0, "tags");
                addOptionalParam(dataobject, fieldList, userInfo.getIntro(), 0, "intro");
                addOptionalParam(dataobject, fieldList, userInfo.getInterest(), 0, "interest");
                // Birthday goes as whole seconds since 1970: getTime() milliseconds divided by
                // 1000, e.g. 86,400,000 ms becomes 86400. A date before 1970 gives a negative
                // count, which addOptionalParam drops as not positive.
                if (userInfo.getBirthday() != null) {
                    addOptionalParam(dataobject, fieldList, null,
                            (int) (userInfo.getBirthday().getTime() / 1000L), "birthday");
                }
                addOptionalParam(dataobject, fieldList, userInfo.getOccupation(), 0, "occupation");
                addOptionalParam(dataobject, fieldList, userInfo.getAffectiveStatus(), 0, "affectivestatus");
                addOptionalParam(dataobject, fieldList, userInfo.getLocation(), 0, "location");
                addOptionalParam(dataobject, fieldList, userInfo.getEducation(), 0, "education");
                addOptionalParam(dataobject, fieldList, userInfo.getMeasurements(), 0, "measurements");
                addOptionalParam(dataobject, fieldList, userInfo.getBloodType(), 0, "bloodtype");
                addOptionalParam(dataobject, fieldList, null, userInfo.getWeight(), "weight");
                addOptionalParam(dataobject, fieldList, userInfo.getCompany(), 0, "company");
                addOptionalParam(dataobject, fieldList, userInfo.getSalary(), 0, "salary");
                addOptionalParam(dataobject, fieldList, userInfo.getGraduateSchool(), 0, "graduateschool");
                addOptionalParam(dataobject, fieldList, null, userInfo.getHeight(), "height");
            }
            // Passwords are added even when userInfo is null, so a password change alone sends
            // just pass and old_pass.
            addOptionalParam(dataobject, fieldList, password, 0, "pass");
            addOptionalParam(dataobject, fieldList, oldpwd, 0, "old_pass");

            // Each name is followed by a comma and the last comma is cut off below. Example:
            // username and pass give "username,pass," and are sent as "username,pass".
            StringBuffer sb = new StringBuffer();
            if (fieldList.size() > 0) {
                for (int i = 0; i < fieldList.size(); i++) {
                    sb.append(fieldList.get(i));
                    sb.append(",");
                }
            }
            File imageFile;
            // imageFile stays null for a null path; the later exists() call is reached only after
            // iconPath was found non-null.
            if (iconPath != null) {
                imageFile = new File(iconPath);
                if (imageFile.exists()) {
                }
            } else {
                imageFile = null;
            }
            String field = sb.toString();
            // "field" is always present; with no fields set it is the empty string.
            dataobject.put("field", field.length() > 0 ? field.substring(0, field.length() - 1) : field);
            json.put("data", dataobject);
            String data = json.toString();
            // The log masks both passwords; the request posts the unmasked data.
            Logger.info("updateProfileWithUser:requestdate", maskSecrets(data, password, oldpwd));
            String httpResult;
            // An icon path whose file is missing falls back to a plain post, so the profile fields
            // are still sent without the image.
            if (iconPath != null && imageFile.exists()) {
                // The icon goes as part "image" together with the JSON body.
                httpResult = HttpClient2.uploadFiles(buildUrlNoParams(ApiEndpoints.updateProfilePath),
                        imageFile, null, data, "image", context);
            } else {
                httpResult = HttpClient2.post(buildUrlNoParams(ApiEndpoints.updateProfilePath), data);
            }
            Logger.info("updateProfileWithUser:responseString", httpResult);
            if (httpResult != null) {
                retArr = ResponseParser.parseUserInfo(httpResult);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retArr;
    }

    /**
     * Pages through followed rooms and reads them under "rooms"; a null livingStatus leaves type
     * out.
     */
    public HashMap getFollowRoomList(Integer livingStatus, int startIndex, int recordNum) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, ShowSelfApp.getInstance());
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            if (livingStatus != null) {
                dataobject.put("type", livingStatus);
            }
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getFllowRoomList req", sendData);
            String httpResult = HttpClient2.post(buildUrlNoParams("serv_get_shalllist.php"), sendData);
            Logger.info("getFllowRoomList resp", httpResult);
            if (httpResult != null) {
                retArr = ResponseParser.parseRoomsList(httpResult, "rooms");
            }
            retArr = handleSessionError(retArr, ShowSelfApp.getInstance());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * type is always 1 and isAnchor is sent as subtype; a null key sends no keyword. The reply is
     * read with parseFriends.
     */
    public HashMap seachUserWithKeyword(String key, int startIndex, int recordNum, int isAnchor, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            if (key != null) {
                dataobject.put("keyword", key);
            }
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            dataobject.put("type", 1);
            dataobject.put("subtype", isAnchor);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("seachUserWithKeyword:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.searchUserPath), sendData);
            Logger.info("seachUserWithKeyword:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseFriends(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Uploads one file to the general upload path and reads the reply with parseUploadedPhoto.
     */
    public HashMap uploadPhoto(String filePath, int type, int duration, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        try {
            // type 1 uploads under part name "image", any other type under "media".
            String fieldName = type == 1 ? "image" : "media";
            JSONObject dataobject = new JSONObject();
            addCommonParams(dataobject, true, true, true, context);
            // duration 0 and type -1 are left out.
            if (duration != 0) {
                dataobject.put("duration", duration);
            }
            if (type != -1) {
                dataobject.put("type", type);
            }
            File file;
            // A null filePath hands a null File to uploadFile; the existence check only logs.
            if (filePath != null) {
                file = new File(filePath);
                if (file.exists()) {
                    Logger.info("audio.isexit()------------>", "true" + filePath);
                }
            } else {
                file = null;
            }
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("uploadPhoto:requestdate", sendData);
            String result = HttpClient2.uploadFile(buildUrlNoParams(ApiEndpoints.uploadFilePath), file, sendData, fieldName);
            Logger.info("uploadPhoto:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseUploadedPhoto(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * type is sent as category and packages as subcategory; actId -1 and roomId -1 leave act_id
     * and roomid out.
     */
    public HashMap getSystemProductWithType(String type, int startIndex, int recordNum,
                                            String packages, int actId, int roomId, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("category", type);
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            dataobject.put("subcategory", packages);
            if (actId != -1) {
                dataobject.put("act_id", actId);
            }
            if (roomId != -1) {
                dataobject.put("roomid", roomId);
            }
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getSystemProductWithType:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getSysProductsPath), sendData);
            Logger.info("getSystemProductWithType:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseProductList(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * A null or empty type and param1 0 are left out, so the request may carry only the common
     * fields.
     */
    public HashMap serActivate(String type, int param1, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            if (type != null && !"".equals(type)) {
                dataobject.put("type", type);
            }
            if (param1 != 0) {
                dataobject.put("param1", param1);
            }
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("serActivate:requestString", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.activatePath), sendData);
            Logger.info("serActivate:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseActionResult(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retArr;
    }

    /**
     * Requests a verification code for mobileNo; account is sent only when non-null, and the reply
     * is a generic action result.
     */
    public HashMap getIdentifyingCode(String mobileNo, int verifyType, String account, Context context) {
        JSONObject json = new JSONObject();
        JSONObject dataObject = new JSONObject();
        HashMap httpResult = null;
        try {
            addCommonParams(dataObject, true, true, true, context);
            dataObject.put("type", verifyType);
            dataObject.put("mobile", mobileNo);
            if (account != null) {
                dataObject.put("account", account);
            }
            json.put("data", dataObject);
            final String sendData = json.toString();
            Logger.info("getIdentifyingCode:requestdate", sendData);
            final String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getCodePath), sendData);
            Logger.info("getIdentifyingCode:responseString", result);
            if (result != null) {
                httpResult = ResponseParser.parseActionResult(result);
            }
            httpResult = handleSessionError(httpResult, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return httpResult;
    }

    /**
     * Same body as getIdentifyingCode plus the entered code under "yz", posted to the check path.
     */
    public HashMap submitIdentifyingCode(String mobileNo, int verifyType,
                                         String account, String verifyCode, Context context) {
        JSONObject json = new JSONObject();
        JSONObject dataObject = new JSONObject();
        HashMap httpResult = null;
        try {
            addCommonParams(dataObject, true, true, true, context);
            dataObject.put("type", verifyType);
            dataObject.put("mobile", mobileNo);
            if (account != null) {
                dataObject.put("account", account);
            }
            dataObject.put("yz", verifyCode);
            json.put("data", dataObject);
            final String sendData = json.toString();
            Logger.info("submitIdentifyingCode:requestdate", sendData);
            final String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.checkCodePath), sendData);
            Logger.info("submitIdentifyingCode:responseString", result);
            if (result != null) {
                httpResult = ResponseParser.parseActionResult(result);
            }
            httpResult = handleSessionError(httpResult, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return httpResult;
    }

    /**
     * Parses a login response; on success keeps the logged-in user, stores the account
     * and saves the user and app settings.
     */
    public HashMap loginAndSaveSession(String result, int type, String account, String pass,
                                       String token, String expires, Context context) {
        // Shared by loginWithWeibo, loginWithAccount and registerAccount; of the extra arguments
        // only account is read.
        HashMap retArr = null;
        // A null reply returns null without touching currentUser or stored settings.
        if (result != null) {
            retArr = ResponseParser.parseLoginResult(result, context);
            // Success is status 0; any other code returns the parsed map with currentUser and the
            // stored data unchanged.
            if (retArr != null && ((Integer) retArr.get(ApiEndpoints.statusCodeKey)).intValue() == 0) {
                // The in-call flag is cleared before the new user is kept.
                ShowSelfApp.setInCall(false);
                // currentUser is replaced on status 0 even when the new user has no session id;
                // only the saving below needs one.
                currentUser = (UserInfo2) retArr.get("loginresult");
                AppConfig2 appConfig = AppConfig2.getInstance();
                // Without a session id nothing is written through UserManager.
                if (currentUser.getSessionId() != null) {
                    // The account passed in, not one from the reply, is stored on the user.
                    currentUser.setAccount(account);
                    // Refresh interval has a floor of 15: a reply of 30 is kept, while 15 or 10
                    // become 15.
                    if (currentUser.getRefreshInterval() > 15) {
                        appConfig.setRefreshInterval(currentUser.getRefreshInterval());
                    } else {
                        appConfig.setRefreshInterval(15);
                    }
                    // Refresh count has a floor of 1: 0 or a negative count becomes 1.
                    if (currentUser.getRefreshCount() >= 1) {
                        appConfig.setRefreshCount(currentUser.getRefreshCount());
                    } else {
                        appConfig.setRefreshCount(1);
                    }
                    // The notice is copied only as a pair, with text present and a positive id;
                    // otherwise the config keeps its previous notice.
                    if (currentUser.getNoticeText() != null && currentUser.getNoticeId() > 0) {
                        appConfig.setNoticeText(currentUser.getNoticeText());
                        appConfig.setNoticeId(currentUser.getNoticeId());
                    }
                    // The app config is saved before the user.
                    UserManager.saveAppConfig(context, appConfig);
                    UserManager.saveUser(context, currentUser);
                }
            }
        }
        return retArr;
    }

    /**
     * Posts an order id and reads the reply with parseRechargeResult.
     */
    public HashMap getRechargeResult(String orderid, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("orderid", orderid);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getRechargeResult:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getAndroidRechargeResultPath), sendData);
            Logger.info("getRechargeResult:responseString", result);
            if (result != null) {
                Logger.info("\u6253\u5370\u5145\u503c\u7ed3\u679c\u7684\u8fd4\u56de\u503c", result);
                retArr = ResponseParser.parseRechargeResult(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Uploads a picture with an optional audio file, tags, note and duration to the photo upload
     * path and reads the reply with parseMediaInfo.
     */
    public HashMap uploadPhotoWithNote(String note, String mediaUrl, int aid, int type,
                                       String tag, String audioUrl, int duration, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            // A null tag or note and -1 in aid or type leave those keys out; duration is always
            // sent.
            if (tag != null) {
                dataobject.put("tags", tag);
            }
            dataobject.put("duration", duration);
            if (aid != -1) {
                dataobject.put("aid", aid);
            }
            if (type != -1) {
                dataobject.put("type", type);
            }
            if (note != null) {
                dataobject.put("note", note);
            }
            // mediaUrl must be non-null, since new File(null) throws NullPointerException, which
            // is not caught here; the existence check only logs.
            File pic = new File(mediaUrl);
            if (pic.exists()) {
                Logger.info("pic.isexit()------------>", "true");
            }
            File audioFile = null;
            // audioUrl may be null, in which case no second file is passed to uploadFiles.
            if (audioUrl != null) {
                audioFile = new File(audioUrl);
                if (audioFile.exists()) {
                    Logger.info("audio.isexit()------------>", "true" + audioUrl);
                }
            }
            data.put("data", dataobject);
            String postData = data.toString();
            Logger.info("uploadPhoto:requestdate", postData);
            // The picture goes as part "image" and the audio file as the second file.
            String httpResult = HttpClient2.uploadFiles(buildUrlNoParams(ApiEndpoints.uploadPhotoPath),
                    pic, audioFile, postData, "image", context);
            Logger.info("uploadPhoto:responseString", httpResult);
            Logger.info("\u4e0a\u4f20\u56fe\u7247", httpResult);
            if (httpResult != null) {
                retArr = ResponseParser.parseMediaInfo(httpResult);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Password login: resets the info URL to its default, sends account, password and roomid
     * without a session, and hands the reply to loginAndSaveSession.
     */
    public HashMap loginWithAccount(String uid, String password, int roomid, Context context) {
        ServerUrls.setInfoUrl(ServerUrls.infoUrlDefault);
        JSONObject json = new JSONObject();
        HashMap objects;
        try {
            JSONObject jsonDataObject = new JSONObject();
            addCommonParams(jsonDataObject, true, true, false, context);
            jsonDataObject.put("account", uid);
            jsonDataObject.put("pass", password);
            jsonDataObject.put("roomid", roomid);
            json.put("data", jsonDataObject);
            String data = json.toString();
            // The log masks the password; the request posts the unmasked data.
            Logger.info("loginWithAccount:requestString", maskSecrets(data, password));
            String httpResult = HttpClient2.post(buildUrlNoParams(ApiEndpoints.loginPath), data);
            Logger.info("loginWithAccount:responseString", httpResult);
            // Type 0 and uid as the stored account; a status 0 reply replaces currentUser.
            objects = loginAndSaveSession(httpResult, 0, uid, password, null, null, context);
        } catch (JSONException e) {
            e.printStackTrace();
            objects = null;
        }
        return objects;
    }

    /**
     * No session in the body and no handleSessionError, so it can run before login and its reply
     * never triggers the session broadcast. Returns null when the reply is null or the body cannot
     * be built.
     */
    public HashMap checkAccountOnly(String key, String type, Context context) {
        JSONObject json = new JSONObject();
        try {
            JSONObject jsonDataObject = new JSONObject();
            addCommonParams(jsonDataObject, true, true, false, context);
            jsonDataObject.put("key", key);
            jsonDataObject.put("type", type);
            json.put("data", jsonDataObject);
            String data = json.toString();
            Logger.info("checkAccountOnly:requestString", data);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.checkAccountPath), data);
            Logger.info("checkAccountOnly:responseString", result);
            if (result != null) {
                return ResponseParser.parseActionResult(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Ids and paging are taken as strings and sent as JSON strings, not numbers; the request goes
     * to the customer-service host and any Exception is printed.
     */
    public HashMap getArmyContribution(String armyGroupId, String startIndex, String recordNum) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        try {
            JSONObject dataobject = new JSONObject();
            addCommonParams(dataobject, true, true, true, ShowSelfApp.getInstance());
            dataobject.put("armyGroupId", armyGroupId);
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getArmyContribution req", sendData);
            String result = HttpClient2.post(
                    buildUrl("armyservice/armygroupmemberinfo/getarmygroupcontribution.do"), sendData);
            Logger.info("getArmyContribution resp", result);
            if (result != null) {
                retArr = ResponseParser.parseArmyContribution(result);
            }
            retArr = handleSessionError(retArr, ShowSelfApp.getInstance());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts account, password and token together with the current session; the reply goes to
     * parseRapidChange with no session check, and this method does not change currentUser.
     */
    public HashMap loginWithRapidChange(String account, String password, String token, Context context) {
        ServerUrls.setInfoUrl(ServerUrls.infoUrlDefault);
        JSONObject json = new JSONObject();
        HashMap objects;
        try {
            JSONObject jsonDataObject = new JSONObject();
            addCommonParams(jsonDataObject, true, true, true, context);
            jsonDataObject.put("account", account);
            jsonDataObject.put("password", password);
            jsonDataObject.put("token", token);
            json.put("data", jsonDataObject);
            String data = json.toString();
            // The log masks the password; the request posts the unmasked data.
            Logger.info("loginWithRapidChange", maskSecrets(data, password));
            String httpResult = HttpClient2.post(buildUrlNoParams(ApiEndpoints.loginRapidChangePath), data);
            Logger.info("loginWithRapidChange", httpResult);
            objects = ResponseParser.parseRapidChange(httpResult, context);
        } catch (JSONException e) {
            e.printStackTrace();
            objects = null;
        }
        return objects;
    }

    /**
     * Registers an account and, on status 0, treats the reply as a login through
     * loginAndSaveSession, so the new account becomes currentUser.
     */
    public HashMap registerAccount(String name, String pwd, String uion_id, String nickname, int gender,
                                   Date birthday, String pic_paths, String province, String code,
                                   int dest_room, String pro_code, Context context) {
        JSONObject json = new JSONObject();
        JSONObject jsonDataObject = new JSONObject();
        HashMap result;
        try {
            // The false session flag leaves sessionid out, as for the login requests.
            addCommonParams(jsonDataObject, true, true, false, context);
            jsonDataObject.put("account", name);
            jsonDataObject.put("pass", pwd);
            jsonDataObject.put("roomid", dest_room);
            // uion_id is sent as "type" when non-null, and pro_code always as promo_code.
            if (uion_id != null) {
                jsonDataObject.put("type", uion_id);
            }
            jsonDataObject.put("nickname", nickname);
            jsonDataObject.put("gender", gender);
            jsonDataObject.put("promo_code", pro_code);
            // birthday must be non-null; it is sent as seconds since 1970, getTime() divided by
            // 1000.
            jsonDataObject.put("birthday", (int) (birthday.getTime() / 1000L));
            if (province != null) {
                jsonDataObject.put("location_full_str", province);
            }
            // An empty or null code sends no referee_showid.
            if (!TextUtils.isEmpty(code)) {
                jsonDataObject.put("referee_showid", code);
            }
            File picFile = null;
            // A non-empty pic_paths switches the request to a multipart upload with the picture
            // under part "image".
            if (!TextUtils.isEmpty(pic_paths)) {
                picFile = new File(pic_paths);
            }
            json.put("data", jsonDataObject);
            String data = json.toString();
            // The log masks the password; the request posts the unmasked data.
            Logger.info("registerAccount:requestdate", maskSecrets(data, pwd));
            String httpResult;
            if (picFile == null) {
                httpResult = HttpClient2.post(buildUrlNoParams(ApiEndpoints.regPath), data);
            } else {
                httpResult = HttpClient2.uploadFiles(buildUrlNoParams(ApiEndpoints.regPath), picFile, null,
                        data, "image", context);
            }
            Logger.info("registerAccount:responseString", httpResult);
            result = loginAndSaveSession(httpResult, 0, name, pwd, null, null, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Checks a verification code together with account, mobile and promo code, without a session
     * and without handleSessionError. Returns parseCheckPin's map, or null when the reply is null
     * or the body cannot be built.
     */
    public HashMap checkPin(String account, String mobile, String code, String promoCode, Context context) {
        JSONObject json = new JSONObject();
        try {
            JSONObject jsonDataObject = new JSONObject();
            addCommonParams(jsonDataObject, true, true, false, context);
            jsonDataObject.put("mobile", mobile);
            jsonDataObject.put("account", account);
            jsonDataObject.put("yz", code);
            jsonDataObject.put("promo_code", promoCode);
            json.put("data", jsonDataObject);
            String data = json.toString();
            Logger.info("checkping:requestString", data);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.checkPinPath), data);
            Logger.info("checkpin:responseString", result);
            if (result != null) {
                return ResponseParser.parseCheckPin(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reports local sync state and pending changes to the notification path and hands the reply,
     * with the handler and updateLocations flag, to parseLoginInfo. Nothing is returned;
     * notifyRefreshAction takes the place of handleSessionError.
     */
    public void syncNotifications(Date date, HashMap itemFlows, Context context,
                                  Handler handler, boolean updateLocations) {
        JSONObject data = new JSONObject();
        try {
            JSONObject dataobject = new JSONObject();
            addCommonParams(dataobject, true, true, true, context);
            SettingsManager settings = SettingsManager.getInstance();
            // dateline is a long in SettingsManager and is cast to int for the body.
            long dateline = settings.getDateline();
            FoxMessageDao dapter = FoxMessageDao.getInstance();
            // currentUser is loaded from UserManager when null, for example after
            // handleSessionError cleared it, and the loaded user is kept in the field.
            if (currentUser == null) {
                currentUser = UserManager.getCurrentUser(context);
            }
            // The fox id and the pending changes are both looked up for the current user's id in
            // FoxMessageDao.
            int foxId = dapter.getFoxId(currentUser.getUserId());
            dataobject.put("dateline", (int) dateline);
            dataobject.put("last_sync_time", settings.getLastSyncTime());
            dataobject.put("vip_current", settings.getVipCurrent());
            // c_dateline is the device's current time in whole seconds.
            dataobject.put("c_dateline", System.currentTimeMillis() / 1000L);
            dataobject.put("resource_version", settings.getResourceVersion());
            dataobject.put("foxid", foxId);
            dataobject.put("pushid", 0);
            List changes = dapter.getChanges(currentUser.getUserId());
            JSONArray changeArray = new JSONArray();
            // Each stored change becomes one {fuid, type, num} object at the same index of the
            // array; with no changes an empty array is sent.
            for (int i = 0; i < changes.size(); i++) {
                JSONObject item = new JSONObject();
                NotifyChange change = (NotifyChange) changes.get(i);
                item.put("fuid", change.getFuid());
                item.put("type", change.getType());
                item.put("num", change.getNum());
                changeArray.put(i, item);
            }
            dataobject.put("change", changeArray);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getNotifications:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getNotifPath), sendData);
            Logger.info("getNotifications:responseString", result);
            // A null reply gives notifyRefreshAction a null map, which sends nothing.
            notifyRefreshAction(result != null
                    ? ResponseParser.parseLoginInfo(result, context, handler, updateLocations) : null, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Puts the stored session id under accessToken, the key that buildUrlWithMap and
     * buildUrlWithParams then write into the query.
     */
    public void putAccessToken(HashMap map, Context context) {
        map.put("accessToken", UserManager.getCurrentUser(context).getSessionId());
    }

    /**
     * Fills the fields that every body built here starts with. The three flags add the stored
     * ProfileOptions coordinates and the session id; loginWithWeibo, loginWithAccount,
     * loginWithVisitor, registerAccount, checkAccountOnly and checkPin pass false for the session.
     * The remaining fields come from the app config, the channel and UserManager.getMd5.
     */
    public void addCommonParams(JSONObject json, boolean shouldAddLongitude, boolean shouldAddLatitude,
                                boolean shouldAddSession, Context context) {
        try {
            // The config is fetched once per call through the given context.
            AppConfig2 appConfig = UserManager.getAppConfig(context);
            if (shouldAddLongitude) {
                json.put("longitude", ProfileOptions.longitude);
            }
            if (shouldAddLatitude) {
                json.put("latitude", ProfileOptions.latitude);
            }
            if (shouldAddSession) {
                json.put("sessionid", UserManager.getCurrentUser(context).getSessionId());
            }
            json.put("channelid", ApiEndpoints.getChannel(context));
            // devicetoken and macaddr are always sent as empty strings; the raw MAC address goes
            // separately as rawmacaddr.
            json.put("devicetoken", "");
            json.put("terminal", appConfig.getTerminal());
            json.put("sysver", appConfig.getSysVersion());
            json.put("appver", appConfig.getAppVersion());
            json.put("imei", appConfig.getImei());
            json.put("imsi", appConfig.getImsi());
            json.put("idfa", appConfig.getIdfa());
            json.put("android_appver", appConfig.getAndroidAppVersion());
            json.put("macaddr", "");
            json.put("rawmacaddr", appConfig.getRawMacAddr());
            json.put("baidu_userid", appConfig.getBaiduUserId());
            json.put("baidu_channelid", appConfig.getBaiduChannelId());
            json.put("skeyver", appConfig.getSkeyVersion());
            json.put("md5", UserManager.getMd5(context));
        } catch (JSONException e) {
            // A JSONException stops filling at that field and is only printed, so the caller goes
            // on with the fields added so far.
            e.printStackTrace();
        }
    }

    /**
     * Targets the info host, whose base ServerUrls holds and the loginWith methods reset to the
     * default. Only skeyver and is_android=1 go in the query. Example: "x.php" gives <info
     * base>/x.php?skeyver=<key version>&is_android=1.
     */
    public String buildUrlNoParams(String function) {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(ServerUrls.getInfoUrl());
        strBuf.append("/");
        if (function != null) {
            strBuf.append(function);
        }
        strBuf.append("?skeyver=" + UserManager.getAppConfig(ShowSelfApp.getInstance().getApplicationContext()).getSkeyVersion()
                + "&is_android=1");
        Logger.info("hostaddress\uff1a", ServerUrls.infoUrl);
        return strBuf.toString();
    }

    /**
     * Builds a customer-service URL whose query holds only the map's pairs; no skeyver or
     * is_android is added, and values are not URL-encoded.
     */
    public String buildUrlWithMap(String function, HashMap params) {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(ServerUrls.getCustomerServiceUrl());
        strBuf.append("/");
        if (function != null) {
            strBuf.append(function);
            // A null function adds neither a path nor '?', so the pairs follow the slash directly.
            strBuf.append("?");
        }
        Iterator iterator = params.entrySet().iterator();
        int size = params.size();
        int index = 0;
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // The counter tells the last entry from the others so no '&' trails the query.
            // Example: {accessToken=abc, type=gift} gives accessToken=abc&type=gift in HashMap
            // order; an empty map leaves the URL ending in '?'.
            if (++index != size) {
                strBuf.append(entry.getKey() + "=" + entry.getValue() + "&");
            } else {
                strBuf.append(entry.getKey() + "=" + entry.getValue());
            }
        }
        Logger.info("hostaddress\uff1a", ServerUrls.infoUrl);
        return strBuf.toString();
    }

    /**
     * GET on the customer-service host with only accessToken in the query; parsed with
     * parseRedPacketConfig.
     */
    public HashMap getRedPacketSettings() {
        HashMap params = new HashMap();
        putAccessToken(params, ShowSelfApp.getInstance());
        String httpResult = HttpClient2.get(buildUrlWithMap("games/redpacket/gamesettings", params));
        Logger.info("getPropList resp", httpResult);
        return handleSessionError(httpResult != null ? ResponseParser.parseRedPacketConfig(httpResult) : null,
                ShowSelfApp.getInstance());
    }

    /**
     * GET on the customer-service host with the room id in the path; buildUrlWithParams adds key
     * version, is_android and accessToken, and the empty map adds nothing more.
     */
    public HashMap getRedPacketCountdown(int roomId) {
        HashMap params = new HashMap();
        JSONObject json = new JSONObject();
        HashMap parsedObjects = null;
        try {
            addCommonParams(new JSONObject(), true, true, true, ShowSelfApp.getInstance());
            json.toString();
            String httpResult = HttpClient2.get(
                    buildUrlWithParams(String.format("games/redpacket/rooms/%s/packetCountdown", "" + roomId), params));
            Logger.debug("getChatGiftInfo resp", httpResult);
            if (httpResult != null) {
                // The reply is read with parsePushData; any Exception is printed and leaves
                // parsedObjects as it was.
                parsedObjects = ResponseParser.parsePushData(httpResult);
            }
            parsedObjects = handleSessionError(parsedObjects, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parsedObjects;
    }

    /**
     * Rooms for one theme id, read under "rooms" like the follow, history and tag lists.
     */
    public HashMap getShowRoomList(int startIndex, int recordNum, int themeId) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, ShowSelfApp.getInstance());
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            dataobject.put("theme_id", themeId);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getShowRoomList req", sendData);
            String httpResult = HttpClient2.post(buildUrlNoParams("serv_getroomtheme_detail.php"), sendData);
            Logger.info("getShowRoomList resp", httpResult);
            if (httpResult != null) {
                retArr = ResponseParser.parseRoomsList(httpResult, "rooms");
            }
            retArr = handleSessionError(retArr, ShowSelfApp.getInstance());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Each of the four fields is left out when -1; the visited rooms are read under "rooms".
     */
    public HashMap getShowHistory(int type, int roomid, int startIndex, int recordNum) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, ShowSelfApp.getInstance());
            if (startIndex != -1) {
                dataobject.put("startindex", startIndex);
            }
            if (recordNum != -1) {
                dataobject.put("recordnum", recordNum);
            }
            if (type != -1) {
                dataobject.put("type", type);
            }
            if (roomid != -1) {
                dataobject.put("roomid", roomid);
            }
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getShowHistory req", sendData);
            String httpResult = HttpClient2.post(buildUrlNoParams("serv_get_visitroom_history.php"), sendData);
            Logger.info("getShowHistory resp", httpResult);
            if (httpResult != null) {
                retArr = ResponseParser.parseRoomsList(httpResult, "rooms");
            }
            retArr = handleSessionError(retArr, ShowSelfApp.getInstance());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Same body rules as getUserAlbumWithUid (fuid only above 0, type and gender only when type is
     * above 0) but a different path and parser, and type is not copied into the reply.
     */
    public HashMap getUserMediaWithUid(int fuid, int type, int gender, int startIndex,
                                       int recordNum, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            if (fuid > 0) {
                dataobject.put("fuid", fuid);
            }
            if (type > 0) {
                dataobject.put("type", type);
                dataobject.put("gender", gender);
            }
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getUserAlbumWithUid:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getUserMediaPath), sendData);
            Logger.info("getUserAlbumWithUid:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseUserMedia(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Pages through people linked to fuid by gifts; the parser depends on type.
     */
    public HashMap getGiftPersonsWithUid(int fuid, int type, int startIndex, int recordNum, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            dataobject.put("type", type);
            dataobject.put("fuid", fuid);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getGiftPersonsWithUid:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getGiftPersonsPath), sendData);
            Logger.info("getGiftPersonsWithUid:responseString", result);
            if (result != null) {
                // type 1 uses parseGiftPersons and 3 uses parseGiftPersonList; any other type
                // leaves retArr null even when the server replies.
                if (type == 1) {
                    retArr = ResponseParser.parseGiftPersons(result);
                } else if (type == 3) {
                    retArr = ResponseParser.parseGiftPersonList(result);
                }
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Same body as getSongList, posted to a different customer-service path and read with
     * parseClickSongs.
     */
    public HashMap getCustSongList(int roomID, int startI, int recordN, Context context) {
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        HashMap retArr = null;
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("roomid", roomID);
            dataobject.put("startindex", startI);
            dataobject.put("recordnum", recordN);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getSongList:requestdate", sendData);
            String result = HttpClient2.post(
                    buildUrl("coreservice/custAnchorSong/song/custPointSongsList.do"), sendData);
            Logger.info("getSongList:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseClickSongs(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts a JSON body to the customer-service host with Content-Type application/json; room and
     * game ids go in the path and type in the query after the token from buildUrlWithParams.
     */
    public HashMap grabRedPacket(int uid, int gameId, int roomId, String type) {
        HashMap params = new HashMap();
        JSONObject json = new JSONObject();
        HashMap parsedObjects = null;
        try {
            JSONObject dataobject = new JSONObject();
            addCommonParams(dataobject, true, true, true, ShowSelfApp.getInstance());
            dataobject.put("uid", uid);
            json.put("data", dataobject);
            String jsonString = json.toString();
            Logger.info("getChatGiftInfo req", jsonString);
            params.put("type", type);
            // Example: roomId 7 and gameId 3 give
            // games/redpacket/rooms/7/packetgames/3/packets?skeyver=...&accessToken=...&type=<type>.
            String httpResult = HttpClient2.postWithContentType(
                    buildUrlWithParams(String.format("games/redpacket/rooms/%s/packetgames/%s/packets",
                            "" + roomId, "" + gameId), params),
                    jsonString, "application/json", false);
            Logger.info("getChatGiftInfo resp", httpResult);
            if (httpResult != null) {
                // The reply is parsed by RedPacketGrabResult.parse rather than a ResponseParser
                // method; any Exception is printed.
                parsedObjects = RedPacketGrabResult.parse(httpResult);
            }
            parsedObjects = handleSessionError(parsedObjects, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parsedObjects;
    }

    /**
     * Sends a family request of the given type; id 0 and a null note are left out, and an empty
     * reply counts as none.
     */
    public HashMap joinFamily(int type, int familyId, int id, String note, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("type", type);
            dataobject.put("family_id", familyId);
            if (id != 0) {
                dataobject.put("id", id);
            }
            if (note != null) {
                dataobject.put("note", note);
            }
            data.put("data", dataobject);
            Logger.info("joinFamily req", data.toString());
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.joinFamilyPath), data.toString());
            Logger.info("joinFamily resp", result);
            if (!TextUtils.isEmpty(result)) {
                retArr = ResponseParser.parseFamilyResult(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Always asks for the first page of 10 records, startindex 0 and recordnum 10, for one
     * category of fuid.
     */
    public HashMap getProfileValueWithFuid(int fuid, int category, Context context) {
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        HashMap retArr = null;
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", fuid);
            dataobject.put("category", category);
            dataobject.put("startindex", 0);
            dataobject.put("recordnum", 10);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getProfileValueWithFuid:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getProfileValuePath), sendData);
            Logger.info("getProfileValueWithFuid:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseProfileValue(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts a message to activity actId; category 0 is left out and the reply is read with
     * parseDiscussResult.
     */
    public HashMap sendActivityDiscussMessage(int actId, int category, String note, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("act_id", actId);
            if (category != 0) {
                dataobject.put("category", category);
            }
            dataobject.put("note", note);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("sendActivityDiscussMessage:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.sendActDiscussPath), sendData);
            Logger.info("sendActivityDiscussMessage:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseDiscussResult(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts a call request with link type, target fuid, from and to values and max_time, all sent
     * as given; the reply is a generic action result.
     */
    public HashMap privateCallConnection(int link_type, int fuid, String from, String to,
                                         int maxTime, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("type", link_type);
            dataobject.put("fuid", fuid);
            dataobject.put("from", from);
            dataobject.put("to", to);
            dataobject.put("max_time", maxTime);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("privateCallConnection:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.ppCallPath), sendData);
            Logger.info("privateCallConnection:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseActionResult(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts fuid and reads that user's medals with parseMedals.
     */
    public HashMap getMedalInfo(int fuid, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        String httpResult;
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", fuid);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getMedalInfo:requestdate", sendData);
            httpResult = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getUserMedalsPath), sendData);
            Logger.info("getMedalInfo:responseString", httpResult);
            if (httpResult != null) {
                retArr = ResponseParser.parseMedals(httpResult);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts an activity application; pids and mids are sent as the given strings along with the
     * intro.
     */
    public HashMap applyJoinActivity(int aid, String pids, String mids, String intro, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("aid", aid);
            dataobject.put("pids", pids);
            dataobject.put("mids", mids);
            dataobject.put("intro", intro);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("applyJoinActivity:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.applyJoinActPath), sendData);
            Logger.info("applyJoinActivity:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseActionResult(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * The only method here that declares JSONException, so a failure while building the body
     * reaches the caller. The info URL is reset and no session is sent.
     */
    public HashMap loginWithVisitor(Context context) throws JSONException {
        ServerUrls.setInfoUrl(ServerUrls.infoUrlDefault);
        JSONObject json = new JSONObject();
        JSONObject jsonDataObject = new JSONObject();
        addCommonParams(jsonDataObject, true, true, false, context);
        json.put("data", jsonDataObject);
        String data = json.toString();
        Logger.info("loginWithVisitor:requestString", data);
        String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.regVisitorPath), data);
        Logger.info("loginWithVisitor:responseString", result);
        // handleLoginResult does not set an account on the user, since a visitor login has none.
        return handleLoginResult(result, 4, context);
    }

    /**
     * Pages through rooms with one tag and reads them under "rooms"; a null tagId leaves tag_id
     * out.
     */
    public HashMap getRoomTagList(Integer tagId, int startIndex, int recordNum) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, ShowSelfApp.getInstance());
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            if (tagId != null) {
                dataobject.put("tag_id", tagId);
            }
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getRoomTagList req", sendData);
            String httpResult = HttpClient2.post(buildUrlNoParams("serv_getroomtag_detail.php"), sendData);
            Logger.info("getRoomTagList resp", httpResult);
            if (httpResult != null) {
                retArr = ResponseParser.parseRoomsList(httpResult, "rooms");
            }
            retArr = handleSessionError(retArr, ShowSelfApp.getInstance());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Claims rewards for fuid: medalnames goes under rewardids with the day count.
     */
    public HashMap commitAward(String medalnames, int fuid, int days, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", fuid);
            dataobject.put("rewardids", medalnames);
            dataobject.put("days", days);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("commitAward req", sendData);
            String result = HttpClient2.post(buildUrlNoParams("serv_rewardhalltaskext.php"), sendData);
            Logger.info("commitAward resp", result);
            if (result != null) {
                retArr = ResponseParser.parseActionResult(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Parses a login response; on success keeps the logged-in user and saves the user
     * and app settings.
     */
    public HashMap handleLoginResult(String result, int type, Context context) {
        // Same steps as loginAndSaveSession, including the floors of 15 for the refresh interval
        // and 1 for the refresh count, except that no account is set on the user.
        HashMap retArr = null;
        if (result != null) {
            retArr = ResponseParser.parseLoginResult(result, context);
            if (retArr != null && ((Integer) retArr.get(ApiEndpoints.statusCodeKey)).intValue() == 0) {
                ShowSelfApp.setInCall(false);
                // On status 0 currentUser is replaced even without a session id; the saves below
                // need one.
                currentUser = (UserInfo2) retArr.get("loginresult");
                AppConfig2 appConfig = AppConfig2.getInstance();
                if (currentUser.getSessionId() != null) {
                    if (currentUser.getRefreshInterval() > 15) {
                        appConfig.setRefreshInterval(currentUser.getRefreshInterval());
                    } else {
                        appConfig.setRefreshInterval(15);
                    }
                    if (currentUser.getRefreshCount() >= 1) {
                        appConfig.setRefreshCount(currentUser.getRefreshCount());
                    } else {
                        appConfig.setRefreshCount(1);
                    }
                    if (currentUser.getNoticeText() != null && currentUser.getNoticeId() > 0) {
                        appConfig.setNoticeText(currentUser.getNoticeText());
                        appConfig.setNoticeId(currentUser.getNoticeId());
                    }
                    UserManager.saveAppConfig(context, appConfig);
                    UserManager.saveUser(context, currentUser);
                }
            }
        }
        return retArr;
    }

    /**
     * Updates a single profile field: its name goes under "field" and its value under that name,
     * e.g. ("intro", "hi") sends field intro and intro hi. If either is null only the common
     * fields go out. Any Exception is printed.
     */
    public HashMap updateProfileForUser(String field, String value, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            if (field != null && value != null) {
                dataobject.put("field", field);
                dataobject.put(field, value);
            }
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("updateProfileForUser:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.updateProfilePath), sendData);
            Logger.info("updateProfileForUser:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseUserInfo(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Broadcasts a session expired action when the status code reports an expired or
     * invalid session.
     */
    public HashMap handleSessionError(HashMap retArr, Context context) {
        // Returns the map it was given, unchanged, or null for a null map.
        HashMap checked = null;
        if (retArr != null) {
            if (retArr != null) {
                // A non-null map must hold the status code as an Integer; a missing entry makes
                // the unboxing throw NullPointerException.
                int statuscode = (Integer) retArr.get(ApiEndpoints.statusCodeKey);
                // Expired session: currentUser is cleared even when context is null, and the
                // broadcast goes through the application context with the server message,
                // skip_to_page 1 and the error_session marker.
                if (statuscode == ApiEndpoints.sessionExpiredCode) {
                    currentUser = null;
                    if (context != null) {
                        Intent intent = new Intent();
                        intent.setAction("SHOWSELF_SESSION_EXPIRED_ACTION");
                        intent.putExtra("message", (String) retArr.get(ApiEndpoints.messageKey));
                        intent.putExtra("skip_to_page", 1);
                        intent.putExtra("error_session", "error_session");
                        context.getApplicationContext().sendBroadcast(intent);
                    }
                } else if (statuscode == ApiEndpoints.serverErrorCode && context != null) {
                    Intent intent = new Intent();
                    intent.setAction("SHOWSELF_SESSION_EXPIRED_ACTION");
                    intent.putExtra("message", (String) retArr.get(ApiEndpoints.messageKey));
                    intent.putExtra("skip_to_page", 1);
                    intent.putExtra("error_session", "error_session");
                    context.getApplicationContext().sendBroadcast(intent);
                }
            } else {
                retArr = null;
            }
            checked = retArr;
        }
        return checked;
    }

    /**
     * Posts the common fields only and reads the themes with parseRoomThemes under "rooms".
     */
    public HashMap getShowRoomTheme() {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, ShowSelfApp.getInstance());
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getShowRoomTheme req", sendData);
            String httpResult = HttpClient2.post(buildUrlNoParams("serv_getroomtheme.php"), sendData);
            Logger.info("getShowRoomTheme resp", httpResult);
            if (httpResult != null) {
                retArr = ResponseParser.parseRoomThemes(httpResult, "rooms");
            }
            retArr = handleSessionError(retArr, ShowSelfApp.getInstance());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts anchorUid and reads that anchor's props with parsePropList.
     */
    public HashMap getPropList(int anchorUid) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, ShowSelfApp.getInstance());
            dataobject.put("anchor_uid", anchorUid);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getPropList req", sendData);
            String httpResult = HttpClient2.post(buildUrlNoParams("serv_getprop_shall.php"), sendData);
            Logger.info("getPropList resp", httpResult);
            if (httpResult != null) {
                retArr = ResponseParser.parsePropList(httpResult);
            }
            retArr = handleSessionError(retArr, ShowSelfApp.getInstance());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posted to the customer-service host; the signature takes recordNum before startIndex, unlike
     * most list calls here.
     */
    public HashMap getArmyList(int type, int recordNum, int startIndex, int userid) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, ShowSelfApp.getInstance());
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            dataobject.put("type", type);
            dataobject.put("uid", userid);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getArmylist req", sendData);
            String result = HttpClient2.post(buildUrl("armyservice/custarmygrouprank/getarmyrank.do"), sendData);
            Logger.info("getArmylist resp", result);
            if (result != null) {
                retArr = ResponseParser.parseArmyList(result);
            }
            retArr = handleSessionError(retArr, ShowSelfApp.getInstance());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Pages through voters for activity aid; indexNum is sent as recordnum.
     */
    public HashMap getActivityVotersInfo(int aid, int fuid, int startIndex,
                                         int indexNum, int type, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        String httpResult;
        String sendData;
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", fuid);
            dataobject.put("aid", aid);
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", indexNum);
            dataobject.put("type", type);
            data.put("data", dataobject);
            sendData = data.toString();
            Logger.info("getActivityVotersInfo:requestdate", sendData);
            httpResult = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getActVotersPath), sendData);
            Logger.info("getActivityVotersInfo:responseString", httpResult);
            if (httpResult != null) {
                retArr = ResponseParser.parseVoters(httpResult);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Pages through gifts received by fuid of the given type; parseGifts is the parser
     * getSystemGifts also uses.
     */
    public HashMap getReceiveGifts(int fuid, int startIndex, int recordNum, int type, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", fuid);
            dataobject.put("type", type);
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getReceiveGifts:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getReceiveGiftsPath), sendData);
            Logger.info("getReceiveGifts:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseGifts(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Changes the relation with fuid by type and reads a generic action result.
     */
    public HashMap updateFriendship(int fuid, int type, int appshow, Context context) {
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        HashMap retArr = null;
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", fuid);
            dataobject.put("type", type);
            dataobject.put("app_show", appshow);
            data.put("data", dataobject);
            String postData = data.toString();
            Logger.info("updateFriendship:requestdate", postData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.updateFriendshipPath), postData);
            Logger.info("updateFriendship:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseActionResult(result);
                // The requested type is stored back in the map under "type".
                retArr.put("type", type);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * GET whose query carries accessToken, type, start and count through buildUrlWithMap, in
     * HashMap order, with uid in the path.
     */
    public HashMap getAffinityAnnouncement(int uid, int start, int count, String type) {
        HashMap params = new HashMap();
        putAccessToken(params, ShowSelfApp.getInstance());
        params.put("type", type);
        params.put("start", start);
        params.put("count", count);
        String url = buildUrlWithMap(String.format("v2/closenessservices/users/%s/closeness", "" + uid), params);
        Logger.info("getAffinityAnnouncement req", url);
        String httpResult = HttpClient2.get(url);
        Logger.info("getAffinityAnnouncement resp", httpResult);
        return handleSessionError(httpResult != null ? ResponseParser.parseAffinityAnnouncement(httpResult) : null,
                ShowSelfApp.getInstance());
    }

    /**
     * Posts a family discussion note with aid, fuid and category, all always sent, to
     * commentActAltPath.
     */
    public HashMap publishFamilyDiscuss(int aid, int fuid, int category, String note, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("aid", aid);
            dataobject.put("fuid", fuid);
            dataobject.put("category", category);
            dataobject.put("note", note);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("publishFamilyDiscuss req", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.commentActAltPath), sendData);
            Logger.info("publishFamilyDiscuss resp", result);
            if (result != null) {
                retArr = ResponseParser.parseActionResult(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Pages through the gift catalogue with startindex and recordnum; parsed with parseGifts.
     */
    public HashMap getSystemGifts(int start, int nums, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("startindex", start);
            dataobject.put("recordnum", nums);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getSystemGifts:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getSysGiftsPath), sendData);
            Logger.info("getSystemGifts:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseGifts(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts type, openid and productid to a saveOrder path on the customer-service host and reads
     * the order with parsePaymentOrder.
     */
    public HashMap tencentRecharge(int type, int productid, String openid, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("type", type);
            dataobject.put("openid", openid);
            dataobject.put("productid", productid);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("tencentRecharge:requestdate", sendData);
            String result = HttpClient2.post(buildUrl("coreservice/system/payment/saveOrder.do"), sendData);
            Logger.info("tencentRecharge:responseString", result);
            if (result != null) {
                Logger.info("\u6253\u5370\u5145\u503c\u7684\u8fd4\u56de\u503c", result);
                retArr = ResponseParser.parsePaymentOrder(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts fuid to the call-state check path and reads the reply with parseAvatar.
     */
    public HashMap checkPrivateCallState(int fuid, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", fuid);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("checkPrivateCallState:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.checkPpCallPath), sendData);
            Logger.info("checkPrivateCallState:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseAvatar(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts the common fields only and reads the reply with parseMyRateInfo.
     */
    public HashMap getPrivateCallDetail(Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getPrivateCallDetial:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getPrivateCallDetailPath), sendData);
            Logger.info("getPrivateCallDetial:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseMyRateInfo(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Searches families by keyword with paging; an empty reply counts as none, and a null keyword
     * drops the key.
     */
    public HashMap searchFamily(String keyword, int startIndex, int recordNum, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("keyword", keyword);
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            data.put("data", dataobject);
            Logger.info("searchFamily req", data.toString());
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.searchFamilyPath), data.toString());
            Logger.info("searchFamily resp", result);
            if (!TextUtils.isEmpty(result)) {
                retArr = ResponseParser.parseFamilySearch(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Always sends apptype 5 to the customer-service poster path and reads the reply with
     * parseArmyPosters.
     */
    public HashMap getArmyPoster() {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, ShowSelfApp.getInstance());
            dataobject.put("apptype", 5);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getArmyposter req", sendData);
            String result = HttpClient2.post(
                    buildUrl("armyservice/armyGropuActivity/getPostersByStatusAndType.do"), sendData);
            Logger.info("getArmyposter resp", result);
            if (result != null) {
                retArr = ResponseParser.parseArmyPosters(result);
            }
            retArr = handleSessionError(retArr, ShowSelfApp.getInstance());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Exchanges coin offer coinId and builds the reply map by hand like sendShowGift.
     */
    public HashMap convertCoin(int coinId) {
        HashMap retArr = new HashMap();
        JSONObject data = new JSONObject();
        try {
            JSONObject dataobject = new JSONObject();
            addCommonParams(dataobject, true, true, true, ShowSelfApp.getInstance());
            dataobject.put("c_id", coinId);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("convertCoin req", sendData);
            String result = HttpClient2.post(buildUrlNoParams("serv_exchangediamond.php"), sendData);
            Logger.info("convertCoin resp", result);
            if (result != null) {
                // "connect" is 1 for the literal reply fail and 0 otherwise.
                if (result.equals("fail")) {
                    retArr.put("connect", 1);
                } else {
                    retArr.put("connect", 0);
                    JSONObject rootObject = new JSONObject(result);
                    JSONObject statusObject = rootObject.optJSONObject(ResponseParser.statusKey);
                    JSONObject objectData = rootObject.optJSONObject(ResponseParser.dataKey);
                    // A reply without a status object returns null directly, skipping
                    // handleSessionError.
                    if (statusObject == null) {
                        return null;
                    }
                    // Only JSONException is caught in this method, so a non-numeric statuscode
                    // throws NumberFormatException to the caller.
                    int stscode = Integer.parseInt(statusObject.getString("statuscode"));
                    String msg = statusObject.optString("message");
                    retArr.put(ApiEndpoints.statusCodeKey, stscode);
                    retArr.put(ApiEndpoints.messageKey, msg);
                    // money, diamonds and goldingot are copied only for status 0, with optInt
                    // giving 0 for missing fields.
                    if (stscode == 0) {
                        int money = objectData.optInt("money");
                        int diamonds = objectData.optInt("diamonds");
                        int goldingot = objectData.optInt("goldingot");
                        retArr.put("money", money);
                        retArr.put("diamonds", diamonds);
                        retArr.put("goldingot", goldingot);
                    }
                }
            }
            retArr = handleSessionError(retArr, ShowSelfApp.getInstance());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retArr;
    }

    /**
     * Pages through a family discussion; an empty reply counts as none and the list is read with
     * parseDiscussList, as in getActivityDiscussWithAid.
     */
    public HashMap getFamilyDiscuss(int aid, int fuid, int category, int startIndex, int recordNum, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("aid", aid);
            dataobject.put("fuid", fuid);
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            dataobject.put("category", category);
            data.put("data", dataobject);
            Logger.info("getFamilyDiscuss req", data.toString());
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getFamilyDiscussPath), data.toString());
            Logger.info("getFamilyDiscuss resp", result);
            if (!TextUtils.isEmpty(result)) {
                retArr = ResponseParser.parseDiscussList(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Pages through comments on activity aid by fuid; parseComments is shared with
     * getPhotoComments.
     */
    public HashMap getActivityUserComments(int aid, int fuid, int startIndex, int recordNum, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", fuid);
            dataobject.put("aid", aid);
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getActivityUserComments:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getActUserCommentsPath), sendData);
            Logger.info("getActivityUserComments:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseComments(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Pages through activities of one type and reads them with parsePosters2.
     */
    public HashMap getActivityList(int type, int startI, int recordN, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("type", type);
            dataobject.put("startindex", startI);
            dataobject.put("recordnum", recordN);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getActivityList:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getActivitiesPath), sendData);
            Logger.info("getActivityList:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parsePosters2(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retArr;
    }

    /**
     * Uploads a file into room roomid; the type decides the part name and whether duration is
     * sent.
     */
    public HashMap roomUploadFile(int roomid, int type, int duration, String filePath, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("roomid", roomid);
            dataobject.put("type", type);
            String fieldName = "image";
            File file = filePath != null ? new File(filePath) : null;
            // type 2 sends duration and uploads under part "audio"; every other type uploads under
            // "image" and sends no duration.
            if (type == 2) {
                dataobject.put("duration", duration);
                fieldName = "audio";
            }
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("roomUploadFile req", sendData);
            String result = HttpClient2.uploadFiles(buildUrlNoParams("serv_upload_shall.php"), file, null,
                    sendData, fieldName, context);
            Logger.info("roomUploadFile resp", result);
            if (result != null) {
                retArr = ResponseParser.parseRoomUpload(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts aid and fuid and reads that user's activity data with parseUser.
     */
    public HashMap getActivityUserInfo(int aid, int fuid, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", fuid);
            dataobject.put("aid", aid);
            data.put("data", dataobject);
            String postData = data.toString();
            Logger.info("getActivityUserInfoWithAid:requestdate", postData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getActUserInfoPath), postData);
            Logger.info("getActivityUserInfoWithAid:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseUser(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts gift package pid and reads a generic action result.
     */
    public HashMap getGiftPackage(int pid, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("pid", pid);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getGiftPackage:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getGiftPackagePath), sendData);
            Logger.info("getGiftPackage:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseActionResult(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts the common fields only and reads the prop categories with parsePropSort.
     */
    public HashMap getPropSort(Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getPropSort req", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getPropSortPath), sendData);
            Logger.info("getPropSort resp", result);
            if (result != null) {
                retArr = ResponseParser.parsePropSort(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * GET of the rules page with only accessToken in the query.
     */
    public HashMap getAffinityRules() {
        HashMap params = new HashMap();
        putAccessToken(params, ShowSelfApp.getInstance());
        String url = buildUrlWithMap("v2/closenessservices/rules", params);
        Logger.info("getAffinityRules req", url);
        String httpResult = HttpClient2.get(url);
        Logger.info("getAffinityRules resp", httpResult);
        return handleSessionError(httpResult != null ? ResponseParser.parseAffinityRules(httpResult) : null,
                ShowSelfApp.getInstance());
    }

    /**
     * Posts fuid and reads the achievement data with parseData.
     */
    public HashMap getCardAchievement(int fuid) {
        JSONObject json = new JSONObject();
        JSONObject dataObject = new JSONObject();
        HashMap object = null;
        try {
            addCommonParams(dataObject, true, true, true, ShowSelfApp.getInstance());
            dataObject.put("fuid", fuid);
            json.put("data", dataObject);
            String data = json.toString();
            Logger.info("getCardAchivement req", data);
            String httpResult = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getAchievementProfilePath), data);
            Logger.info("getCardAchivement resp", httpResult);
            if (httpResult != null) {
                object = ResponseParser.parseData(httpResult);
            }
            object = handleSessionError(object, ShowSelfApp.getInstance());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Posts activity aid with paging and fuid; indexNum is sent as recordnum and the reply is read
     * with parseActivity.
     */
    public HashMap getActivityDetailInfo(int aid, int startIndex, int indexNum, int fuid, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", fuid);
            dataobject.put("aid", aid);
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", indexNum);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getActivityDetailInfo:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getActDetailPath), sendData);
            Logger.info("getActivityDetailInfo:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseActivity(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Pages through followed items of one type and reads them with parseMyAttention.
     */
    public HashMap getMyAttention(int type, int startIndex, int recordNum, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("type", type);
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getMyAttention:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getMyAttentionPath), sendData);
            Logger.info("getMyAttention:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseMyAttention(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Sets the block state of fuid to type and reads a generic action result.
     */
    public HashMap setBlockState(int fuid, int type, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", fuid);
            dataobject.put("type", type);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("setBlockState:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.setBlockStatePath), sendData);
            Logger.info("setBlockState:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseActionResult(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts rechargeCategory as type and reads the values with parseRechargeList, passing 2 where
     * getSmsList passes 1.
     */
    public HashMap getRechargeValues(int rechargeCategory, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("type", rechargeCategory);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getRechargeValues:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getAndroidRechargeListPath), sendData);
            Logger.info("getRechargeValues:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseRechargeList(result, 2);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * addCommonParams runs outside the try, and the post happens after it even if wrapping under
     * "data" failed, in which case "{}" is sent.
     */
    public HashMap getGridReward(Context context) {
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        addCommonParams(dataobject, true, true, true, context);
        try {
            data.put("data", dataobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getGridRewardPath), data.toString());
        Logger.info("getGridReward resp", result);
        return handleSessionError(result != null ? ResponseParser.parseGridReward(result) : null, context);
    }

    /**
     * Uses the notification path like syncNotifications, but sends msgbox 1 and the current time
     * in seconds as dateline, and the reply goes through handleSessionError.
     */
    public HashMap getShowSelfMsg() {
        long dateline = System.currentTimeMillis() / 1000L;
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, ShowSelfApp.getInstance());
            dataobject.put("msgbox", 1);
            dataobject.put("dateline", dateline);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getShowSelfMsg req", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getNotifPath), sendData);
            Logger.info("getShowSelfMsg resp", result);
            if (result != null) {
                retArr = ResponseParser.parseShowSelfMsg(result);
            }
            retArr = handleSessionError(retArr, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts uid to the member info path on the customer-service host; any Exception is printed.
     */
    public HashMap getArmyMemberInfo(int userid) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, ShowSelfApp.getInstance());
            dataobject.put("uid", userid);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getArmyContribution req", sendData);
            String result = HttpClient2.post(
                    buildUrl("armyservice/armygroupmemberinfo/getArmyGroupMemberInfo.do"), sendData);
            Logger.info("getArmyContribution resp", result);
            if (result != null) {
                retArr = ResponseParser.parseArmyMemberInfo(result);
            }
            retArr = handleSessionError(retArr, ShowSelfApp.getInstance());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Pages through comments on item rid of the given type; parseComments is shared with
     * getActivityUserComments.
     */
    public HashMap getPhotoComments(int type, int rid, int startIndex, int recordNum, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("rid", rid);
            dataobject.put("type", type);
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getPhotoComments:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getPhotoCommentsPath), sendData);
            Logger.info("getPhotoComments:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseComments(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * rank is sent as type together with fuid and gender; the reply is read with parseUserLevels.
     */
    public HashMap getRankInfo(int fuid, int rank, int gender, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        String sendData;
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", fuid);
            dataobject.put("type", rank);
            dataobject.put("gender", gender);
            data.put("data", dataobject);
            sendData = data.toString();
            Logger.info("getRankInfo:requestdate", sendData);
            String httpResult = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getRankDetailPath), sendData);
            Logger.info("getRankInfo:responseString", httpResult);
            if (httpResult != null) {
                retArr = ResponseParser.parseUserLevels(httpResult);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Pages through the block list and reads it with parseBlockUsers.
     */
    public HashMap getBlockUserInfo(int startIndex, int recordNum, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        String httpResult;
        String sendData;
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            data.put("data", dataobject);
            sendData = data.toString();
            Logger.info("getBlockUserInfo:requestdate", sendData);
            httpResult = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getBlacklistPath), sendData);
            Logger.info("getBlockUserInfo:responseString", httpResult);
            if (httpResult != null) {
                retArr = ResponseParser.parseBlockUsers(httpResult);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts gender and reads the VIP details with parseVipDetail.
     */
    public HashMap getVipDetail(int gender, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("gender", gender);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getVIPDetial:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getVipDetailPath), sendData);
            Logger.info("getVIPDetial:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseVipDetail(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Always sends type 4; the post happens even if wrapping under "data" failed.
     */
    public HashMap getHobbies(Context context) {
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        addCommonParams(dataobject, true, true, true, context);
        try {
            dataobject.put("type", 4);
            data.put("data", dataobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info("getHobbies req", data.toString());
        String result = HttpClient2.post(buildUrlNoParams("serv_getsystags.php"), data.toString());
        Logger.info("getHobbies resp", result);
        return handleSessionError(result != null ? ResponseParser.parseHobbies(result) : null, context);
    }

    /**
     * category 0 is left out; parseDiscussList is shared with getFamilyDiscuss.
     */
    public HashMap getActivityDiscussWithAid(int actId, int category, int startIndex, int recordNum, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("act_id", actId);
            if (category != 0) {
                dataobject.put("category", category);
            }
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getActivityDisscussWithAid:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getActDiscussPath), sendData);
            Logger.info("getActivityDisscussWithAid:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseDiscussList(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Reports a message statistic with type, pushid and foxid, all sent as given.
     */
    public HashMap statisticsMessage(int type, int pushid, int foxid, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("type", type);
            dataobject.put("pushid", pushid);
            dataobject.put("foxid", foxid);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("statisticsMessage:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.statisticsMessagePath), sendData);
            Logger.info("statisticsMessage:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseActionResult(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Pages through the auction list and reads it with parseGloryList.
     */
    public HashMap getGloryList(int startIndex, int recordNum, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getGloryList:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams("serv_get_auctionlist.php"), sendData);
            Logger.info("getGloryList:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseGloryList(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts the vip value and reads a generic action result.
     */
    public HashMap vipExchangeGold(int vip, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("vip", vip);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("vipExchangeGold:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.vipExchangeGoldPath), sendData);
            Logger.info("vipExchangeGold:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseActionResult(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts the common fields; an empty or null reply gives null before handleSessionError.
     */
    public HashMap getIntegralWall(Context context) {
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        addCommonParams(dataobject, true, true, true, context);
        try {
            data.put("data", dataobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info("getIntegralWall req", data.toString());
        String result = HttpClient2.post(buildUrlNoParams("serv_getadlist.php"), data.toString());
        Logger.info("getIntegralWall resp", result);
        return handleSessionError(!TextUtils.isEmpty(result) ? ResponseParser.parseIntegralWall(result) : null, context);
    }

    /**
     * Places an auction bid with fuid, gid, money and addrate; the post is sent even if building
     * the body failed, and an empty reply gives null.
     */
    public HashMap auction(int fuid, int gid, int money, int addrate, Context context) {
        JSONObject data = new JSONObject();
        try {
            JSONObject dataobject = new JSONObject();
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", fuid);
            dataobject.put("gid", gid);
            dataobject.put("money", money);
            dataobject.put("addrate", addrate);
            data.put("data", dataobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info("auction req", data.toString());
        String result = HttpClient2.post(buildUrlNoParams("serv_auctiongift.php"), data.toString());
        Logger.info("auction resp", result);
        return handleSessionError(!TextUtils.isEmpty(result) ? ResponseParser.parseActionResult(result) : null, context);
    }

    /**
     * Uses prop adminPid from uid on fuid and reads the reply with parseUseProp.
     */
    public HashMap useProp(int adminPid, int uid, int fuid, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("admin_pid", adminPid);
            dataobject.put("uid", uid);
            dataobject.put("fuid", fuid);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("useProp:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.usePropPath), sendData);
            Logger.info("useProp:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseUseProp(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Pages through comments and reads them with parseCommentList.
     */
    public HashMap getCommentList(int startIndex, int recordNum, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getCommentList:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getCommentListPath), sendData);
            Logger.info("getCommentList:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseCommentList(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Sends the product id under product_id, with an underscore, and reads the reply with
     * parseGoldExchangeVip.
     */
    public HashMap goldExchangeVip(int productId, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("product_id", productId);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("goldExchangeVip:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.goldExchangeVipPath), sendData);
            Logger.info("goldExchangeVip:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseGoldExchangeVip(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Always sends area_id 0, gender 2 and city 0; an empty reply counts as none, and the reply is
     * read with parseFamilyResult as in joinFamily.
     */
    public HashMap getFamilyPosters(Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("area_id", 0);
            dataobject.put("gender", 2);
            dataobject.put("city", 0);
            data.put("data", dataobject);
            Logger.info("getFamilyPosters req", data.toString());
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getFamilyPostersPath), data.toString());
            Logger.info("getFamilyPosters resp", result);
            if (!TextUtils.isEmpty(result)) {
                retArr = ResponseParser.parseFamilyResult(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * startIndex and recordNum are left out when -1; fuid and type are always sent.
     */
    public HashMap getDancerPartner(int userid, int type, int startIndex, int recordNum, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", userid);
            dataobject.put("type", type);
            if (startIndex != -1) {
                dataobject.put("startindex", startIndex);
            }
            if (recordNum != -1) {
                dataobject.put("recordnum", recordNum);
            }
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getDancerPartner req", sendData);
            String result = HttpClient2.post(buildUrlNoParams("serv_dp_mine_get.php"), sendData);
            Logger.info("getDancerPartner resp", result);
            if (result != null) {
                retArr = ResponseParser.parseUserProfile(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Paging keys here are start_index and record_num, with underscores, unlike the startindex and
     * recordnum used elsewhere.
     */
    public HashMap propUsageDetail(int adminPid, int startIndex, int recordNum, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("admin_pid", adminPid);
            dataobject.put("start_index", startIndex);
            dataobject.put("record_num", recordNum);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("propUsageDetial:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.propUsageDetailPath), sendData);
            Logger.info("propUsageDetial:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parsePropUsage(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * type 0 is left out; comment_id is always sent.
     */
    public HashMap deleteCommentById(int type, int commentId, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            if (type != 0) {
                dataobject.put("type", type);
            }
            dataobject.put("comment_id", commentId);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("deleteCommentById:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.deleteCommentPath), sendData);
            Logger.info("deleteCommentById:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseMedals(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts fuid and reads the task list with parseTaskList.
     */
    public HashMap getTaskList(int fuid, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", fuid);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getTaskList req", sendData);
            String result = HttpClient2.post(buildUrlNoParams("serv_gethalltask_detail.php"), sendData);
            Logger.info("getTaskList resp", result);
            if (result != null) {
                retArr = ResponseParser.parseTaskList(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts the common fields only; an empty reply counts as none.
     */
    public HashMap checkFamily(Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            data.put("data", dataobject);
            Logger.info("checkFamily req", data.toString());
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.checkFamilyPath), data.toString());
            Logger.info("checkFamily resp", result);
            if (!TextUtils.isEmpty(result)) {
                retArr = ResponseParser.parseFamilyCheck(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * type and share_type go inside "data", but a non-zero taskId is put beside "data" at the top
     * level of the body.
     */
    public HashMap shareCallBack(int taskId, int type, int shareType, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("type", type);
            dataobject.put("share_type", shareType);
            data.put("data", dataobject);
            if (taskId != 0) {
                data.put("task_id", taskId);
            }
            String sendData = data.toString();
            Logger.info("shareCallBack req", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.shareCallbackPath), sendData);
            Logger.info("shareCallBack resp", result);
            if (result != null) {
                retArr = ResponseParser.parseActionResult(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts status and rateid and reads a generic action result.
     */
    public HashMap changePrivateCallDetail(int status, int rateId, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("status", status);
            dataobject.put("rateid", rateId);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("changePrivateCallDetial:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.ppCallUserSetupPath), sendData);
            Logger.info("changePrivateCallDetial:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseActionResult(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts type and reads the prop list with parsePropsList.
     */
    public HashMap getPropsList(int type, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("type", type);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getPropsList:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getPropsListPath), sendData);
            Logger.info("getPropsList:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parsePropsList(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts the common fields only and reads the reply with parseTalkIcebreaking.
     */
    public HashMap getTalkIcebreaking(Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getTalkIcebreaking req", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getTalkIcebreakingPath), sendData);
            Logger.info("getTalkIcebreaking resp", result);
            if (result != null) {
                retArr = ResponseParser.parseTalkIcebreaking(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Pages through members of familyId; an empty reply counts as none.
     */
    public HashMap getFamilyMember(int familyId, int startIndex, int recordNum, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("family_id", familyId);
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            data.put("data", dataobject);
            Logger.info("getFamilyMember req", data.toString());
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getFamilyMemberPath), data.toString());
            Logger.info("getFamilyMember resp", result);
            if (!TextUtils.isEmpty(result)) {
                retArr = ResponseParser.parseFamilyMembers(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Pages through call records and reads them with parseRecords.
     */
    public HashMap getPrivateCallRecords(int startIndex, int recordNum, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getPrivateCallRecords:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.ppCallUserListPath), sendData);
            Logger.info("getPrivateCallRecords:responseString", result);
            if (result != null) {
                retArr = ResponseParser.parseRecords(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts familyId; an empty reply counts as none, and the detail is read with
     * parseFamilyDetail.
     */
    public HashMap getFamilyDetail(int familyId, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("family_id", familyId);
            data.put("data", dataobject);
            Logger.info("getFamilyDetial req", data.toString());
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getFamilyDetailPath), data.toString());
            Logger.info("getFamilyDetial resp", result);
            if (!TextUtils.isEmpty(result)) {
                retArr = ResponseParser.parseFamilyDetail(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts the common fields only and reads the reply with parseTodayLuck.
     */
    public HashMap getTodayLuck(Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getTodayLuck req", sendData);
            String result = HttpClient2.post(buildUrlNoParams("serv_fatetoday_get.php"), sendData);
            Logger.info("getTodayLuck resp", result);
            if (result != null) {
                retArr = ResponseParser.parseTodayLuck(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Applies action type to member fuid of familyId; an empty reply counts as none.
     */
    public HashMap manageFamilyMember(int type, int familyId, int fuid, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("type", type);
            dataobject.put("family_id", familyId);
            dataobject.put("fuid", fuid);
            data.put("data", dataobject);
            Logger.info("manageFamilyMember req", data.toString());
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.manageFamilyMemberPath), data.toString());
            Logger.info("manageFamilyMember resp", result);
            if (!TextUtils.isEmpty(result)) {
                retArr = ResponseParser.parseActionResult(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts pid and opr_id and reads the values with parseSmsValues.
     */
    public HashMap getSmsValues(int pid, int oprId, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("pid", pid);
            dataobject.put("opr_id", oprId);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getSMSValues:requestdate", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getSmsValuesPath), sendData);
            Logger.info("getSMSValues:requestdate", result);
            if (result != null) {
                retArr = ResponseParser.parseSmsValues(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts fuid and reads the guide data with parsePropGuide.
     */
    public HashMap getPropGuideInfo(int fuid, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", fuid);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getPropGuideInfo req", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getPropGuidePath), sendData);
            Logger.info("getPropGuideInfo resp", result);
            if (result != null) {
                retArr = ResponseParser.parsePropGuide(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Pages through one board type; an empty reply counts as none.
     */
    public HashMap getFamilyBoard(int boardType, int startIndex, int recordNum, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("board_type", boardType);
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            data.put("data", dataobject);
            Logger.info("getFamilyBoard req", data.toString());
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getFamilyBoardPath), data.toString());
            Logger.info("getFamilyBoard resp", result);
            if (!TextUtils.isEmpty(result)) {
                retArr = ResponseParser.parseFamilyBoard(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts type and productid to a second saveOrder path on the customer-service host and reads
     * the order with parsePaymentOrder.
     */
    public HashMap tencentQQRecharge(int type, int productid, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("type", type);
            dataobject.put("productid", productid);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("tencentRecharge:requestdate", sendData);
            String result = HttpClient2.post(buildUrl("coreservice/system/qqPayment/saveOrder.do"), sendData);
            Logger.info("tencentRecharge:responseString", result);
            if (result != null) {
                Logger.info("\u6253\u5370\u5145\u503c\u7684\u8fd4\u56de\u503c", result);
                retArr = ResponseParser.parsePaymentOrder(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts gender and reads the store data with StoreInfo.parse; any Exception is printed.
     */
    public HashMap getStoreInfo(int gender, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("gender", gender);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getArmyContribution req", sendData);
            String result = HttpClient2.post(buildUrlNoParams("serv_getstoreinfo.php"), sendData);
            Logger.info("getArmyContribution resp", result);
            if (result != null) {
                retArr = StoreInfo.parse(result);
            }
            retArr = handleSessionError(retArr, ShowSelfApp.getInstance());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Pages through messages of familyId; an empty reply counts as none.
     */
    public HashMap getFamilyMessage(int familyId, int startIndex, int recordNum, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("family_id", familyId);
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            data.put("data", dataobject);
            Logger.info("getFamilyMessage req", data.toString());
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.getFamilyMessagePath), data.toString());
            Logger.info("getFamilyMessage resp", result);
            if (!TextUtils.isEmpty(result)) {
                retArr = ResponseParser.parseFamilyMessages(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Claims the reward of task task_id for uid, sent as fuid, and reads the reply with
     * parseStatusDetail.
     */
    public HashMap getGiftOfTask(int uid, int task_id, Context context) {
        HashMap result = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", uid);
            dataobject.put("task_id", task_id);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getTaskAward req", sendData);
            String httpResult = HttpClient2.post(buildUrlNoParams("serv_rewardhalltask.php"), sendData);
            Logger.info("getTaskAward resp", httpResult);
            if (httpResult != null) {
                result = ResponseParser.parseStatusDetail(httpResult);
            }
            result = handleSessionError(result, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * id 0 is left out; an empty reply counts as none.
     */
    public HashMap deleteFamilyMessage(int familyId, int type, int id, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("family_id", familyId);
            dataobject.put("type", type);
            if (id != 0) {
                dataobject.put("id", id);
            }
            data.put("data", dataobject);
            Logger.info("deleteFamilyMessage req", data.toString());
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.deleteFamilyMessagePath), data.toString());
            Logger.info("deleteFamilyMessage resp", result);
            if (!TextUtils.isEmpty(result)) {
                retArr = ResponseParser.parseActionResult(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts fuid and gid; the post is sent even if building the body failed, and an empty reply
     * gives null.
     */
    public HashMap getAuctionInfo(int fuid, int gid, Context context) {
        JSONObject data = new JSONObject();
        try {
            JSONObject dataobject = new JSONObject();
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", fuid);
            dataobject.put("gid", gid);
            data.put("data", dataobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info("getAuctionInfo req", data.toString());
        String result = HttpClient2.post(buildUrlNoParams("serv_getauctiongift.php"), data.toString());
        Logger.info("getAuctionInfo resp", result);
        return handleSessionError(!TextUtils.isEmpty(result) ? ResponseParser.parseAuctionInfo(result) : null, context);
    }

    /**
     * Pages through entries for userid, sent as fuid, and reads them with parseTrends.
     */
    public HashMap getNotifBoxDP(int userid, int startIndex, int recordNum, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", userid);
            dataobject.put("startindex", startIndex);
            dataobject.put("recordnum", recordNum);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getNotifBoxDP req", sendData);
            String result = HttpClient2.post(buildUrlNoParams("serv_dp_trend_get.php"), sendData);
            Logger.info("getNotifBoxDP resp", result);
            if (result != null) {
                retArr = ResponseParser.parseTrends(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts relation_type as type for userid, sent as fuid, and reads a generic action result.
     */
    public HashMap changeDancerRelation(int userid, int relation_type, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", userid);
            dataobject.put("type", relation_type);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("changeDancerRelation req", sendData);
            String httpResult = HttpClient2.post(buildUrlNoParams(ApiEndpoints.dpUpdateRelationPath), sendData);
            Logger.info("changeDancerRelation resp", httpResult);
            if (httpResult != null) {
                retArr = ResponseParser.parseActionResult(httpResult);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retArr;
    }

    /**
     * Answers entry trendId from fuid with the given type and reads a generic action result.
     */
    public HashMap handleDPRequest(int fuid, int trendId, int type, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("fuid", fuid);
            dataobject.put("trend_id", trendId);
            dataobject.put("type", type);
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("handleDPRequest req", sendData);
            String result = HttpClient2.post(buildUrlNoParams("serv_dp_reply_request.php"), sendData);
            Logger.info("handleDPRequest resp", result);
            if (result != null) {
                retArr = ResponseParser.parseActionResult(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * gameid 0 leaves game_id out; type is always sent.
     */
    public HashMap getGameInfo(int type, int gameid, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("type", type);
            if (gameid != 0) {
                dataobject.put("game_id", gameid);
            }
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getGameInfo req", sendData);
            String result = HttpClient2.post(buildUrlNoParams(ApiEndpoints.recommendGamePath), sendData);
            Logger.info("getGameInfo resp", result);
            if (result != null) {
                retArr = ResponseParser.parseGameInfo(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * sub_category 0 and pushid 0 are left out; category is always sent.
     */
    public HashMap getSpecialNews(int category, int sub_category, int pushid, Context context) {
        HashMap retArr = null;
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("category", category);
            if (sub_category != 0) {
                dataobject.put("sub_category", sub_category);
            }
            if (pushid != 0) {
                dataobject.put("pushid", pushid);
            }
            data.put("data", dataobject);
            String sendData = data.toString();
            Logger.info("getSpecialnews req", sendData);
            String result = HttpClient2.post(buildUrlNoParams("serv_get_specialnews.php"), sendData);
            Logger.info("getSpecialnews resp", result);
            if (result != null) {
                retArr = ResponseParser.parsePushInfo(result);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return retArr;
    }

    /**
     * Posts the same body as enterShowRoom, but the reply is only logged and never parsed.
     */
    public HashMap enterShowRoomWithoutResult(int roomid, int type, int appshow, Context context) {
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        String sendData;
        HashMap retArr;
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("roomid", roomid);
            if (type != 0) {
                dataobject.put("type", type);
            }
            dataobject.put("app_show", appshow);
            data.put("data", dataobject);
            sendData = data.toString();
            Logger.info("enterShowRoom req", sendData);
            Logger.info("enterShowRoom resp", HttpClient2.post(buildUrlNoParams("serv_enterroom_shall.php"), sendData));
            // handleSessionError gets null and returns null, so this method returns null.
            retArr = handleSessionError(null, context);
        } catch (JSONException e) {
            e.printStackTrace();
            retArr = null;
        }
        return retArr;
    }

    /**
     * Enters room roomid; type 0 is left out, and the reply is read with parseRoomInfo.
     */
    public HashMap enterShowRoom(int roomid, int type, int appshow, Context context) {
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        String sendData;
        HashMap retArr = null;
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("roomid", roomid);
            if (type != 0) {
                dataobject.put("type", type);
            }
            dataobject.put("app_show", appshow);
            data.put("data", dataobject);
            sendData = data.toString();
            Logger.info("enterShowRoom req", sendData);
            String httpResult = HttpClient2.post(buildUrlNoParams("serv_enterroom_shall.php"), sendData);
            Logger.info("enterShowRoom resp", httpResult);
            if (httpResult != null) {
                Logger.debug("enterShowRoom resp", httpResult);
                retArr = ResponseParser.parseRoomInfo(httpResult);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retArr;
    }

    /**
     * Fetches up to recordNum older room messages, using msgId as the starting point, and reads
     * them with parseHistoryMessages.
     */
    public HashMap getMasterHistoryMessages(int roomid, int msgId, int recordNum, Context context) {
        JSONObject data = new JSONObject();
        JSONObject dataobject = new JSONObject();
        String sendData;
        HashMap retArr = null;
        try {
            addCommonParams(dataobject, true, true, true, context);
            dataobject.put("roomid", roomid);
            dataobject.put("msgid", msgId);
            dataobject.put("recordnum", recordNum);
            data.put("data", dataobject);
            sendData = data.toString();
            Logger.info("getMasterHistoryMessages req", sendData);
            String httpResult = HttpClient2.post(buildUrlNoParams("serv_getoldmsg_shall.php"), sendData);
            Logger.info("getMasterHistoryMessages resp", httpResult);
            if (httpResult != null) {
                retArr = ResponseParser.parseHistoryMessages(httpResult);
            }
            retArr = handleSessionError(retArr, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retArr;
    }
}
