/*
 * Turns app actions into blocking HTTP calls against the backend and returns each reply as a
 * loosely typed HashMap. Most methods fill a JSON object with the shared device, location and
 * session fields from addLocationAndSession and wrap it under "data". They post it through
 * HttpHelper to a URL from one of the builders, hand any reply to a ResponseParser method, and
 * pass the parsed map through checkSessionExpired, which broadcasts a session-expired intent on
 * two status codes. The builders differ in host and in what they put in the query: buildUrlV2 uses
 * the current host and leaves the session to the body, while buildUrl, buildUrlWithParams and
 * getCoalesceJavaUrl use the backup host and add the stored session id as accessToken. The shared
 * loginResult field is filled by the login handlers, read when notifications are fetched, and
 * cleared when a session is reported as gone.
 */
package com.alsania.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.alsania.domain.GetOpenRedPacketParser;
import com.alsania.domain.GetStorePropParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SystemInfo;
import com.alsania.domain.UserPageInfo;
import com.alsania.domain.VipLimitInfo;
import com.alsania.domain.db.MessageInfo;
import com.alsania.provider.ConfigProvider;
import com.alsania.show.bean.GiftBean;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.AppConfig;
import com.alsania.utils.AppSettings;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.Md5Utils;
import com.alsania.utils.NetworkUtils;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.PrivacyUtils;
import com.alsania.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one instance is ever handed out, through getInstance, so the loginResult field below is
 * shared by every caller in the process.
 */
public class ApiClient {
    /**
     * Set on the first getInstance call and never reset; the private constructor below keeps other
     * code from creating a second client.
     */
    private static ApiClient instance;

    private ApiClient(){}

    /**
     * Returns the shared client, creating it the first time; every later call returns that same
     * object.
     */
    public static ApiClient getInstance(){
        if(instance == null){
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Last successful login result. handleLoginResult and handleLoginSuccess replace it, the
     * third-party login path writes ids and the token into it, getNotifications loads it from
     * PrefsStore when it is null, and checkSessionExpired sets it to null on networkErrorCode. It
     * is public, so code outside this class can also read or replace it.
     */
    public LoginResultInfo loginResult ;

    // ========== Registration ==========

    public HashMap<Object, Object> registerAccount(String account, String pwd, String type, String nickname, int sex, Date birth, String filePath, String location_full_str, String referee_showid, int roomid, String promo_code, Context ctx){
        // Registers a new account and treats the reply as a login: the body carries credentials,
        // room id, profile fields and promo code, and the reply goes through handleLoginResult,
        // which saves the session when the status is 0. Returns null when building the JSON fails.
        HashMap<Object, Object> response = null;
        JSONObject requestObject=new JSONObject();
        try {
            JSONObject dataObject=new JSONObject();
            // Coordinates and device fields go in, but the session flag is false, so no sessionid
            // is sent for this request.
            addLocationAndSession(dataObject, true, true, false, ctx);
            dataObject.put("account",account);
            dataObject.put("pass",pwd);
            dataObject.put("roomid",roomid);
            // type is optional; a null type leaves the key out of the body entirely.
            if(type != null)
            dataObject.put("type",type);
            dataObject.put("nickname", nickname);
            dataObject.put("gender", sex);
            dataObject.put("promo_code", promo_code);
            // Birthday is sent as whole Unix seconds: 1,700,000,000,123 ms becomes 1700000000. A
            // null birth throws NullPointerException here, which the JSONException catch below
            // does not handle, so it reaches the caller.
            dataObject.put("birthday", (int) (birth.getTime() / 1000));
            if (location_full_str != null)
                dataObject.put("location_full_str", location_full_str);
            // TextUtils.isEmpty covers both null and an empty string, so either leaves the
            // referrer out.
            if (!TextUtils.isEmpty(referee_showid)){
                dataObject.put("referee_showid",referee_showid);
            }
            File pic=null;
            // A null or empty filePath leaves pic null, which picks the plain form post below
            // instead of the multipart upload.
            if(!TextUtils.isEmpty(filePath))pic=new File(filePath);
            requestObject.put("data", dataObject);
            String requestString = requestObject.toString();
            String path = buildUrlV2(ApiEndpoints.regPath);
            String responseString;
            // With a file, the image goes as a multipart part named "image" beside the JSON;
            // without one, the JSON alone is posted as a form.
            if(pic==null){
                responseString = HttpHelper.postForm(path, requestString);
            }else{
                //图片上传
                responseString = HttpHelper.postFile(path, pic, "image",requestString);
            }
            LogUtil.info("registerAccount:responseString", responseString);
            // handleLoginResult returns null for a null reply, otherwise the parsed map; on status
            // 0 it also replaces loginResult and stores the account string in it.
            response = handleLoginResult(responseString, 0, account, pwd, null, null, ctx);
        }catch (JSONException e) {e.printStackTrace();}
        return response;
    }


    public HashMap<Object, Object> checkPin(String account,String mobile,String yz,String promo_code,Context context) {
        // Sends mobile, account, verification code (yz) and promo code, and returns
        // parseCheckPin's map, or null when no reply came. The result does not pass through
        // checkSessionExpired, so no session-expired broadcast can come from this call.
        HashMap<Object, Object> response = null;
        JSONObject requestObject=new JSONObject();
        try {
            JSONObject dataObject=new JSONObject();
            // No session id is sent; only coordinates and the common device fields.
            addLocationAndSession(dataObject, true, true, false, context);
            dataObject.put("mobile", mobile);
            dataObject.put("account",account);
            dataObject.put("yz",yz);
            dataObject.put("promo_code", promo_code);
            requestObject.put("data",dataObject);
            String requestString = requestObject.toString();
            LogUtil.info("checkping:requestString", requestString);
            String path = buildUrlV2(ApiEndpoints.checkCodePath);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("checkpin:responseString", responseString);
            if (responseString != null)
                response = ResponseParser.parseCheckPin(responseString);
        }catch (JSONException e) {e.printStackTrace();}
        return response;
    }

    public HashMap<Object, Object> checkAccountOnly(String account_only,String type,Context context) {
        // Asks the server about a key of the given type (account_only is sent as "key") and
        // returns parseStatus's map, or null without a reply. No session id is sent and the result
        // is not passed to checkSessionExpired.
        HashMap<Object, Object> response = null;
        JSONObject requestObject=new JSONObject();
        try {
            JSONObject dataObject=new JSONObject();
            addLocationAndSession(dataObject, true, true, false, context);
            dataObject.put("key", account_only);
            dataObject.put("type",type);
            requestObject.put("data",dataObject);
            String requestString = requestObject.toString();
            LogUtil.info("checkAccountOnly:requestString", requestString);
            String path = buildUrlV2(ApiEndpoints.verifyAccountPath);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("checkAccountOnly:responseString", responseString);
            if (responseString != null)
                response = ResponseParser.parseStatus(responseString);
        }catch (JSONException e) {e.printStackTrace();}
        return response;
    }

    public HashMap<Object, Object> logout(Context context) {
        // Logs the current session out: the body holds only the common fields plus sessionid, and
        // the reply is reduced to a status map.
        HashMap<Object, Object> hashMap = null;
        JSONObject jsonObject=new JSONObject();
        try {
            JSONObject dataJsonObject=new JSONObject();
            addLocationAndSession(dataJsonObject, true, true, true, context);
            jsonObject.put("data",dataJsonObject);
            String requestString = jsonObject.toString();
            LogUtil.info("logout:requestString", requestString);
            String resp = HttpHelper.postForm(buildUrlV2(ApiEndpoints.logoutPath), requestString);
            LogUtil.info("logout:responseString", resp);
            if (resp != null) {
                hashMap = ResponseParser.parseStatus(resp);
            }
            // Runs even when resp was null; checkSessionExpired returns a null map unchanged, so
            // the method then returns null.
            hashMap = checkSessionExpired(hashMap, context);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    // ========== Authentication ==========

    public HashMap<Object, Object> loginWithVisitor(Context context) throws JSONException {
        // Every login method first resets the current host to HostConfig.defaultHost, so
        // buildUrlV2 below targets the default host whatever host was current before. This method
        // declares JSONException instead of catching it, so a JSON failure reaches the caller.
        HostConfig.setCurrentHost(HostConfig.defaultHost);
        JSONObject jsonObject = new JSONObject();
        JSONObject dataJsonObject = new JSONObject();
        // No session id is sent, only coordinates and device fields.
        addLocationAndSession(dataJsonObject, true, true, false, context);
        jsonObject.put("data", dataJsonObject);
        String requestString = jsonObject.toString();
        LogUtil.info("loginWithVisitor:requestString", requestString);
        String resp = HttpHelper.postForm(buildUrlV2(ApiEndpoints.regVisitorPath), requestString);
        LogUtil.info("loginWithVisitor:responseString", resp);
        HashMap<Object, Object> hashMap = null;
        // handleLoginSuccess, unlike handleLoginResult, neither clears the stored login info first
        // nor records an account string; on status 0 with a session id it still replaces
        // loginResult and saves it.
        hashMap = handleLoginSuccess(resp, 4, context);
        return hashMap;
    }

    public HashMap<Object, Object> loginWithRapid(int rapidType, String sex, String nickName, String location_full_str, Context context) {
        // Quick login: the host is reset to the default, the session id is sent, and the reply is
        // parsed by parseRapidLogin. This method neither sets loginResult nor calls
        // checkSessionExpired; a JSONException yields null.
        HostConfig.setCurrentHost(HostConfig.defaultHost);
        HashMap<Object, Object> hashMap = null;
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject dataJsonObject = new JSONObject();
            addLocationAndSession(dataJsonObject, true, true, true, context);
            dataJsonObject.put("type", rapidType);
            // Only rapidType 2 sends location, gender and nickname; any other type sends just the
            // type and the common fields.
            if (rapidType == 2) {
                dataJsonObject.put("location_full_str", location_full_str);
                dataJsonObject.put("gender",sex);
                dataJsonObject.put("nickname",nickName);
            }
            jsonObject.put("data", dataJsonObject);
            String requestString = jsonObject.toString();
            LogUtil.info("loginWithRapid", requestString);
            String resp = HttpHelper.postForm(buildUrlV2(ApiEndpoints.rapidLoginPath), requestString);
            LogUtil.info("loginWithRapid", resp);
            hashMap = ResponseParser.parseRapidLogin(resp, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    public HashMap<Object, Object> loginWithRapidChange(String account,String password,String token,Context context) {
        // Posts account, new password and token to the password-edit endpoint after resetting the
        // host, with sessionid included, and returns parseRapidChange's map. Neither loginResult
        // nor checkSessionExpired is touched here.
        HostConfig.setCurrentHost(HostConfig.defaultHost);
        HashMap<Object, Object> hashMap = null;
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject dataJsonObject = new JSONObject();
            addLocationAndSession(dataJsonObject, true, true, true, context);
            dataJsonObject.put("account",account);
            dataJsonObject.put("password",password);
            dataJsonObject.put("token",token);
            jsonObject.put("data", dataJsonObject);
            String requestString = jsonObject.toString();
            String resp = HttpHelper.postForm(buildUrlV2(ApiEndpoints.editPasswordPath), requestString);
            LogUtil.info("loginWithRapidChange", resp);
            hashMap = ResponseParser.parseRapidChange(resp, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    public HashMap<Object, Object> loginWithAccount(String account, String pwd, int roomid, Context context) {
        // Account-and-password login: posts account, password and room id without a session id and
        // returns handleLoginResult's map, or null when building the JSON fails.
        HostConfig.setCurrentHost(HostConfig.defaultHost);
        HashMap<Object, Object> response = null;
        JSONObject requestObject=new JSONObject();
        try {
            JSONObject dataObject=new JSONObject();
            addLocationAndSession(dataObject, true, true, false, context);
            dataObject.put("account",account);
            dataObject.put("pass",pwd);
            dataObject.put("roomid",roomid);
            requestObject.put("data",dataObject);
            String path = buildUrlV2(ApiEndpoints.loginPath);
            String requestString = requestObject.toString();
            String resp = HttpHelper.postForm(path, requestString);
            LogUtil.info("loginWithAccount:responseString", resp);
            // On status 0, handleLoginResult clears the stored login, keeps the new result in
            // loginResult and saves it with account recorded.
            response = handleLoginResult(resp, 0, account, pwd, null, null, context);
        }
        catch (JSONException e) {e.printStackTrace();}
        return response;
    }

    public HashMap<Object, Object> loginWithWeibo(int registerType, String openid, String token, long tokenExpire, String nickName, String gender, String figureUrl, int roomid, Context context) {
        // Third-party login. registerType selects both the endpoint and how openid becomes the
        // account; token and its expiry are always sent. After a successful reply, the openid, the
        // login type and the token are written into loginResult and saved again.
        HostConfig.setCurrentHost(HostConfig.defaultHost);
        JSONObject jsonObject = new JSONObject();
        HashMap<Object, Object> hashMap = null;
        try {
            JSONObject dataJsonObject = new JSONObject();
            addLocationAndSession(dataJsonObject, true, true, false, context);
            dataJsonObject.put("type", registerType);
            dataJsonObject.put("roomid", roomid);
            String address = null;
            // Types 1, 2 and 3 prefix openid with a fixed tag, types 5, 7 and 8 send it unchanged,
            // and type 2 also sends nickname, gender and avatar URL. Any other type leaves address
            // null, so buildUrlV2 builds a URL with no action part.
            switch (registerType) {
                case 1: {//新浪微博
                    address = ApiEndpoints.loginWeiboPath;
                    dataJsonObject.put("account","sina"+openid);
                    break;
                }

                case 2: {//qq互联
                    dataJsonObject.put("account","qq"+openid);
                    dataJsonObject.put("nickname", nickName);
                    dataJsonObject.put("gender", gender);
                    dataJsonObject.put("figureurl_2", figureUrl);
                    address = ApiEndpoints.loginQqPath;
                    break;
                }

                case 3: {//第三方人人网
                    dataJsonObject.put("account","renren"+openid);
                    address = ApiEndpoints.loginRenrenPath;
                    break;
                }
                case 5: {//微信
                    dataJsonObject.put("account",openid);
                    address = ApiEndpoints.loginWeixinPath;
                    break;
                }
                case 7://cmp 一机一号
                    dataJsonObject.put("account", openid);
                    address = ApiEndpoints.loginCmpPath;
                    break;
                case 8://dy一键登录
                    dataJsonObject.put("account", openid);
                    address = ApiEndpoints.loginDypnsPath;
                    break;
            }
            // tokenExpire goes as a number in the body but as a string to handleLoginResult below.
            dataJsonObject.put("token_expire", tokenExpire);
            dataJsonObject.put("token", token);
            jsonObject.put("data", dataJsonObject);
            String requestString = jsonObject.toString();
            LogUtil.info("loginWithWeibo:requestString", requestString);
            String path = buildUrlV2(address);
            String resp = HttpHelper.postForm(path, requestString);
            LogUtil.info("loginWithWeibo:responseString", resp);
            // openid fills the account slot and the password slot is null; handleLoginResult
            // stores openid as the account string on status 0.
            hashMap = handleLoginResult(resp, registerType, openid, null, token, String.valueOf(tokenExpire), context);
            // Runs only for status 0 with a kept result that has a session id. The cast unboxes
            // the status, so the parsed map must carry an Integer under statusCodeKey.
            if (hashMap != null && (Integer) hashMap.get(ApiEndpoints.statusCodeKey) == 0
                    && loginResult != null && loginResult.getSessionId() != null) {
                // Each handled type stores openid in its own field of loginResult. Type 7 has no
                // case and keeps only the login type and token set below; type 8 stores nothing in
                // loginResult but saves a non-empty msisdn from the reply through LoginInfoPrefs.
                switch (registerType) {
                    case 1: {//新浪微博
                        loginResult.setSinaWeiboId(openid);
                        break;
                    }

                    case 2: {//qq互联
                        loginResult.setQqOpenId(openid);
                        break;
                    }

                    case 3: {//第三方人人网
                        loginResult.setRenrenId(openid);
                        break;
                    }
                    case 5: {
                        loginResult.setWxOpenId(openid);
                        break;
                    }
                    case 8:
                        if (hashMap.containsKey("msisdn") && !StringUtils.isEmpty((String) hashMap.get("msisdn"))) {
                            String mobile = (String) hashMap.get("msisdn");
                            LoginInfoPrefs.getInstance().saveThirdPartyLogin(8,mobile,token,"");
                        }
                        break;
                }
                // Done for every type that reaches this block, including those without a case
                // above.
                loginResult.setLoginType(registerType);
                loginResult.setAccessToken(token);
                // A second save, so the stored copy includes the ids, login type and token set
                // just above; the save inside handleLoginResult ran before they were added.
                PrefsStore.saveLoginInfo(context, loginResult);
            }
        }
        catch (JSONException e) {e.printStackTrace();}
        return hashMap;
    }

    // ========== User info ==========


    public HashMap<Object, Object> setActivate(String deviceToken, int privilegeMessageNotificationEnabled, Context context) {
        // Sends activation settings with the session and returns a status map, passed through
        // checkSessionExpired.
        HashMap<Object, Object> hashMap = null;
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject dataJsonObject = new JSONObject();
            addLocationAndSession(dataJsonObject, true, true, true, context);
            // The device token travels under the key "type" and is left out when null or empty.
            if (deviceToken != null && !"".equals(deviceToken)) {
                dataJsonObject.put("type", deviceToken);
            }
            // Zero means "leave out"; any other value, negative ones included, is sent as param1.
            if (privilegeMessageNotificationEnabled != 0) {
                dataJsonObject.put("param1", privilegeMessageNotificationEnabled);
            }
            jsonObject.put("data", dataJsonObject);

            String requestString = jsonObject.toString();
            LogUtil.info("serActivate:requestString", requestString);
            String resp = HttpHelper.postForm(buildUrlV2(ApiEndpoints.activatePath), requestString);
            LogUtil.info("serActivate:responseString", resp);
            if (resp != null)
                hashMap = ResponseParser.parseStatus(resp);
            hashMap = checkSessionExpired(hashMap, context);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

   public HashMap<Object, Object> getBoardWithGender(int userid, int gender,Context context) {
        // Fetches a board by gender with city fixed to 0 and xc_rank fixed to 1; userid is not
        // sent.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("gender", gender);
            // These two values are constants for every call; only gender varies.
            joo.put("city", 0);
            joo.put("xc_rank", 1);
            jo.put("data",joo);
            String requestString = jo.toString();
            String path = buildUrlV2(ApiEndpoints.boardPath);
            LogUtil.info("getBoardWithGender:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getBoardWithGender:responseString", responseString);
             if (responseString != null)
            hm = ResponseParser.parseBoard(responseString);
            hm = checkSessionExpired(hm, context);
       }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    // ========== Songs ==========

    public HashMap<Object, Object> getSongList(int roomId,  int startIndex,int recordnum,Context context) {
        // Pages a room's song list. Unlike the buildUrlV2 calls, buildUrl targets the backup host
        // and puts the access token and version in the query as well.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            // startindex is the first record and recordnum the page size; for example 20 and 20
            // asks for the second page of twenty.
            joo.put("roomid", roomId);
            joo.put("startindex", startIndex);
            joo.put("recordnum", recordnum);
            jo.put("data",joo);
            String requestString = jo.toString();
            String path = buildUrl("coreservice/adminAnchorSong/song/getSongListByRoomid.do");
            LogUtil.info("getSongList:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getSongList:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseSongList(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> userPointSong(int roomId,int selfUid,String selfNickName,String pointName,int songId,Context context) {
        // Requests a song for a room on behalf of the user, with uid and nickname sent as given;
        // parsePointSongResult receives the context as well.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("roomid", roomId);
            joo.put("uid", selfUid);
            joo.put("nickname", selfNickName);
            // songId -1 marks a song chosen by free-text name: pointName is sent and songId is
            // not. Any other id sends songId and drops pointName.
            if (songId == -1) {
                joo.put("pointName", pointName);
            } else {
                joo.put("songId", songId);
            }
            jo.put("data",joo);
            String requestString = jo.toString();
            String path = buildUrl("coreservice/custAnchorSong/song/custPointSong.do");
            LogUtil.error("userPointSong:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.error("userPointSong:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parsePointSongResult(responseString, context);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    //獲取點歌列表
    public HashMap<Object, Object> getSongListCustom(int roomId, int startIndex, int recordnum, int isAnchor, Context context) {
        // Pages the requested-songs list for a room; isAnchor is passed through as given so the
        // server can shape the list for the caller's role.
        JSONObject jo = new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo = new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("roomid", roomId);
            joo.put("startindex", startIndex);
            joo.put("recordnum", recordnum);
            joo.put("isAnchor", isAnchor);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrl("coreservice/custAnchorSong/song/custPointSongsList.do");
            LogUtil.info("getSongList:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getSongList:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parsePointSongList(responseString);
            hm = checkSessionExpired(hm, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hm;
    }

    //    是否開啟跳舞功能
    public HashMap<Object, Object> getDanceSwitch(int roomId, Context context) {
        // Asks whether dancing is switched on for the room; the answer is whatever
        // parseDanceSwitch extracts.
        JSONObject jo = new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo = new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("roomid", roomId);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrl("coreservice/dance/switch");
            LogUtil.info("getSongList:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getSongList:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseDanceSwitch(responseString);
            hm = checkSessionExpired(hm, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hm;
    }

    //獲取舞曲列表
    public HashMap<Object, Object> getDanceList(int roomid, int startindex, int recordnum, Context context) {
        // Pages the dance list; the reply has the same shape as the song list, so parseSongList
        // reads it.
        JSONObject jo = new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo = new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("roomid", roomid);
            joo.put("startindex", startindex);
            joo.put("recordnum", recordnum);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrl("coreservice/admin/dance/list");
            LogUtil.info("getSongList:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getSongList:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseSongList(responseString);
            hm = checkSessionExpired(hm, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hm;
    }

    //用戶點舞曲
    public HashMap<Object, Object> orderDanceSong(int roomId, int selfUid, String selfNickName, String pointName, int songId, Context context) {
        // Requests a dance for a room; the same songId -1 rule as userPointSong decides between
        // pointName and songId.
        JSONObject jo = new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo = new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("roomid", roomId);
            joo.put("uid", selfUid);
            joo.put("nickname", selfNickName);
            if (songId == -1) {
                joo.put("pointName", pointName);
            } else {
                joo.put("songId", songId);
            }
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrl("coreservice/dance/order");
            LogUtil.error("userPointSong:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.error("userPointSong:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parsePointSongResult(responseString, context);
            hm = checkSessionExpired(hm, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hm;
    }

    //    獲取點舞列表
    public HashMap<Object, Object> getDanceListCustom(int roomid, int startindex, int recordnum, int isAnchor, Context context) {
        // Pages the list of requested dances, read by the same parser as getSongListCustom.
        JSONObject jo = new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo = new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("roomid", roomid);
            joo.put("startindex", startindex);
            joo.put("recordnum", recordnum);
            joo.put("isAnchor", isAnchor);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrl("coreservice/dance/list");
            LogUtil.info("getSongList:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getSongList:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parsePointSongList(responseString);
            hm = checkSessionExpired(hm, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hm;
    }

    // ========== Leaderboards ==========

    public HashMap<Object, Object> getSingleBoard(int startIndex, int recordnum, int sex, int catagory, int subCategory,
                                                  int rankType, int area_id, int ignoredArg, Context context) {
        // A GET request: everything the server needs goes into the query through
        // buildUrlWithParams, whose values are URL-encoded. The catch covers every Exception, not
        // only JSONException, so any failure returns null.
        HashMap<Object, Object> hm = null;
        JSONObject jo=new JSONObject();
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            HashMap<Object, Object> params = new HashMap<>();
            params.put("startindex", startIndex);
            params.put("recordnum", recordnum);
            params.put("category", catagory);
            params.put("subcategory", subCategory);
            // rankType 0 adds type 0 and xc_rank 1; a positive rankType adds type, gender and
            // area_id; a negative one adds neither, so only paging and category go out. Example:
            // rankType 2, sex 1, area_id 10 adds type=2, gender=1 and area_id=10 in whatever order
            // the HashMap yields.
            if (rankType == 0) {
                params.put("type", rankType);
                params.put("subcategory", subCategory);
                params.put("xc_rank", 1);
            } else if (rankType > 0) {
                params.put("type", rankType);
                params.put("gender", sex);
                params.put("area_id", area_id);
            }
            String getPath = buildUrlWithParams(ApiEndpoints.getSingleBoardPath, params);
            String responseString = HttpHelper.doGet(getPath);
            LogUtil.error("getSingleBoard:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseSingleBoard(responseString);
            hm = checkSessionExpired(hm, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hm;
    }
    // ========== Profile ==========

    public HashMap<Object, Object> getProfileWithUid(int uid,Context context) {
        // Loads a profile and returns parseProfile's map, passed through checkSessionExpired.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            // A uid of 0 or below sends no fuid at all.
            if (uid > 0) {
                joo.put("fuid", uid);
            }
           jo.put("data",joo);
            String requestString = jo.toString();
            String path = buildUrlV2(ApiEndpoints.profilePath);
            LogUtil.info("getProfileWithUid:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getProfileWithUid:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseProfile(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }


    public HashMap<Object, Object> updateProfileForUser(String key,String value,Context context)
    {
        // Sends a PUT with a JSON body to the detail-info path of the stored user. The catch
        // covers every Exception, so one thrown by PrefsStore.getLoginInfo() or the HTTP call is
        // printed and null is returned.
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            if (key != null && value != null) {
                json.put(key, value);
            }
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            json.put("data",joo);
            String requestString = json.toString();
            // Locale.CHINA fixes the locale used to format the user id, so %d yields ASCII digits
            // whatever the device locale.
            String path = buildUrl(String.format(Locale.CHINA, ApiEndpoints.detailInfoPath,PrefsStore.getLoginInfo().getUserId()));
            LogUtil.info("updateProfileForUser:requestdate", requestString);
            String responseString = HttpHelper.putJson(path, requestString);
            LogUtil.info("updateProfileForUser:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseUpdateProfile(responseString);
            hm = checkSessionExpired(hm, context);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return hm;

    }

    public HashMap<Object, Object> updateProfileWithUser(UserPageInfo userpage, String pass, String oldPass, String filePath, int avatar_type, Context context) {
        // Updates the own profile: each non-empty UserPageInfo field, plus passwords, is put into
        // the body, and the names of the keys sent are joined into "field". With an existing image
        // file the request becomes a multipart upload.
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            // avatar_type 0 means "leave out".
            if (avatar_type != 0)
                joo.put("avatar_type", avatar_type);

            // fields records the name of every key addProfileField actually put, in call order, so
            // "field" always matches the keys present in the body.
            List<String> fields = new ArrayList<String>();
            if (userpage != null) {
                addProfileField(joo, fields, userpage.getUsername(), 0, "username");
                addProfileField(joo, fields, userpage.getEmail(), 0, "email");
                // Numeric fields pass null text, so addProfileField sends them only when above 0;
                // a gender, weight or height of 0 is left out.
                addProfileField(joo, fields, null, userpage.getGender(), "gender");
                addProfileField(joo, fields, userpage.getTags(), 0, "tags");
                addProfileField(joo, fields, userpage.getIntro(), 0, "intro");
                addProfileField(joo, fields, userpage.getInterest(), 0, "interest");
                // Birthday is converted to whole Unix seconds, as in registerAccount; a null
                // birthday skips the key.
                if (userpage.getBirthday() != null) {
                    addProfileField(joo, fields, null, (int) (userpage.getBirthday().getTime() / 1000), "birthday");
                }
                addProfileField(joo, fields, userpage.getOccupation(), 0, "occupation");
                addProfileField(joo, fields, userpage.getAffectivestatus(), 0, "affectivestatus");
                addProfileField(joo, fields, userpage.getLocation(), 0, "location");
                addProfileField(joo, fields, userpage.getEducation(), 0, "education");
                addProfileField(joo, fields, userpage.getMeasurements(), 0, "measurements");
                addProfileField(joo, fields, userpage.getBloodtype(), 0, "bloodtype");
                addProfileField(joo, fields, null, userpage.getWeight(), "weight");
                addProfileField(joo, fields, userpage.getCompany(), 0, "company");
                addProfileField(joo, fields, userpage.getSalary(), 0, "salary");
                addProfileField(joo, fields, userpage.getSchool(), 0, "graduateschool");
                addProfileField(joo, fields, null, userpage.getHeight(), "height");
            }
            // The password keys are added even when userpage is null, so a password change alone
            // still produces a request with "field" set to "pass,old_pass".
            addProfileField(joo, fields, pass, 0, "pass");
            addProfileField(joo, fields, oldPass, 0, "old_pass");
            StringBuffer sb = new StringBuffer();
            // Joins the names with a trailing comma that is cut off below: ["username","gender"]
            // gives "username,gender," and then "username,gender". An empty list gives "".
            if (fields.size() > 0) {
                for (int i = 0; i < fields.size(); i++) {
                    sb.append(fields.get(i));
                    sb.append(",");
                }
            }
            File pic = null;
            if (filePath != null) {
                pic = new File(filePath);
                pic.exists();
            }
            String joinedFields = sb.toString();
            if (joinedFields.length() > 0) {
                joinedFields = joinedFields.substring(0, joinedFields.length() - 1);
            }
            joo.put("field", joinedFields);
            json.put("data",joo);
            String requestString = json.toString();
            String responseString = "";
            // Only a file that exists is uploaded as "image"; a path to a missing file falls back
            // to the plain form post, so no image is sent.
            if(filePath != null && pic.exists()) {
                //图片上传
                responseString = HttpHelper.postFile(buildUrlV2(ApiEndpoints.updateProfilePath), pic, "image", requestString);
            }else {
                responseString = HttpHelper.postForm(buildUrlV2(ApiEndpoints.updateProfilePath), requestString);
            }
            LogUtil.info("updateProfileWithUser:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseUpdateProfile(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> updateProfileWithPhoto(String url,String path,Context context)
    {
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            File pic=null;
            if(path != null ){
                pic=new File(path);
            }
            json.put("data",joo);
            String requestString = json.toString();

            // Boolean and int values are turned into strings and URL-encoded by
            // buildUrlWithParams.
            HashMap<Object, Object> map = new HashMap<>();
            map.put("isCheckDisable", false);
            map.put("fromApp", true);
            map.put("platform", 1);
            String accurl = buildUrlWithParams(String.format(Locale.CHINA, url,PrefsStore.getLoginInfo().getUserId()),map);
            String responseString = "";
            // When the file does not exist, or path is null, the JSON is posted as a form with no
            // image.
            if(path != null && pic.exists()) {
                //图片上传
                responseString = HttpHelper.postFileWithField(accurl, pic, "image", requestString, "data");
            }else {
                responseString = HttpHelper.postForm(accurl, requestString);
            }
            LogUtil.info("updateProfileWithUser:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseUpdateProfile(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    /**
     * text wins over number: any non-null text, even an empty one, is sent as a string; otherwise
     * number is sent only when above 0, so 0 and negatives mean absent. key is appended to fields
     * only after a successful put, keeping both in step; a JSONException is printed and the field
     * skipped.
     */
    private void addProfileField(JSONObject jobj, List<String> fields, String text, int number, String key) {
        try {
            if (text != null) {
                jobj.put(key, text);
                fields.add(key);
            } else if (number > 0) {
                jobj.put(key, number);
                fields.add(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public HashMap<Object, Object> uploadPhoto(String note, String imgUrl, int aid, int type, String tags,
                                               String audioUrl,int duration,int dynspace,int topicId, int showLocation,Context context, ArrayList<String> paths) {
        // Posts a dynamic-space entry with an optional image, several images or an audio file. -1
        // in aid, type, dynspace and showLocation means "leave out", and null tags or note are
        // left out; duration is always sent.
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            if (tags != null)
                joo.put("tags", tags);
            joo.put("duration", duration);
            if(aid != -1)
                joo.put("aid", aid);
            if (type != -1)
                joo.put("type", type);
            if (note != null)
                joo.put("note", note);
            if (dynspace != -1)
                joo.put("dynspace",dynspace);
            if (showLocation != -1)
                joo.put("showLocation",showLocation);
            if (dynspace != -1)
                joo.put("topicId",topicId);
            File pic=null;
            // pic is made only for a non-empty imgUrl; its existence is only logged, not required.
            if(!TextUtils.isEmpty(imgUrl)){
                pic=new File(imgUrl);
                if(pic.exists()){
                    LogUtil.info("pic.isexit()------------>", "true");
                }
            }
            ArrayList<File> files = new ArrayList<>();
            // Each path becomes a File without any existence check; an empty or null list keeps
            // files empty and selects the single-image upload below.
            if(paths != null && paths.size() > 0) {
                for(String imgPath : paths) {
                    files.add(new File(imgPath));
                }
            }
            File audio =null;
            if(audioUrl != null)
                audio = new File(audioUrl);
            json.put("data", joo);
            String requestString = json.toString();
            LogUtil.info("uploadPhoto:requestdate", requestString);
            // The same fixed flags as updateProfileWithPhoto go in the query.
            HashMap<Object, Object> map = new HashMap<>();
            map.put("isCheckDisable", false);
            map.put("fromApp", true);
            map.put("platform", 1);
            // The path pattern receives the stored user id, formatted with Locale.CHINA for ASCII
            // digits.
            String path = buildUrlWithParams(String.format(Locale.CHINA, ApiEndpoints.uploadPhotoPath,PrefsStore.getLoginInfo().getUserId()), map);
            String responseString = "";
            // Several images go through postFileList as repeated "image" parts; otherwise
            // postMultipart sends the single pic, which may be null, with the audio file under
            // "audio" and the JSON under "data".
            if(paths != null && paths.size() > 0) {
                responseString = HttpHelper.postFileList(path, files, "image", audio, "audio", requestString, "data",false);
            }else {
                responseString = HttpHelper.postMultipart(path, pic, "image", audio, "audio", requestString, "data",false);
            }
            LogUtil.info("uploadPhoto:responseString", responseString);
            LogUtil.info("上传图片", responseString);
            if (responseString != null){
                hm = ResponseParser.parseUploadPhoto(responseString);
            }else
                hm = null;
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }


    // ========== Search ==========

    public HashMap<Object, Object> searchUserWithKeyword(String keyword, int startIndex, int recordnum,int subtype, Context context) {
        // Searches users by keyword with paging; type is fixed to 1 and subtype is passed through.
        // A null keyword is left out of the body.
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            if (keyword != null)
                joo.put("keyword",keyword);
            joo.put("startindex",startIndex);
            joo.put("recordnum",recordnum);
            joo.put("type",1);
            joo.put("subtype",subtype);
            json.put("data",joo);
        String requestString = json.toString();
        String path = buildUrlV2(ApiEndpoints.searchUserPath);
        LogUtil.info("seachUserWithKeyword:requestdate", requestString);
        String responseString = HttpHelper.postForm(path, requestString);
        LogUtil.info("seachUserWithKeyword:responseString", responseString);
        if (responseString != null)
            hm = ResponseParser.parseUserList(responseString);
        hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    // ========== Stores ==========

    public HashMap<Object, Object> getSystemProductWithType(String category,int startIndex, int recordnum, String subcategory,
                                                            int act_id, int roomid, Context context) {
        // Pages system products of a category and subcategory; act_id and roomid of -1 are left
        // out.
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("category", category);
            joo.put("startindex",startIndex);
            joo.put("recordnum",recordnum);
            joo.put("subcategory",subcategory);
            if (act_id != -1)
                joo.put("act_id",act_id);
            if (roomid != -1)
                joo.put("roomid",roomid);
            json.put("data",joo);
            String requestString = json.toString();
            String path = buildUrlV2(ApiEndpoints.sysProductsPath);
            LogUtil.info("getSystemProductWithType:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getSystemProductWithType:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseSystemProducts(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> orderProductWithPid(int pid, Integer fuid, Integer actId,
                                                       int moneyType, Context context) {
        // Orders a product. fuid and actId are boxed so null can mean "leave out"; moneyType 0 is
        // left out; status is always sent as 0.
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("productid", pid);
            if (fuid != null)
                joo.put("fuid",fuid.intValue());
            if (actId != null)
                joo.put("actid",actId.intValue());
            if (moneyType != 0)
                joo.put("money",moneyType);
            joo.put("status",0);
            json.put("data",joo);
            String requestString = json.toString();
            String path = buildUrlV2(ApiEndpoints.orderPath);
            LogUtil.info("orderProductWithPid:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("orderProductWithPid:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseStatus(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    // ========== User album ==========

    public HashMap<Object, Object> getUserAlbumWithUid(int uid, int type, int gender, int startIndex, int recordnum,
                                                       Context context) {
        // Pages a user's album. uid of 0 or below sends no fuid, and gender is sent only together
        // with a positive type.
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            if (uid > 0)
                joo.put("fuid",uid);
            if (type > 0) {
                joo.put("type",type);
                joo.put("gender",gender);
            }
            joo.put("startindex",startIndex);
            joo.put("recordnum",recordnum);
            json.put("data",joo);
            String requestString = json.toString();
            String path = buildUrlV2(ApiEndpoints.albumPath);
            LogUtil.info("getUserAlbumWithUid:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getUserAlbumWithUid:responseString", responseString);
            if (responseString != null) {
                hm = ResponseParser.parseUserAlbum(responseString);
                // The requested type is copied into the parsed result so the receiver can tell
                // which album type the reply answers.
                hm.put("type", type);
            }
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> getUserAlbumDetail(int uid, int type, int gender, int startIndex, int recordnum,
                                                       Context context) {
        // Same body as getUserAlbumWithUid, but posted to the hot-list endpoint and read by
        // parseAlbumDetail; type is not echoed into the result.
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            if (uid > 0)
                joo.put("fuid",uid);
            if (type > 0) {
                joo.put("type",type);
                joo.put("gender",gender);
            }
            joo.put("startindex",startIndex);
            joo.put("recordnum",recordnum);
            json.put("data",joo);
            String requestString = json.toString();
            String path = buildUrlV2(ApiEndpoints.hotPath);
            LogUtil.info("getUserAlbumWithUid:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getUserAlbumWithUid:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseAlbumDetail(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }


    public HashMap<Object, Object> getProfileValueWithFuid(int fuid, int type,
                                                           Context context) {
        // Asks for one user's values in a category: type is sent as "category" and the page is
        // fixed to the first ten records.
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("fuid",fuid);
            joo.put("category",type);
            joo.put("startindex",0);
            joo.put("recordnum",10);
            json.put("data",joo);
            String requestString = json.toString();
            String path = buildUrlV2(ApiEndpoints.rankDetailPath);
            LogUtil.info("getProfileValueWithFuid:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getProfileValueWithFuid:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseProfileValue(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    // ========== Friends ==========

    public HashMap<Object, Object> getFriendsWithUid(int uid, int type, int startIndex, int recordnum,
                                                     Context context) {
        // Pages a user's friend list of the given type; the reply is read as a generic user list.
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("startindex", startIndex);
            joo.put("recordnum", recordnum);
            joo.put("type", type);
            joo.put("fuid", uid);
            json.put("data",joo);
            String requestString = json.toString();
            String path = buildUrlV2(ApiEndpoints.friendsPath);
            LogUtil.info("getFriendsWithUid:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getFriendsWithUid:responseString", responseString);
            if (responseString != null) {
                hm = ResponseParser.parseUserList(responseString);
            }
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    // ========== Fans or followers ==========

    public HashMap<Object, Object> getMemberListWithUid(int uid, String type, int startIndex, int recordnum,
                                                        Context context) {
        // Pages fans or followers of a user; type is a string here and is sent unchanged.
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("startindex",startIndex);
            joo.put("recordnum",recordnum);
            joo.put("type",type);
            joo.put("fuid",uid);
            json.put("data",joo);
            String requestString = json.toString();
            String path = buildUrlV2(ApiEndpoints.interactUsersPath);
            LogUtil.info("getMemberListWithUid:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getMemberListWithUid:responseString", responseString);
            if (responseString != null) {
                hm = ResponseParser.parseUserList(responseString);
            }
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    // ========== Interact with profile ==========

    public HashMap<Object, Object> interactWithObjectid(int objectid, String type, String note, int actid,
                                                        int fuid, int pid, Context context) {
        // Reports an interaction of a given type on an object. A null note, a fuid of 0 or below
        // and a pid of 0 are each left out; pid travels as "productid".
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("objectid", objectid);
            joo.put("type", type);
            if (note != null)
                joo.put("note",note);
            if(fuid > 0)
                joo.put("fuid",fuid);
            if (pid != 0) {
                joo.put("productid",pid);
            }
            json.put("data",joo);
            String requestString = json.toString();
            String path = buildUrlV2(ApiEndpoints.interactPath);
            LogUtil.info("interactWithObjectid:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("interactWithObjectid:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseStatus(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    // ========== System feedback and version check ==========

    public HashMap<Object, Object> feedBackAndCheckVersion(int type, String current_version, String content,
                                                           Context context) {
        // Sends feedback or a version check depending on type; current_version goes as "currver"
        // and content as "note". The reply is read by parseSysSetup.
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("type", type);
            joo.put("currver", current_version);
            joo.put("note", content);
            json.put("data",joo);
            String requestString = json.toString();
            String path = buildUrlV2(ApiEndpoints.sysSetupPath);
            LogUtil.info("feedBackAndCheckVersion:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("feedBackAndCheckVersion:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseSysSetup(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    // ========== Version check ==========

    public HashMap<Object, Object> checkVersion(int nt, int uid, String versionStr, Context context) {
        // A GET that puts nt, uid and version_str in the query. The same map first carries the
        // parameters and is then replaced by the parsed reply, or by null when no reply came.
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("nt", nt);
        hashMap.put("uid", uid);
        hashMap.put("version_str", versionStr);
        String path = buildUrlWithParams(ApiEndpoints.versionInfoPath, hashMap);
        String responseString = HttpHelper.doGet(path);
        LogUtil.info("feedBackAndCheckVersion:responseString", responseString);
        if (responseString != null) {
            hashMap = ResponseParser.parseVersionInfo(responseString);
        } else {
            hashMap = null;
        }
        hashMap = checkSessionExpired(hashMap, context);
        return hashMap;
    }

    public HashMap<Object, Object> feedBackSkin(int type, int skinType, int action, Context context) {
        // Sends a skin choice to the system setup endpoint. action is not sent; it is copied into
        // the parsed result so the receiver knows which action the reply answers.
        HashMap<Object, Object> hm = null;
        JSONObject json=new JSONObject();
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("type", type);
            joo.put("skin_type", skinType);
           json.put("data",joo);
            String requestString = json.toString();
            String path = buildUrlV2(ApiEndpoints.sysSetupPath);
            LogUtil.info("feedBackAndCheckVersion:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("feedBackAndCheckVersion:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseSysSetup(responseString);
            if (hm != null) {
                hm.put("action", action);
                hm = checkSessionExpired(hm, context);
            }
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> updateFriendship(int uid,int type,int appshow,
                                                     Context context) {
        // Changes the friendship with a user; type and app_show are sent unchanged and type is
        // echoed into the parsed result.
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("fuid",uid);
            joo.put("type",type);
            joo.put("app_show",appshow);
           json.put("data",joo);
            String requestString = json.toString();
            String path = buildUrlV2(ApiEndpoints.updateFriendshipPath);
            LogUtil.info("updateFriendship:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("updateFriendship:responseString", responseString);
            if (responseString != null){
                hm = ResponseParser.parseStatus(responseString);
                hm.put("type", type);
            }
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> getNearByUsers(int sex, int startIndex, int recordnum, double longitude,
                                                  double latitude, Context context) {
        // Pages users near the given coordinates; type carries the gender filter passed as sex.
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            // The stored coordinates are left out because longitude and latitude come from the
            // arguments just below; had both been added, the later put would replace the earlier
            // value of the same key anyway.
            addLocationAndSession(joo, false, false, true, context);
            joo.put("longitude", longitude);
            joo.put("latitude", latitude);
            joo.put("type", sex);
            joo.put("startindex", startIndex);
            joo.put("recordnum", recordnum);
            json.put("data",joo);
            String requestString = json.toString();
            String path = buildUrlV2(ApiEndpoints.nearbyPath);
            LogUtil.info("getNearByUsersWithType:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getNearByUsersWithType:responseString", responseString);
            if (responseString != null) {
                hm = ResponseParser.parseNearbyUsers(responseString);
            }
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    // ========== Phone verification ==========

    public HashMap<Object, Object> getIdentifyingCode(String phone, int fromType, String account,
                                                      Context context) {
        // Asks the server to send a verification code to phone; fromType is sent as "type" and a
        // null account is left out.
        JSONObject jsonObject=new JSONObject();
        HashMap<Object, Object> hashMap = null;
        try {
            JSONObject dataObject=new JSONObject();
            addLocationAndSession(dataObject, true, true, true, context);
            dataObject.put("type", fromType);
            dataObject.put("mobile", phone);
            if (account != null)
                dataObject.put("account",account);
            jsonObject.put("data",dataObject);
            String requestObject = jsonObject.toString();
            String path = buildUrlV2(ApiEndpoints.getCodePath);
            LogUtil.info("getIdentifyingCode:requestdate", requestObject);
            String responseString = HttpHelper.postForm(path, requestObject);
            LogUtil.error("getIdentifyingCode:responseString", responseString);
            if (responseString != null)
                hashMap = ResponseParser.parseStatus(responseString);
            hashMap = checkSessionExpired(hashMap, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hashMap;
    }

    public HashMap<Object, Object> submitIdentifyingCode(String phone, int fromType, String account,
                                                         String Code, Context context) {
        // Submits the received code as "yz" together with phone, type and optional account to bind
        // the number, and returns a status map.
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("type", fromType);
            joo.put("mobile", phone);
            if (account != null)
                joo.put("account",account);
            joo.put("yz",Code);
            json.put("data",joo);
            String requestString = json.toString();
            String path = buildUrlV2(ApiEndpoints.bindMobilePath);
            LogUtil.info("submitIdentifyingCode:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("submitIdentifyingCode:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseStatus(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    // ========== Notifications ==========

    public void getNotifications(final Date dnow, final HashMap<Object, Object> earlier, final Context context, final Handler handler,
                                 final boolean huaweiNotShow) {
        // Polls notifications and returns nothing: the parsed result reaches the app through the
        // handler and context given to parseNotifications, and through the broadcast from
        // sendNotificationBroadcast. Local sync state goes with the request, and a JSONException
        // ends the call silently.
        JSONObject json = new JSONObject();
        try {
            JSONObject joo = new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            LoginInfoPrefs loginInfo = LoginInfoPrefs.getInstance();
            long systime = loginInfo.getDateline();
            ConfigProvider configProvider = ConfigProvider.getInstance();
            // getUserId below needs a login result; when the field is null, PrefsStore supplies
            // the saved one.
            if(loginResult == null) {
                loginResult = PrefsStore.loadLoginInfo(context);
            }
            // foxId and the VIP limits are kept per user by ConfigProvider and are looked up with
            // the current user id.
            int foxId =  configProvider.getFoxId(loginResult.getUserId());
            joo.put("dateline", (int) systime);
            joo.put("last_sync_time", loginInfo.getSyncTime());
            joo.put("vip_current", loginInfo.getVip());
            // The client time in whole Unix seconds: 1,700,000,000,500 ms becomes 1700000000.
            joo.put("c_dateline", (System.currentTimeMillis() / 1000));
            joo.put("resource_version", loginInfo.getSysReplyVersion());
            joo.put("foxid", foxId);
            joo.put("pushid", 0);
            // Each VipLimitInfo becomes an object with fuid, type and num at the same index; an
            // empty list sends an empty "change" array.
            List<VipLimitInfo> vipLimitInfos = configProvider.getVipLimitInfos(loginResult.getUserId());
            JSONArray jsonArray = new JSONArray();
            for (int idx = 0; idx < vipLimitInfos.size(); idx ++) {
                JSONObject jsonObject = new JSONObject();
                VipLimitInfo vipLimitInfo = vipLimitInfos.get(idx);
                jsonObject.put("fuid", vipLimitInfo.getBuid());
                jsonObject.put("type", vipLimitInfo.getType());
                jsonObject.put("num", vipLimitInfo.getNum());
                jsonArray.put(idx, jsonObject);
            }
            joo.put("change", jsonArray);
            json.put("data", joo);
            String requestString = json.toString();
            String path = buildUrlV2(ApiEndpoints.notifPath);
            LogUtil.info("getNotifications:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getNotifications:responseString", responseString);
            HashMap<Object, Object> result = null;
            if(responseString != null) {
                result = ResponseParser.parseNotifications(responseString, context, handler, huaweiNotShow);
            }
            // The result skips checkSessionExpired; only the pending-count broadcast follows.
            sendNotificationBroadcast(result, context);

        }catch (JSONException e) {e.printStackTrace();}
    }

    private void sendNotificationBroadcast(HashMap<Object, Object> result, Context context) {
        // Broadcasts only when the parsed status equals ApiEndpoints.pendingCount; a null result
        // or any other status sends nothing. The intent carries only its action.
        if(result != null) {
            int statuscode = (Integer) result.get(ApiEndpoints.statusCodeKey);
            if(ApiEndpoints.pendingCount == statuscode) {
                Intent intent = new Intent();
                intent.setAction(AppConfig.notificationNumAction);
                context.sendBroadcast(intent);
            }
        }
    }

    // ========== Activity user info ==========

    public HashMap<Object, Object> getActivityUserInfo(int aid,int fuid, Context context) {
        // Loads one user's info within an activity, identified by aid and fuid.
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("fuid", fuid);
            joo.put("aid",aid);
            json.put("data",joo);
            String requestString = json.toString();
            String path = buildUrlV2(ApiEndpoints.actUserInfoPath);
            LogUtil.info("getActivityUserInfoWithAid:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getActivityUserInfoWithAid:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseActivityUserInfo(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    // ========== Activity user comments ==========
    public HashMap<Object, Object> getActivityUserComments(int aid, int fuid,  int startindex,
                                                           int recordnum, Context context) {
        // Pages comments on a user's activity entry; the reply has the same shape as photo
        // comments, so parseComments reads both.
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("fuid", fuid);
            joo.put("aid",aid);
            joo.put("startindex", startindex);
            joo.put("recordnum", recordnum);
            json.put("data",joo);
            String requestString = json.toString();
            String path = buildUrlV2(ApiEndpoints.actCommentPath);
            LogUtil.info("getActivityUserComments:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getActivityUserComments:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseComments(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    // ========== Reply Activity comment ==========

    public HashMap<Object, Object> replyActivityComment(int aid,int fuid,int auid,String anickname,int buid,
                                                        String bnickname,String note,
                                                        Context context) {
        // Posts a reply in an activity's comment thread; both uid and nickname pairs and the note
        // are sent exactly as given.
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("fuid", fuid);
            joo.put("aid",aid);
            joo.put("auid", auid);
            joo.put("anickname", anickname);
            joo.put("buid", buid);
            joo.put("bnickname", bnickname);
            joo.put("note", note);
            json.put("data",joo);
            String requestString = json.toString();
            String path = buildUrlV2(ApiEndpoints.commentActPath);
            LogUtil.info("replyActivityComment:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("replyActivityComment:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseStatus(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    // ========== Activity list ==========

    public HashMap<Object, Object> getActivityList(int type,int startIndex, int recordnum,
                                                   Context context) {
        // Pages the activity list of the given type.
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("type", type);
            joo.put("startindex", startIndex);
            joo.put("recordnum", recordnum);
            json.put("data",joo);
            String requestString = json.toString();
            String path = buildUrlV2(ApiEndpoints.activitiesPath);
            LogUtil.info("getActivityList:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getActivityList:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseActivityList(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    // ========== Activity details ==========

    public HashMap<Object, Object> getActivityDetailInfo(int aid, int startIndex, int recordnum, int fuid,
                                                         Context context) {
        // Loads an activity's details together with one page of entries; the reply is read by
        // parseDetailData.
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("fuid", fuid);
            joo.put("aid", aid);
            joo.put("startindex", startIndex);
            joo.put("recordnum", recordnum);
            json.put("data",joo);
            String requestString = json.toString();
            String path = buildUrlV2(ApiEndpoints.actDetailPath);
            LogUtil.info("getActivityDetailInfo:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getActivityDetailInfo:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseDetailData(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    // ========== Apply to join activity ==========

    public HashMap<Object, Object> applyJoinActivity(int aid, String pids,String mids,String intro,
                                                     Context context) {
        // Applies to join an activity; pids and mids are strings passed through unchanged.
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
                addLocationAndSession(joo, true, true, true, context);
                joo.put("aid", aid);
                joo.put("pids", pids);
                joo.put("mids", mids);
                joo.put("intro", intro);
                json.put("data",joo);
                String requestString = json.toString();
                String path = buildUrlV2(ApiEndpoints.applyActPath);
                LogUtil.info("applyJoinActivity:requestdate", requestString);
                String responseString = HttpHelper.postForm(path, requestString);
                LogUtil.info("applyJoinActivity:responseString", responseString);
            if (responseString != null)
            hm = ResponseParser.parseStatus(responseString);
            hm = checkSessionExpired(hm, context);
       }catch (JSONException e) {e.printStackTrace();}
    return hm;
}

    // ========== Activity voter info ==========
    public HashMap<Object, Object> getActivityVotersInfo(int aid, int fuid, int startIndex, int recordnum,
                                                         int type,
                                                         Context context) {
        // Pages voters for a user's activity entry; type is passed through as given.
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("fuid", fuid);
            joo.put("aid", aid);
            joo.put("startindex", startIndex);
            joo.put("recordnum", recordnum);
            joo.put("type", type);
            json.put("data",joo);
            String requestString = json.toString();
            String path = buildUrlV2(ApiEndpoints.actVotersPath);
            LogUtil.info("getActivityVotersInfo:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getActivityVotersInfo:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseVoters(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    // ========== Change activity declaration ==========
    public HashMap<Object, Object> changeActivityDeclaration(int aid, int fuid, String note, Context context) {
        // Replaces the declaration text of a user's activity entry with note.
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("aid", aid);
            joo.put("fuid", fuid);
            joo.put("note", note);
            json.put("data",joo);
            String requestString = json.toString();
            String path = buildUrlV2(ApiEndpoints.updateActIntroPath);
            LogUtil.info("changeActivityDeclaration:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("changeActivityDeclaration:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseStatus(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    // ========== Photo comments ==========

    public HashMap<Object, Object> getPhotoComments(int type,int rid,int startindex,int recordnum,
                                                    Context context) {
        // Pages comments on a photo; rid and type together identify the commented item.
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("rid", rid);
            joo.put("type", type);
            joo.put("startindex", startindex);
            joo.put("recordnum", recordnum);
            json.put("data",joo);
            String requestString = json.toString();
            String path = buildUrlV2(ApiEndpoints.albumCommentPath);
            LogUtil.info("getPhotoComments:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getPhotoComments:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseComments(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    // ========== Reply photo comment ==========

    public HashMap<Object, Object> replyPhotoComment(int type,int rid,int fuid,int auid,String anickname,int buid,
                                                     String bnickname,String note,
                                                     Context context) {
        // Posts a reply under a photo; the same fields as replyActivityComment, with rid and type
        // in place of aid.
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("fuid", fuid);
            joo.put("rid", rid);
            joo.put("type", type);
            joo.put("auid", auid);
            joo.put("anickname", anickname);
            joo.put("buid", buid);
            joo.put("bnickname", bnickname);
            joo.put("note", note);
            json.put("data",joo);
            String requestString = json.toString();
            String path = buildUrlV2(ApiEndpoints.commentAlbumPath);
            LogUtil.info("replyPhotoComment:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("replyPhotoComment:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseStatus(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    // ========== Request setup ==========

    public void addLocationAndSession(JSONObject json, boolean addLon, boolean addLat, boolean addSession,
                                       Context context) {
        // Fills json in place with the fields nearly every request carries: optional coordinates
        // and session id, then channel, device, app version, privacy and network data. SystemInfo
        // is loaded from PrefsStore on each call, so later changes to it show up in the next
        // request. A JSONException stops the remaining puts, is printed, and leaves json with what
        // was put before.
        try {
            SystemInfo systemInfo = PrefsStore.loadSystemInfo(context);
            // The flags are independent; getNearByUsers passes false for both because it supplies
            // its own coordinates.
            if (addLon)
                json.put("longitude", AppSettings.longitude);
            if (addLat)
                json.put("latitude", AppSettings.latitude);

            // The session id comes from the stored login info, not from the loginResult field.
            if (addSession)
                json.put("sessionid", PrefsStore.loadLoginInfo(context).getSessionId());

            json.put("channelid", ApiEndpoints.getChannel(context));
            json.put("devicetoken", "");

            json.put("terminal", systemInfo.getTerminal());
            json.put("sysver", systemInfo.getSystemVersion());
            json.put("appver", systemInfo.getAppVersion());
            json.put("idfa", systemInfo.getIdfa());
            // android_appver and mainVersion both carry getA_appver(), so the two keys always hold
            // the same value.
            json.put("android_appver", systemInfo.getA_appver());
            json.put("oaId", systemInfo.getOaId());
            json.put("androidId", systemInfo.getAndroidId());
            json.put("mainVersion", systemInfo.getA_appver());
            json.put("macaddr", "");
            json.put("rawmacaddr", systemInfo.getMacaddr());
            json.put("baidu_userid", systemInfo.getBaidu_userid());
            json.put("baidu_channelid", systemInfo.getBaidu_channelid());
            json.put("skeyver", systemInfo.getsKeyVersion());
            json.put("md5",PrefsStore.getMd5(context));
            json.put("gd",systemInfo.getSensor());
            // The privacy acceptance state travels with every request, so the server sees it each
            // time.
            json.put("privacy", PrivacyUtils.instance.isPrivacyAccepted(context));
            //网络连接类型
            json.put("nt", NetworkUtils.getNetworkTypeCode(context));
            json.put("device_id_shumeng", systemInfo.getSMDeviceId());
            json.put("device_label_shumeng", systemInfo.getSMDeviceLabel());
            //海洋流参数
            json.put("oceanFlowChannelId", PrefsStore.getOceanFlowChannel());
            LogUtil.debug("HumeSDK,", "HumeSDKParm:" + PrefsStore.getOceanFlowChannel());
            LogUtil.info("addLocationAndSession", "addLocationAndSession:" + json.toString());
        }catch (JSONException e) {e.printStackTrace();}
    }

    /**
     * Parses a login reply and, on status 0, makes it the current login. The stored login is
     * cleared first; a result with a session id then updates the shared SystemInfo and both
     * objects are saved. type, pwd, token and tokenExpire are not read here. Returns null for a
     * null reply, otherwise the parsed map whatever its status.
     */
    public HashMap<Object, Object> handleLoginResult(String responseString, int type, String account, String pwd, String token, String tokenExpire, Context context) {
        HashMap<Object, Object> hm = null;
        if (responseString != null) {
            hm = ResponseParser.parseLoginResult(responseString, context);
            // The cast unboxes the status, so the parsed map must carry it under statusCodeKey.
            if (hm != null && (int) hm.get(ApiEndpoints.statusCodeKey) == 0) {
                // Clearing before the new result is saved keeps no field of the previous login in
                // the stored copy.
                PrefsStore.clearLoginInfo(ShowSelfApp.getContext());
                ShowSelfApp.setVideoEnabled(false);
                // The field is replaced even when the new result has no session id; only saving
                // depends on the check below.
                loginResult = (LoginResultInfo) hm.get("loginresult");
                SystemInfo systemInfo = SystemInfo.getShareSystem();

                if (loginResult.getSessionId() != null) {
                    loginResult.setAccountString(account);
                    // The timeout never drops below 15 seconds: 30 stays 30, while 10 or 0 becomes
                    // 15.
                    if (loginResult.getClient_timeout() > 15) {
                        systemInfo.setDefaultTimeOutSeconds(loginResult.getClient_timeout());
                    } else {
                        systemInfo.setDefaultTimeOutSeconds(15);
                    }
                    // At least one attempt is always kept: 3 stays 3, 0 or a negative value
                    // becomes 1.
                    if (loginResult.getClient_retry_times() >= 1) {
                        systemInfo.setRepeatRequestCount(loginResult.getClient_retry_times());
                    } else {
                        systemInfo.setRepeatRequestCount(1);
                    }

                    // The stored key and its version change only when the reply holds a key and a
                    // version above 0; otherwise the earlier ones stay.
                    if(loginResult.getSkey()!=null && loginResult.getSkyVersion() > 0){
                        systemInfo.setsKeyString(loginResult.getSkey());
                        systemInfo.setsKeyVersion(loginResult.getSkyVersion());
                    }

                    // SystemInfo is saved before the login info, so the key version read by the
                    // URL builders is current by the time the login is visible.
                    PrefsStore.saveSystemInfo(context, systemInfo);
                    PrefsStore.saveLoginInfo(context, loginResult);

                }
            }
        }
        return hm;
    }

    public HashMap<Object, Object> handleLoginSuccess(String responseString, int type, Context context) {
        // Same steps as handleLoginResult, except that the stored login is not cleared first and
        // no account string is set; type is not read. Used for the visitor login.
        HashMap<Object, Object> hm = null;
        if (responseString != null) {
            hm = ResponseParser.parseLoginResult(responseString, context);
            if (hm != null && (int) hm.get(ApiEndpoints.statusCodeKey) == 0) {
                ShowSelfApp.setVideoEnabled(false);
                loginResult = (LoginResultInfo) hm.get("loginresult");
                SystemInfo systemInfo = SystemInfo.getShareSystem();

                // As in handleLoginResult, the field is replaced first; only a result with a
                // session id changes SystemInfo and gets saved.
                if (loginResult.getSessionId() != null) {
                    // The same clamps: a timeout of at least 15 seconds and at least one request
                    // attempt.
                    if (loginResult.getClient_timeout() > 15) {
                        systemInfo.setDefaultTimeOutSeconds(loginResult.getClient_timeout());
                    } else {
                        systemInfo.setDefaultTimeOutSeconds(15);
                    }
                    if (loginResult.getClient_retry_times() >= 1) {
                        systemInfo.setRepeatRequestCount(loginResult.getClient_retry_times());
                    } else {
                        systemInfo.setRepeatRequestCount(1);
                    }

                    if(loginResult.getSkey()!=null && loginResult.getSkyVersion() > 0){
                        systemInfo.setsKeyString(loginResult.getSkey());
                        systemInfo.setsKeyVersion(loginResult.getSkyVersion());
                    }

                    PrefsStore.saveSystemInfo(context, systemInfo);
                    PrefsStore.saveLoginInfo(context, loginResult);

                }
            }
        }
        return hm;
    }

    public HashMap<Object, Object> checkSessionExpired(HashMap<Object, Object> hm, Context context) {
        // Passes hm through unchanged and, on two status codes, tells the app its session is gone.
        // A null map is returned at once; any other map must hold an Integer under statusCodeKey,
        // because unboxing a missing one throws NullPointerException.
        if(hm == null) {
            return hm;
        }
        if (hm != null) {
            int statuscode = (Integer) hm.get(ApiEndpoints.statusCodeKey);
            // networkErrorCode drops the in-memory login and broadcasts; the stored copy in
            // PrefsStore is not cleared here.
            if (statuscode == ApiEndpoints.networkErrorCode) {
                loginResult = null;
                if (context != null) {
                    Intent intent = new Intent();
                    intent.setAction("SHOWSELF_SESSION_EXPIRED_ACTION");
                    // The server's message travels with the intent, together with fixed
                    // skip_to_page and error_session extras.
                    intent.putExtra("message", (String) hm.get(ApiEndpoints.messageKey));
                    intent.putExtra("skip_to_page", 1);
                    intent.putExtra("error_session", "error_session");
                    // setPackage limits delivery to receivers in this app's own package.
                    intent.setPackage(Utils.getPackageInfo3(context).packageName);
                    // The application context is used for sending, so the broadcast does not
                    // depend on the caller's context still being alive.
                    context.getApplicationContext().sendBroadcast(intent);
                }
            }else if (statuscode == ApiEndpoints.serverErrorCode){
                if (context != null) {
                    Intent intent = new Intent();
                    intent.setAction("SHOWSELF_SESSION_EXPIRED_ACTION");
                    intent.putExtra("message", (String) hm.get(ApiEndpoints.messageKey));
                    intent.putExtra("skip_to_page", 1);
                    intent.putExtra("error_session", "error_session");
                    intent.setPackage(Utils.getPackageInfo3(context).packageName);
                    context.getApplicationContext().sendBroadcast(intent);
                }
            }
        }
        return hm;
    }

    public String buildUrl(String action) {
        // Builds a backup-host URL carrying the key version, an Android marker, the stored session
        // id as accessToken, the device label and the app version. Example: action "v2/x" with key
        // version 3 gives host/v2/x?skeyver=3&is_android=1&accessToken=<session id>, then the
        // label and &ver=.
        StringBuffer sb = new StringBuffer();
        sb.append(HostConfig.getBackupHost());
        sb.append("/");
        if(action != null) {
            sb.append(action);
        }
        // Both values are read from PrefsStore through the application context on every call, not
        // taken from loginResult.
        int skeyVersion = PrefsStore.loadSystemInfo(ShowSelfApp.getInstance().getApplicationContext()).getsKeyVersion();
        String accessToken = PrefsStore.loadLoginInfo(ShowSelfApp.getInstance().getApplicationContext()).getSessionId();
        // An action that already has a query, such as "v2/homepage/searchRecommend?version=5",
        // gets "&" instead of a second "?".
        if(sb.toString().contains("?")){
            sb.append("&skeyver=" + skeyVersion + "&is_android=1&accessToken="+accessToken);
        }else {
            sb.append("?skeyver=" + skeyVersion + "&is_android=1&accessToken="+accessToken);
        }
        SystemInfo systemInfo = SystemInfo.getShareSystem();
        sb.append("&shumengDeviceLable="+systemInfo.getSMDeviceLabel());
        // ver is added only when the action did not already bring one as "&ver=" or "?ver=";
        // "?version=5" matches neither, so ver is still added.
        if(!sb.toString().contains("&ver=") && !sb.toString().contains("?ver=")) {
            sb.append("&ver="+ SystemInfo.getShareSystem().getA_appver());
        }
        LogUtil.info("hostaddress：", sb.toString());
        return sb.toString();
    }

    public String buildUrlWithParams(String action, HashMap<?, ?> params) {
        // Like buildUrl, but appends each entry of params as &key=value, then ver unless present.
        // Values pass through Uri.encode, keys do not.
        StringBuffer sb = new StringBuffer();
        sb.append(HostConfig.getBackupHost());
        sb.append("/");
        if(action != null) {
            sb.append(action);
        }
        int skeyVersion = PrefsStore.loadSystemInfo(ShowSelfApp.getInstance().getApplicationContext()).getsKeyVersion();
        String accessToken = PrefsStore.loadLoginInfo(ShowSelfApp.getInstance().getApplicationContext()).getSessionId();
        if(sb.toString().contains("?")){
            sb.append("&skeyver=" + skeyVersion + "&is_android=1&accessToken="+accessToken);
        }else {
            sb.append("?skeyver=" + skeyVersion + "&is_android=1&accessToken="+accessToken);
        }
        SystemInfo systemInfo = SystemInfo.getShareSystem();
        sb.append("&shumengDeviceLable="+systemInfo.getSMDeviceLabel());
        // HashMap iteration order is not defined, so the order of these pairs in the URL may
        // differ between maps with the same entries.
        Iterator iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Values are turned into strings and encoded: a value "a b" becomes "a%20b".
            sb.append("&"+entry.getKey()+"="+Uri.encode(String.valueOf(entry.getValue())));
        }
        // Only "&ver=" is checked here; a ver entry in params is caught because every entry is
        // written with a leading "&".
        if(!sb.toString().contains("&ver=")) {
            sb.append("&ver="+ SystemInfo.getShareSystem().getA_appver());
        }
        LogUtil.info("hostaddress：", sb.toString());
        return sb.toString();
    }

    public String buildCoalesceUrl(String url, HashMap<Object, Object> params) {
        // Same result as getCoalesceJavaUrl; note that it adds accessToken to a non-null params
        // map.
        return getCoalesceJavaUrl(url, params);
    }

    public String buildTokenUrl(String action, HashMap<Object, Object> params) {
        // Same result as buildUrlWithParams.
        return buildUrlWithParams(action, params);
    }

    public String getCoalesceJavaUrl(String url, HashMap<Object, Object> params) {
        // Builds a backup-host URL from url and params without the key version or the Android
        // marker, adding the session id as accessToken into params itself. Values are not
        // URL-encoded here, unlike buildUrlWithParams.
        StringBuffer sb = new StringBuffer();
        sb.append(HostConfig.getBackupHost());
        sb.append("/");
        if(url != null) {
            sb.append(url);
            // The separator depends on whether url already has a query: "a" becomes "a?", "a?b=1"
            // becomes "a?b=1&".
            if(sb.toString().contains("?")){
                sb.append("&");
            }else {
                sb.append("?");
            }
        }

        if(params != null) {
            // The caller's map is changed: accessToken is put into it, replacing any accessToken
            // the caller put.
            params.put("accessToken", PrefsStore.loadLoginInfo(ShowSelfApp.getContext()).getSessionId());
            Iterator iterator = params.entrySet().iterator();
            // Counting entries leaves the last pair without a trailing "&": {a=1, b=2,
            // accessToken=t} gives three pairs joined by two ampersands, in HashMap order.
            int length = params.size();
            int current = 0;
            while (iterator.hasNext()) {
                current++;
                Map.Entry entry = (Map.Entry) iterator.next();
                if(current != length) {
                    sb.append(entry.getKey()+"="+entry.getValue()+"&");
                }else {
                    sb.append(entry.getKey()+"="+entry.getValue());
                }
            }
        }
        SystemInfo systemInfo = SystemInfo.getShareSystem();
        sb.append("&shumengDeviceLable="+systemInfo.getSMDeviceLabel());
        // Skipped when any "ver=" is already present, so getHallList and getArmyHtml, which put
        // ver in params, do not get it twice.
        if(!sb.toString().contains("ver=")) {
            sb.append("&ver="+ SystemInfo.getShareSystem().getA_appver());
        }
        LogUtil.info("hostaddress：getCoalesceJavaUrl", sb.toString());
        return sb.toString();
    }

    public String buildUrlV2(String action) {
        // Builds a URL on the current host, not the backup host, with only the key version and the
        // Android marker in the query; the session travels in the request body instead. Example:
        // "a.php" with key version 3 gives host/a.php?skeyver=3&is_android=1.
        StringBuffer sb = new StringBuffer();
        sb.append(HostConfig.getCurrentHost());
        sb.append("/");
        if(action != null) {
            sb.append(action);
        }
        int skeyVersion = PrefsStore.loadSystemInfo(ShowSelfApp.getInstance().getApplicationContext()).getsKeyVersion();
            if(sb.toString().contains("?")){
                sb.append("&skeyver=" + skeyVersion + "&is_android=1");
            }else {
                sb.append("?skeyver=" + skeyVersion + "&is_android=1");
            }
        LogUtil.info("hostaddress：", sb.toString());
        return sb.toString();
    }

    public HashMap<Object, Object> setBlockState(int targetUid, int blockStatus, Context context) {
        // Sets the block state for one user; blockStatus is sent as "type".
        JSONObject jsonObject = new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject blockData = new JSONObject();
            addLocationAndSession(blockData, true, true, true, context);
            blockData.put("fuid", targetUid);
            blockData.put("type", blockStatus);
            jsonObject.put("data", blockData);
            String requestString = jsonObject.toString();
            String path = buildUrlV2(ApiEndpoints.manageBlacklistPath);
            LogUtil.info("setBlockState:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("setBlockState:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseStatus(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> getBlockUserInfo(int startIndex, int recordnum, Context context) {
        // Pages the user's own block list.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("startindex", startIndex);
            joo.put("recordnum", recordnum);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrlV2(ApiEndpoints.blacklistPath);
            LogUtil.info("getBlockUserInfo:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getBlockUserInfo:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseBlockUsers(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> getGloryList(int startIndex, int recordnum, Context context) {
        // Pages the glory list from its endpoint; parseGloryList reads the reply.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("startindex", startIndex);
            joo.put("recordnum", recordnum);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrlV2("serv_get_auctionlist.php");
            LogUtil.info("getGloryList:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getGloryList:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseGloryList(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> getMyAttention(int type, int startIndex, int recordnum, Context context) {
        // Pages the accounts the user pays attention to, filtered by type.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("type", type);
            joo.put("startindex", startIndex);
            joo.put("recordnum", recordnum);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrlV2(ApiEndpoints.userAttentionPath);
            LogUtil.info("getMyAttention:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getMyAttention:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseAttention(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> deleteCommentById(int type, int comment_id,Context context) {
        // Deletes a comment by id; a type of 0 is left out of the body.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            if (type != 0)
                joo.put("type", type);
            joo.put("comment_id", comment_id);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrlV2(ApiEndpoints.deleteUserCommentPath);
            LogUtil.info("deleteCommentById:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("deleteCommentById:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseDeleteComment(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> checkPrivateCallState(int fUid, Context context) {
        // Asks for the private-call state between the user and fUid.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("fuid", fUid);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrlV2(ApiEndpoints.checkPpCallPath);
            LogUtil.info("checkPrivateCallState:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("checkPrivateCallState:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parsePrivateCallState(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> getPrivateCallDetail(Context context) {
        // Loads the user's own private-call settings; only the common fields are sent.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrlV2(ApiEndpoints.ppCallUserDetailPath);
            LogUtil.info("getPrivateCallDetial:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getPrivateCallDetial:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parsePrivateCallDetail(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> changePrivateCallDetail(int status, int rateid, Context context) {
        // Changes the user's private-call settings to the given status and rate id and returns a
        // status map.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("status", status);
            joo.put("rateid", rateid);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrlV2(ApiEndpoints.ppCallUserSetupPath);
            LogUtil.info("changePrivateCallDetial:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("changePrivateCallDetial:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseStatus(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> getPrivateCallRecords(int startIndex, int recordnum, Context context) {
        // Pages the user's private-call records.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("startindex", startIndex);
            joo.put("recordnum", recordnum);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrlV2(ApiEndpoints.ppCallUserListPath);
            LogUtil.info("getPrivateCallRecords:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getPrivateCallRecords:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parsePrivateCallRecords(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> statisticsMessage(int type, int pushId, int foxId,  Context context) {
        // Reports a message event with its type, push id and foxId, and returns a status map.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("type", type);
            joo.put("pushid", pushId);
            joo.put("foxid", foxId);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrlV2(ApiEndpoints.dealSysMessagePath);
            LogUtil.info("statisticsMessage:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("statisticsMessage:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseStatus(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> getGiftPackage(int pid, Context context) {
        // Requests a gift package by pid; the reply is reduced to a status map.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo=new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("pid", pid);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrlV2(ApiEndpoints.giftPackagesPath);
            LogUtil.info("getGiftPackage:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getGiftPackage:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseStatus(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
         return hm;
    }

    //    金币充值列表
    public HashMap<Object, Object> getRechargeValues(int type, Context context) {
        // Loads recharge options for type. parseRechargeList is called with 2 here and with 1 in
        // getSmsList, so the two replies are read differently.
        JSONObject jo = new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo = new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("type", type);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrlV2(ApiEndpoints.rechargeListPath);
            LogUtil.info("getRechargeValues:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getRechargeValues:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseRechargeList(responseString,2);
            hm = checkSessionExpired(hm, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hm;
    }

//    短信充值产品
    public HashMap<Object, Object> getSmsList(Context context, int opr_id) {
        // Loads SMS recharge products for an operator id; see getRechargeValues for the parser
        // argument.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo = new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("opr_id", opr_id);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrlV2(ApiEndpoints.smsPayProductsPath);
            LogUtil.info("getsmsLIST:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getsmsLIST:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseRechargeList(responseString,1);
            hm = checkSessionExpired(hm, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hm;
    }

//    短信充值值
    public HashMap<Object, Object> getSmsValues(int pid, int opr_id, Context context){
        // Requests the SMS payment values for a product and operator; parseSmsValues reads the
        // reply.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo = new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("pid", pid);
            joo.put("opr_id", opr_id);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrlV2(ApiEndpoints.smsPayRequestPath);
            LogUtil.info("getSMSValues:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getSMSValues:requestdate", responseString);
            if (responseString != null)
                hm = ResponseParser.parseSmsValues(responseString);
         hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

//    充值
    public HashMap<Object, Object> recharge(int fuid, int type, int category, int productid, String cardno,String password, int vip_productid, Context context) {
        // Creates a recharge order. vip_productid 0 is left out, and cardno and password are sent
        // only when not null.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo = new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("fuid", fuid);
            joo.put("type", type);
            joo.put("category", category);
            joo.put("productid", productid);
            if (vip_productid != 0) {
                joo.put("vip_productid", vip_productid);
            }
            if (cardno != null) {
                joo.put("cardno", cardno);
            }
            if (password != null) {
                joo.put("password", password);
            }
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrlV2(ApiEndpoints.androidRechargePath);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("recharge:responseString", responseString);
            if (responseString != null) {
                LogUtil.info("打印充值的返回值", responseString);
                hm = ResponseParser.parseRecharge(responseString);
            }
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> isShowDynSpace(Context context) {
        // A GET whose only parameter is the accessToken that getCoalesceJavaUrl puts into the
        // empty map; the context argument is not used for the session check.
        String path = getCoalesceJavaUrl("dynspacemsg/isShowDynSpace", new HashMap<Object, Object>());
        String responseString = HttpHelper.doGet(path);
        HashMap<Object, Object> hashMap = null;
        if(responseString != null) {
            hashMap = ResponseParser.parseDynSpaceSwitch(responseString);
        }
        return checkSessionExpired(hashMap, ShowSelfApp.getInstance());
    }

//    Tencent充值
    public HashMap<Object, Object> tencentRecharge(int type, int productid, Context context) {
        // Saves a payment order through buildUrl, so the access token is also in the query; the
        // reply is read by parseTencentOrder.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo = new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("type", type);
            joo.put("productid", productid);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrl("coreservice/system/qqPayment/saveOrder.do");
            LogUtil.info("tencentRecharge:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("tencentRecharge:responseString", responseString);
            if (responseString != null) {
                LogUtil.info("打印充值的返回值", responseString);
                hm = ResponseParser.parseTencentOrder(responseString);
            }
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> tencentRechargeOpenId(int type, int productid,String openId, Context context) {
        // Same as tencentRecharge with an extra openid, posted to the generic payment order
        // endpoint.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo = new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("type", type);
            joo.put("openid", openId);
            joo.put("productid", productid);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrl("coreservice/system/payment/saveOrder.do");
            LogUtil.info("tencentRecharge:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("tencentRecharge:responseString", responseString);
            if (responseString != null) {
                LogUtil.info("打印充值的返回值", responseString);
                hm = ResponseParser.parseTencentOrder(responseString);
            }
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

//    tencent扣费
    public HashMap<Object, Object> tencentDeduct(int fuid, String orderid, int retcode, String sessionid, int flag, String sessiontype, String openid,
                                                 String openkey, String pf, String pfkey, String paytoken, int amt, int productid, int isqquser, Context context) {

        // Posts the payment result fields to the deduction endpoint. sessionId and sessionType
        // come from the arguments and are distinct keys from the common lower-case sessionid, so
        // both are sent.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo = new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("fuid", fuid);
            joo.put("orderid", orderid);
            joo.put("retcode", retcode);
            joo.put("sessionId", sessionid);
            joo.put("sessionType", sessiontype);
            joo.put("openid", openid);
            joo.put("openkey", openkey);
            joo.put("pf", pf);
            joo.put("productid", productid);
            joo.put("pfkey", pfkey);
            joo.put("paytoken", paytoken);
            joo.put("amt", amt);
            joo.put("isqquser", isqquser);
            joo.put("flag", flag);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrl("coreservice/system/qqPayment/deduct.do");
            LogUtil.info("tencentDeduct:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("tencentDeduct:responseString", responseString);
            if (responseString != null) {
                LogUtil.info("打印充值的返回值", responseString);
                hm = ResponseParser.parseTencentOrder(responseString);
            }
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    //    充值结果
    public HashMap<Object, Object> getRechargeResult(String orderId, Context context) {
        // Asks for the result of a recharge order by its id.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo = new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("orderid", orderId);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrlV2(ApiEndpoints.androidRechargeResultPath);
            LogUtil.info("getRechargeResult:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getRechargeResult:responseString", responseString);
            if (responseString != null){
                LogUtil.info("打印充值结果的返回值", responseString);
                hm = ResponseParser.parseRechargeResult(responseString);
            }
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> getProductInfo(Context context) {
        // A GET through buildUrl with no extra parameters; the map made here is only replaced,
        // never sent.
        HashMap<Object, Object> hashMap = new HashMap<>();
        String responseString = HttpHelper.doGet(buildUrl(ApiEndpoints.newAppProductPath));
        LogUtil.info("getProductInfo resp", responseString);
        if(responseString != null) {
            hashMap = ResponseParser.parseProductInfo(responseString);
        } else {
            hashMap = null;
        }
        hashMap = checkSessionExpired(hashMap, context);
        return hashMap;
    }

    //vip
    public HashMap<Object,Object> getVipDetail(int gender,Context context){
        // Loads VIP details for a gender.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo = new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("gender", gender);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrlV2(ApiEndpoints.vipDetailPath);
            LogUtil.info("getVIPDetial:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getVIPDetial:responseString", responseString);
            if (responseString != null)
            hm = ResponseParser.parseVipDetail(responseString);
            hm = checkSessionExpired(hm, context);
            }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object,Object> vipExchangeGold(int Vip, Context context){
        // Exchanges VIP for gold, sending the level as "vip", and returns a status map.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo = new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("vip", Vip);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrlV2(ApiEndpoints.vipExchangeGoldPath);
            LogUtil.info("vipExchangeGold:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("vipExchangeGold:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseStatus(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object,Object> goldExchangeVip(int product_id,Context context){
        // Buys VIP with gold by product id; parseBuyVip reads the reply.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo = new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("product_id", product_id);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrlV2(ApiEndpoints.buyVipPath);
            LogUtil.info("goldExchangeVip:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("goldExchangeVip:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseBuyVip(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> getTaskList(int fuid, Context context) {
        // Loads the task list for fuid from its endpoint.
        JSONObject jsonObject = new JSONObject();
        HashMap<Object, Object> hashMap = null;
        try {
            JSONObject params = new JSONObject();
            addLocationAndSession(params, true, true, true, context);
            params.put("fuid", fuid);
            jsonObject.put("data", params);
            String requestString = jsonObject.toString();
            LogUtil.info("getTaskList req", requestString);
            String resp = HttpHelper.postForm(buildUrlV2("serv_gethalltask_detail.php"), requestString);
            LogUtil.info("getTaskList resp", resp);
            if (resp != null) {
                hashMap = ResponseParser.parseTaskList(resp);
            }
            hashMap = checkSessionExpired(hashMap, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    public HashMap<Object, Object> getTaskAward(int fuid, int taskId, Context context) {
        // Claims the reward for one task of fuid.
        JSONObject jsonObject = new JSONObject();
        HashMap<Object, Object> hashMap = null;
        try {
            JSONObject params = new JSONObject();
            addLocationAndSession(params, true, true, true, context);
            params.put("fuid", fuid);
            params.put("task_id", taskId);
            jsonObject.put("data", params);
            String requestString = jsonObject.toString();
            LogUtil.info("getTaskAward req", requestString);
            String resp = HttpHelper.postForm(buildUrlV2("serv_rewardhalltask.php"), requestString);
            LogUtil.info("getTaskAward resp", resp);
            if (resp != null) {
                hashMap = ResponseParser.parseTaskAward(resp);
            }
            hashMap = checkSessionExpired(hashMap, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    public HashMap<Object, Object> getPropsList(int prop_type, Context context) {
        // Loads props of one type; prop_type is sent as "type".
        JSONObject jo = new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo = new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("type", prop_type);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrlV2(ApiEndpoints.propsPath);
            LogUtil.info("getPropsList:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("getPropsList:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parsePropsList(responseString);
            hm = checkSessionExpired(hm, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hm;
    }

    public HashMap<Object, Object> useProp(int admin_pid, int uid, int fuid, Context context) {
        // Applies a prop from uid to fuid and returns parseUseProp's map.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo = new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("admin_pid", admin_pid);
            joo.put("uid", uid);
            joo.put("fuid", fuid);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrlV2(ApiEndpoints.applyPropPath);
            LogUtil.info("useProp:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("useProp:responseString", responseString);
            if (responseString != null){
                hm = ResponseParser.parseUseProp(responseString);
            }
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> buyProp(int admin_pid, int uid, int fuid, int used, int roomId, int appShow, int cover, Context context) {
        // Shares its request with useAdminProp through postBuyProp and reads the reply only as a
        // status map; a null reply yields null.
        HashMap<Object, Object> hm = null;
        String responseString = postBuyProp(admin_pid, uid, fuid, used, roomId, appShow, cover, context);
        if (responseString != null)
            hm = ResponseParser.parseStatus(responseString);
        return checkSessionExpired(hm, context);
    }

    /**
     * Buys a prop in a room (task 10085): the request of buyProp, with the balance and event cost
     * of the reply kept, as the room's guard and mount shop reads them.
     */
    public HashMap<Object, Object> useAdminProp(int admin_pid, int uid, int fuid, int used, int roomId, int appShow, int cover, Context context) {
        HashMap<Object, Object> hm = null;
        String responseString = postBuyProp(admin_pid, uid, fuid, used, roomId, appShow, cover, context);
        if (responseString != null)
            hm = ResponseParser.parseFlowerResult(responseString);
        return checkSessionExpired(hm, context);
    }

    /** The prop purchase request of buyProp and useAdminProp; its reply, or null. */
    private String postBuyProp(int admin_pid, int uid, int fuid, int used, int roomId, int appShow, int cover, Context context) {
        // Builds and posts the prop purchase used by both callers and returns the raw reply, or
        // null when no reply came or JSON building failed.
        JSONObject jo=new JSONObject();
        try {
            JSONObject joo = new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("admin_pid", admin_pid);
            joo.put("uid", uid);
            joo.put("fuid", fuid);
            joo.put("used", used);
            // roomId -1 means "not in a room" and leaves roomid out; cover -1 likewise leaves out
            // the value that travels as "type".
            if (roomId != -1) {
                joo.put("roomid", roomId);
            }
            if (cover != -1) {
                joo.put("type", cover);
            }
            // app_show is always sent, whatever its value.
            joo.put("app_show", appShow);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrlV2(ApiEndpoints.buyPropPath);
            LogUtil.info("buyProp:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("buyProp:responseString", responseString);
            return responseString;
        }catch (JSONException e) {e.printStackTrace();}
        return null;
    }

    public HashMap<Object, Object> propUsageDetail(int admin_pid, int startIndex, int recordNum, Context context) {
        // Pages usage records of one prop. Unlike the other paged calls, this endpoint takes
        // start_index and record_num with underscores.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject joo = new JSONObject();
            addLocationAndSession(joo, true, true, true, context);
            joo.put("admin_pid", admin_pid);
            joo.put("start_index", startIndex);
            joo.put("record_num", recordNum);
            jo.put("data", joo);
            String requestString = jo.toString();
            String path = buildUrlV2(ApiEndpoints.propDetailPath);
            LogUtil.info("propUsageDetial:requestdate", requestString);
            String responseString = HttpHelper.postForm(path, requestString);
            LogUtil.info("propUsageDetial:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parsePropUsage(responseString);
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> commitAward(String ids, int fuid, int day, Context context) {
        // Claims rewards: ids is a string passed through as rewardids, together with fuid and the
        // number of days.
        JSONObject params = new JSONObject();
        HashMap<Object, Object> resultHm = null;
        try {
            JSONObject json = new JSONObject();
            addLocationAndSession(json, true, true, true, context);
            json.put("fuid", fuid);
            json.put("rewardids", ids);
            json.put("days", day);
            params.put("data", json);
            String requestString = params.toString();
            LogUtil.info("commitAward req", requestString);
            String resp = HttpHelper.postForm(buildUrlV2("serv_rewardhalltaskext.php"), requestString);
            LogUtil.info("commitAward resp", resp);
            if (resp != null) {
                resultHm = ResponseParser.parseStatus(resp);
            }
            resultHm = checkSessionExpired(resultHm, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultHm;
    }

    public HashMap<Object, Object> shareCallBack(int taskId, int type, int shareType, Context context) {
        //分享回调
        JSONObject params = new JSONObject();
        HashMap<Object, Object> hashMap = null;
        try {
            JSONObject json = new JSONObject();
            addLocationAndSession(json, true, true, true, context);
            json.put("type", type);
            json.put("share_type", shareType);
            params.put("data", json);
            if (taskId != 0) {
                params.put("task_id", taskId);
            }
            String requestString = params.toString();
            LogUtil.info("shareCallBack req", requestString);
            String responseString = HttpHelper.postForm(buildUrlV2(ApiEndpoints.completeTaskPath), requestString);
            LogUtil.info("shareCallBack resp", responseString);
            if (responseString != null) {
                hashMap = ResponseParser.parseStatus(responseString);
            }
            hashMap = checkSessionExpired(hashMap, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    public HashMap<Object, Object> getPropSort(Context context) {
        // Posts only the common fields and reads the reply with parsePropSort.
        JSONObject params = new JSONObject();
        HashMap<Object, Object> resultHm = null;
        try {
            JSONObject json = new JSONObject();
            addLocationAndSession(json, true, true, true, context);
            params.put("data", json);
            String requestString = params.toString();
            LogUtil.info("getPropSort req", requestString);
            String resp = HttpHelper.postForm(buildUrlV2(ApiEndpoints.letterUsersPath), requestString);
            LogUtil.info("getPropSort resp", resp);
            if (resp != null) {
                resultHm = ResponseParser.parsePropSort(resp);
            }
            resultHm = checkSessionExpired(resultHm, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultHm;
    }

    public HashMap<Object, Object> getGridReward(Context con) {
        // Requests the grid reward with only the common fields.
        HashMap<Object, Object> result = null;
        JSONObject params = new JSONObject();
        JSONObject json = new JSONObject();
        // addLocationAndSession catches its own JSONException, so it can sit outside the try; only
        // wrapping under "data" needs the catch.
        addLocationAndSession(json, true, true, true, con);
        try {
            params.put("data", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String resp = HttpHelper.postForm(buildUrlV2(ApiEndpoints.hallTaskExtPath), params.toString());
        LogUtil.info("getGridReward resp", resp);
        if (resp != null) {
            result = ResponseParser.parseGridReward(resp);
        }
        result = checkSessionExpired(result, con);
        return result;
    }

    public HashMap<Object, Object> getHobbies(Context context) {
        // Loads system tags; type is fixed to 4 for this list.
        JSONObject params = new JSONObject();
        JSONObject json = new JSONObject();
        addLocationAndSession(json, true, true, true, context);
        try {
            json.put("type", 4);
            params.put("data", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<Object, Object> hashMap = null;
        LogUtil.info("getHobbies req", params.toString());
        String resp = HttpHelper.postForm(buildUrlV2("serv_getsystags.php"), params.toString());
        LogUtil.info("getHobbies resp", resp);
        if (resp != null) {
            hashMap = ResponseParser.parseHobbies(resp);
        }
        hashMap = checkSessionExpired(hashMap, context);
        return hashMap;
    }

    public HashMap<Object, Object> getIntegralWall(Context con) {
        // Loads the ad list; TextUtils.isEmpty also skips an empty reply, not only a null one.
        JSONObject params = new JSONObject();
        JSONObject json = new JSONObject();
        addLocationAndSession(json, true, true, true, con);
        HashMap<Object, Object> hashMap = null;
        try {
            params.put("data", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.info("getIntegralWall req", params.toString());
        String resp = HttpHelper.postForm(buildUrlV2("serv_getadlist.php"), params.toString());
        LogUtil.info("getIntegralWall resp", resp);
        if (!TextUtils.isEmpty(resp))
            hashMap = ResponseParser.parseIntegralWall(resp);
        hashMap = checkSessionExpired(hashMap, con);
        return hashMap;
    }

    public HashMap<Object, Object> getAuctionInfo(int fuid, int gid, Context con) {
        // Loads the auction state of gift gid for fuid; an empty reply is treated like no reply.
        HashMap<Object, Object> result = null;
        JSONObject params = new JSONObject();
        try {
            JSONObject json = new JSONObject();
            addLocationAndSession(json, true, true, true, con);
            json.put("fuid", fuid);
            json.put("gid", gid);
            params.put("data", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.info("getAuctionInfo req", params.toString());
        String resp = HttpHelper.postForm(buildUrlV2("serv_getauctiongift.php"), params.toString());
        LogUtil.info("getAuctionInfo resp", resp);
        if (!TextUtils.isEmpty(resp))
            result = ResponseParser.parseAuctionInfo(resp);
        result = checkSessionExpired(result, con);
        return result;
    }

    public HashMap<Object, Object> auctionGift(int fuid, int gid, int money, int addrate, Context con) {
        // Places an auction bid with money and addrate and returns a status map; if building the
        // JSON fails, the request still goes out with whatever params holds.
        HashMap<Object, Object> result = null;
        JSONObject params = new JSONObject();
        try {
            JSONObject json = new JSONObject();
            addLocationAndSession(json, true, true, true, con);
            json.put("fuid", fuid);
            json.put("gid", gid);
            json.put("money", money);
            json.put("addrate", addrate);
            params.put("data", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.info("auction req", params.toString());
        String resp = HttpHelper.postForm(buildUrlV2("serv_auctiongift.php"), params.toString());
        LogUtil.info("auction resp", resp);
        if (!TextUtils.isEmpty(resp))
            result = ResponseParser.parseStatus(resp);
        result = checkSessionExpired(result, con);
        return result;
    }

    public HashMap<Object, Object> uploadingVideo(int aid, String tag, String note, String videoUrl, int duration,
                                                  String imageUrl,String vid,
                                                  Context context) {
        // Uploads a video and an optional cover as multipart parts "media" and "image", with the
        // JSON string beside them. type is fixed to 2, a null note and an empty vid are left out,
        // and tags and duration are always sent.
        JSONObject params = new JSONObject();
        HashMap<Object, Object> resultHm = null;
        try {
            JSONObject json = new JSONObject();
            addLocationAndSession(json, true, true, true, context);
            json.put("aid", aid);
            json.put("tags", tag);
            json.put("type", 2);
            if (note != null)
                json.put("note", note);
            json.put("duration", duration);
            if(!TextUtils.isEmpty(vid))
                json.put("vid",vid);

            //视频文件
            File videoFile = null;
            // Null paths leave the files null; existence is only logged below, and both files are
            // passed on as they are.
            if(videoUrl != null)
                videoFile = new File(videoUrl);

            //封面文件
            File coverFile = null;
            if(imageUrl != null)
                coverFile = new File(imageUrl);

            if (videoFile != null && videoFile.exists()) {
                LogUtil.info("audio.isexit()------------>", videoFile.toString());
            }

            // The JSON goes under "data" whether or not a cover file or a vid is given.
            params.put("data", json);
            LogUtil.info("uploadingVideo req", params.toString());
            // The upload goes to the current host through buildUrlV2; an empty reply is treated
            // like none.
            String resp = HttpHelper.postFilePairJson(buildUrlV2(ApiEndpoints.uploadMediaPath), videoFile, coverFile, params.toString(), "media", "image");
            LogUtil.info("uploadingVideo resp", resp);
            if (!TextUtils.isEmpty(resp)) {
                resultHm = ResponseParser.parseUploadMedia(resp);
            }
            resultHm = checkSessionExpired(resultHm, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultHm;
    }

    public HashMap<Object, Object> uploadMediaStatus(int status, String reason, String mediaId,
                                                     boolean isVideo, Context context) {
        // Reports the outcome of a media upload. status 0 is left out, and an empty reason is
        // skipped. A null reason reaches put, which with org.json removes the key, so no
        // fail_descr is sent either.
        JSONObject params = new JSONObject();
        HashMap<Object, Object> resultHm = null;
        try {
            JSONObject json = new JSONObject();
            addLocationAndSession(json, true, true, true, context);
            if(status != 0 ) {
                json.put("status", status);
            }

            if(!"".equals(reason)) {
                json.put("fail_descr", reason);
            }

            // isVideo picks the key for mediaId: "vid" for video, "mid" otherwise.
            if(isVideo) {
                json.put("vid",mediaId);
            }else {
                json.put("mid", mediaId);
            }

            params.put("data", json);
            LogUtil.info("uploadMediaStatus req",params.toString());
            String resp = HttpHelper.postForm(buildUrlV2(ApiEndpoints.reportUploadMediaStatusPath), params.toString());
            LogUtil.info("uploadMediaStatus resp", resp);
            if (!TextUtils.isEmpty(resp)) {
                resultHm = ResponseParser.parseMediaStatus(resp);
            }
            resultHm = checkSessionExpired(resultHm, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultHm;
    }

    //今日运势请求
    public HashMap<Object, Object> getTodayLuck(Context con) {
        // Loads today's fortune with only the common fields.
        HashMap<Object, Object> hm = null;
        JSONObject jb=new JSONObject();
        try {
            JSONObject jo=new JSONObject();
            addLocationAndSession(jo, true, true, true, con);
            jb.put("data",jo);
            String requestString = jb.toString();
            LogUtil.info("getTodayLuck req", requestString);
            String resp = HttpHelper.postForm(buildUrlV2("serv_fatetoday_get.php"), requestString);
            LogUtil.info("getTodayLuck resp", resp);
            if (resp != null) {
                hm = ResponseParser.parseTodayLuck(resp);
            }
            hm = checkSessionExpired(hm, con);
        }catch (JSONException e){e.printStackTrace();}
        return hm;

    }

    public HashMap<Object, Object> changeDancerRelation(int targetUid, int type, Context con) {
        // Changes the relation with targetUid to the given type and returns a status map.
        JSONObject jb=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject jo=new JSONObject();
            addLocationAndSession(jo, true, true, true, con);
            jo.put("fuid", targetUid);
            jo.put("type", type);
            jb.put("data",jo);
            String requestString = jb.toString();
            LogUtil.info("changeDancerRelation req", requestString);
            String resp = HttpHelper.postForm(buildUrlV2(ApiEndpoints.updateRelationPath), requestString);
            LogUtil.info("changeDancerRelation resp", resp);
            if (resp != null) {
                hm = ResponseParser.parseStatus(resp);
            }
            hm = checkSessionExpired(hm, con);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;

    }

    public HashMap<Object, Object> getDancerPartner(int uid, int type, int left, int right, Context con) {
        // Loads dance partners of uid. left and right are the start index and page size; -1 in
        // either leaves that key out.
        JSONObject jb=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject jo=new JSONObject();
            addLocationAndSession(jo, true, true, true, con);
            jo.put("fuid", uid);
            jo.put("type", type);
            if (left!=-1) {
                jo.put("startindex", left);
            }
            if(right!=-1){
                jo.put("recordnum", right);
            }
            jb.put("data",jo);
            String requestString = jb.toString();
            LogUtil.info("getDancerPartner req", requestString);
            String resp = HttpHelper.postForm(buildUrlV2("serv_dp_mine_get.php"), requestString);
            LogUtil.info("getDancerPartner resp", resp);
            if (resp != null) {
                hm = ResponseParser.parseDancerPartner(resp);
            }
            hm = checkSessionExpired(hm, con);
        }catch (JSONException e) {e.printStackTrace();}

        return hm;
    }

    //获取特殊新闻
    public HashMap<Object, Object> getSpecialNews(int category, int platform, int appShowTemplate, Context con) {
        // Loads special news of a category. platform is sent as sub_category and appShowTemplate
        // as pushid, each only when not 0.
        HashMap<Object, Object> hm = null;
        JSONObject jb=new JSONObject();
        try {
            JSONObject jo=new JSONObject();
            addLocationAndSession(jo, true, true, true, con);
            jo.put("category", category);
            if (platform != 0) {
                jo.put("sub_category", platform);
            }
            if (appShowTemplate != 0) {
                jo.put("pushid", appShowTemplate);
            }
            jb.put("data", jo);
            String requestString = jb.toString();
            LogUtil.info("getSpecialnews req", requestString);
            String resp = HttpHelper.postForm(buildUrlV2("serv_get_specialnews.php"), requestString);
            LogUtil.info("getSpecialnews resp", resp);
            if (resp != null) {
                hm = ResponseParser.parseSpecialNews(resp);
            }
            hm = checkSessionExpired(hm, con);
        }catch (JSONException e) {e.printStackTrace();}

        return hm;
    }

    //分享内容获取
    public HashMap<Object, Object>  getShareContent(int category, int subCategory, int platform,
                                                    String shareType, String token,
                                                    String aNickname, String bNickname, String actName, int roomId) {
        // Loads share text. There is no context parameter, so the application context supplies the
        // common fields and the session check.
        HashMap<Object, Object> hashMap = null;
        JSONObject jb=new JSONObject();
        try {
            JSONObject jo=new JSONObject();
            addLocationAndSession(jo, true, true, true, ShowSelfApp.getInstance().getApplicationContext());
            jo.put("type", category);
            jo.put("subtype",subCategory);
            // platform -1 leaves pid out; roomId -1 below leaves roomid out.
            if (platform != -1) {
                jo.put("pid", platform);
            }
            jo.put("target", shareType);
            // A null or empty token and actName are both sent as empty strings, so these keys are
            // always present.
            jo.put("token", TextUtils.isEmpty(token)?"":token);
            jo.put("anickname", aNickname);
            jo.put("bnickname", bNickname);
            jo.put("act_name",  TextUtils.isEmpty(actName)?"":actName);
            if (roomId != -1){
                jo.put("roomid", roomId);
            }
            jb.put("data", jo);
            String requestString=jb.toString();
            LogUtil.info("getShareContent req", requestString);
            String resp = HttpHelper.postForm(buildUrlV2("serv_get_sharedetail.php"), requestString);
            LogUtil.info("getShareContent resp", resp);
            if (resp != null)
            {
                hashMap=ResponseParser.parseShareContent(resp);
            }
            hashMap = checkSessionExpired(hashMap, ShowSelfApp.getInstance().getApplicationContext());
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        return hashMap;
    }

    public HashMap<Object, Object> getGameInfo(int type, int gameId,Context context) {
        // Loads game information of a type; gameId 0 leaves game_id out.
        HashMap<Object, Object> hm = null;
        JSONObject jb=new JSONObject();
        try {
            JSONObject jo=new JSONObject();
            addLocationAndSession(jo, true, true, true, context);
            jo.put("type", type);
            if (gameId != 0) {
                jo.put("game_id",gameId);
            }
            jb.put("data", jo);
            String requestString = jb.toString();
            LogUtil.info("getGameInfo req", requestString);
            String resp = HttpHelper.postForm(buildUrlV2(ApiEndpoints.recommendGamePath), requestString);
            LogUtil.info("getGameInfo resp", resp);
            if (resp != null) {
                hm = ResponseParser.parseGameInfo(resp);
            }
            hm = checkSessionExpired(hm, context);
        }catch (JSONException e) {e.printStackTrace();}

        return hm;
    }

    public HashMap<Object, Object> enterShowRoom(int uid_bozhu, int isfromuid, int src, Context context) {
        // Tells the server the user entered a room; the reply is only logged. checkSessionExpired
        // gets null and returns null, so this method returns null whatever the server answers.
        HashMap<Object, Object> hm = null;
        JSONObject jb=new JSONObject();
        try {
            JSONObject jo=new JSONObject();
            addLocationAndSession(jo, true, true, true, context);
            jo.put("roomid",uid_bozhu);
            // isfromuid is sent as "type" only when it is not 0; src always goes as app_show.
            if (isfromuid != 0) {
                jo.put("type", isfromuid);
            }
            jo.put("app_show", src);
            jb.put("data", jo);
            String requestString = jb.toString();
            LogUtil.info("enterShowRoom req", requestString);
            String resp = HttpHelper.postForm(buildUrlV2("serv_enterroom_shall.php"), requestString);
            LogUtil.info("enterShowRoom resp", resp);
            hm = checkSessionExpired(null, context);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> getShowRoomUsers(int roomid, int leftIndex, int rightIndex, Context context) {
        // A GET whose paging goes into the query through buildUrlWithParams; the room id goes into
        // the path. Any Exception is caught, so a failure returns null.
        HashMap<Object, Object> hm = null;
        HashMap<Object, Object> jb = new HashMap<>();
        jb.put("startindex",leftIndex);
        jb.put("recordnum",rightIndex);
        try {
            String path = buildUrlWithParams(String.format("v2/yrooms/%S/displayusers", roomid), jb);
            String resp = HttpHelper.doGet(path);
            LogUtil.info("enterShowRoom resp", resp);
            if (resp != null) {
                LogUtil.error("enterShowRoom resp", resp);
                hm = ResponseParser.parseDisplayUsers(resp);
            }
            hm = checkSessionExpired(hm, context);
        }catch (Exception e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> getMasterHistoryMessages(int roomid, int msgid, int msgcount, Context con) {
        // Loads older room messages starting at msgid; msgcount is sent as recordnum.
        HashMap<Object, Object> hm = null;
        JSONObject jb=new JSONObject();
        try {
            JSONObject jo = new JSONObject();
            addLocationAndSession(jo, true, true, true, con);
            jo.put("roomid", roomid);
            jo.put("msgid", msgid);
            jo.put("recordnum", msgcount);
            jb.put("data", jo);
            String requestString = jb.toString();
            LogUtil.info("getMasterHistoryMessages req", requestString);
            String resp = HttpHelper.postForm(buildUrlV2("serv_getoldmsg_shall.php"), requestString);
            LogUtil.info("getMasterHistoryMessages resp", resp);
            if (resp != null) {
                hm = ResponseParser.parseHistoryMessages(resp);
            }
            hm = checkSessionExpired(hm, con);
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> sendPrivilegeRequest(int roomid, int selfUid, int actflag, String realname,
                                                        String card, int operattype,
                                                        int app_game_id,int def_anonymous,int appshow,  Context context) {
        // Sends a room interaction. realname travels as note and card as note1 when not null,
        // operattype as flag unless -1, app_game_id only when above 0, and selfUid as fuid only
        // when not 0.
        HashMap<Object, Object> hm = null;
        JSONObject jb=new JSONObject();
        try {
            JSONObject jo=new JSONObject();
            addLocationAndSession(jo, true, true, true, context);
            jo.put("roomid",roomid);
            jo.put("def_anonymous",def_anonymous);
            if (selfUid !=0) {
                jo.put("fuid",selfUid);
            }
            jo.put("app_show",appshow);
            jo.put("action",actflag);
            if (realname != null) {
                jo.put("note", realname);
            }
            if (card != null) {
                jo.put("note1", card);
            }
            if (operattype != -1) {
                jo.put("flag", operattype);
            }
            if (app_game_id > 0) {
                jo.put("gameid", app_game_id);
            }
            jb.put("data", jo);
            String requestString = jb.toString();
            LogUtil.error("sendPrivilegeRequest req", requestString);
            String resp = HttpHelper.postForm(buildUrlV2("serv_interact_shall.php"), requestString);
            LogUtil.error("sendPrivilegeRequest resp", resp);
            if (resp != null) {
                // actflag also goes to the parser, which reads the reply for that action.
                hm = ResponseParser.parsePrivilegeResult(resp, actflag);
                // The session check runs only for a parsed map; a null reply or a null parse
                // returns null.
                if (hm != null) {
                    hm = checkSessionExpired(hm, context);
                }
            }

        }catch (JSONException e) {e.printStackTrace();}

        return hm;
    }



    public HashMap<Object, Object> getShowMembers(int roomid, int type,
                                                  int startIndex,int recordNum) {
        // Pages a room's visitors of a type, with the application instance as context. roomid and
        // type appear both in the body and in the path.
        HashMap<Object, Object> hm = null;
        JSONObject jb = new JSONObject();
        try {
            JSONObject jo = new JSONObject();
            addLocationAndSession(jo, true, true, true, ShowSelfApp.getInstance());
            jo.put("roomid", roomid);
            jo.put("type", type);
            jo.put("startindex", startIndex);
            jo.put("recordnum", recordNum);
            jb.put("data", jo);
            String requestString = jb.toString();
            LogUtil.info("getShowMembers req", requestString);
            String resp = HttpHelper.postForm(buildUrlV2(String.format(Locale.CHINA, "v2/yrooms/%d/visitors/%d", roomid, type)), requestString);
            LogUtil.info("getShowMembers resp", resp);
            if (resp != null) {
                hm = ResponseParser.parseShowMembers(resp);
                if (hm != null) {
                    // type is echoed into the result so the receiver knows which visitor list it
                    // holds.
                    hm.put("type", type);
                }
            }
            hm = checkSessionExpired(hm, ShowSelfApp.getInstance());
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> setGiftTrackState(int roomId, int trackState, Context con) {
        // Turns the room's gift track on or off. This body is sent as the top-level object,
        // without a "data" wrapper, as postRoomText and postRoomFlag also do, and it keys the room
        // as roomId.
        HashMap<Object, Object> hm = null;
        try {
            JSONObject jo = new JSONObject();
            addLocationAndSession(jo, true, true, true, con);
            jo.put("roomId",roomId);
            jo.put("disable",trackState);
            String requestString = jo.toString();
            String resp = HttpHelper.postForm(buildUrl("v2/yrooms/setGiftTrackDisable"), requestString);
            LogUtil.error("setGiftTrackState resp", resp);
            if (resp != null) {
                hm = ResponseParser.parseDetailData(resp);
                // The session check runs only for a parsed map; otherwise hm stays null.
                if (hm != null) {
                    hm = checkSessionExpired(hm, con);
                }
            }
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> sendShowGift(int actionType, int roomId, int targetUid,
                                                int targetNum, int giftNum, int gid,
                                                int tplId, String category, int src,int teamBattleMember) {

        // Sends a gift in a show room and builds the result map here instead of in ResponseParser.
        // A "fail" reply sets connect to 1; otherwise connect is 0, status code and message are
        // copied, and on status 0 balances, animation, flower and event data and the gift_list are
        // added. The map goes to checkSessionExpired except when the reply has no status object.
        HashMap<Object, Object> commonHashMap = new HashMap<>();
        HashMap<Object, Object> resultHashMap = new HashMap<>();

        try {
            JSONObject jsonParams = new JSONObject();
            JSONObject jsonDatas = new JSONObject();
            addLocationAndSession(jsonDatas, true, true, true, ShowSelfApp.getInstance());
            jsonDatas.put("roomid", roomId);
            jsonDatas.put("uid", PrefsStore.getLoginInfo().getUserId());
            // Category "999" sends flag 1; any other category, null included, sends flag 3.
            if (category != null && category.equals("999")) {
                jsonDatas.put("flag", 1);
            } else{
                jsonDatas.put("flag",3);
            }
            if (targetNum != -1) {
                jsonDatas.put("giftNum", targetNum);
            }
            if (giftNum != -1) {
                jsonDatas.put("giftNum", giftNum);
            }
            //礼物类型
            jsonDatas.put("type", actionType);
            jsonDatas.put("fuid", targetUid);
            //礼物gid
            jsonDatas.put("gids", gid);
            //src
            jsonDatas.put("app_show", src);
            if (teamBattleMember != -1) {
                jsonDatas.put("teamBattleMember", teamBattleMember);
            }

            // The receiver list always holds exactly the one targetUid, in addition to fuid.
            JSONArray jsonArrayUserList = new JSONArray();
            jsonArrayUserList.put(targetUid);
            jsonDatas.put("receiveUserList", jsonArrayUserList);
            jsonDatas.put("gifttpl_id", tplId);
            jsonParams.put("data", jsonDatas);
            String requestString = jsonParams.toString();
            LogUtil.info("sendShowGift req", requestString);
            String resp = HttpHelper.postForm(buildUrl(String.format(Locale.CHINA, "v2/yrooms/%d/sendShowGift", roomId)), requestString);
            LogUtil.info("sendShowGift resp", resp);
            if (resp != null) {
                // The literal reply "fail" is treated as a connection failure: connect 1 and no
                // status fields.
                if (resp.equals("fail")) {
                    commonHashMap.put("connect", 1);
                } else {
                    commonHashMap.put("connect", 0);
                    JSONObject jsonToObject = new JSONObject(resp);
                    JSONObject jsonStatus = jsonToObject
                            .optJSONObject("status");
                    JSONObject data = jsonToObject.optJSONObject("data");
                    String message;
                    int statusCode;
                    // A reply with no status object returns null at once, skipping
                    // checkSessionExpired.
                    if (jsonStatus == null) {
                        return null;
                    }
                    // statuscode is read as a string and parsed; a missing or non-numeric value
                    // throws, and the catch below keeps the map as it was then.
                    statusCode = Integer.parseInt(jsonStatus
                            .getString("statuscode"));
                    message = jsonStatus.optString("message");
                    commonHashMap.put(ApiEndpoints.statusCodeKey, statusCode);
                    commonHashMap.put(ApiEndpoints.messageKey, message);
                    if (statusCode == 0) {
                        // A default of -1 lets the caller tell a missing balance from a balance of
                        // 0.
                        int money = data.optInt("money", -1);
                        String anim = data.optString("anim_url");
                        commonHashMap.put("money", money);
                        commonHashMap.put("anim", anim);
                        commonHashMap.put("flower", data.optInt("flower"));
                        commonHashMap.put("flowernum",
                                data.optInt("flower_user_num"));
                        commonHashMap.put("descr", data.optString("descr"));
                        commonHashMap.put("flower_verify_time", data.optInt("flower_verify_time"));
                        commonHashMap.put("event_cost", data.optInt("event_cost"));
                        commonHashMap.put("eventTypeId", data.optInt("eventTypeId"));
                        commonHashMap.put("eventSubtype", data.optString("eventSubtype"));
                        JSONArray jsonArray =data.optJSONArray("gift_list");
                        // gift_list becomes a LinkedHashMap keyed by each entry's tag, in array
                        // order. A later entry with the same tag replaces the earlier list but
                        // keeps the key's first position.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // 有礼物飘屏
                            LinkedHashMap giftMap = new LinkedHashMap();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject giftObj = jsonArray.optJSONObject(i);
                                String key = giftObj.optString("tag");
                                // 构建礼物bean
                                ArrayList<GiftBean> giftBean = GiftBean.jsonToBean(key, giftObj);
                                giftMap.put(key, giftBean);
                            }
                            commonHashMap.put("gift_list", giftMap);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return checkSessionExpired(commonHashMap, ShowSelfApp.getInstance());
    }
    public HashMap<Object, Object> sendRoomGift(int actionType, int roomId, int targetUid,
                                                int giftNum, int sendnum, int gid,
                                                int tplId, String category, int src) {

        // Sends a gift in a room through the PHP gift endpoint on the current host. The reply is
        // read exactly as in sendShowGift, with the same "fail", missing-status and gift_list
        // rules.
        HashMap<Object, Object> commonHashMap = new HashMap<>();
        HashMap<Object, Object> resultHashMap = new HashMap<>();

        try {
            JSONObject jsonParams = new JSONObject();
            JSONObject jsonDatas = new JSONObject();
            addLocationAndSession(jsonDatas, true, true, true, ShowSelfApp.getInstance());
            jsonDatas.put("roomid", roomId);
            // category is sent unchanged when present, where sendShowGift turns it into a flag.
            if (category != null) {
                jsonDatas.put("category", category);
            }
            // giftNum goes as send_num and sendnum as giftcount, each left out when -1.
            if (giftNum != -1) {
                jsonDatas.put("send_num", giftNum);
            }
            if (sendnum != -1) {
                jsonDatas.put("giftcount", sendnum);
            }
            //礼物类型
            jsonDatas.put("type", actionType);
            jsonDatas.put("fuid", targetUid);
            //礼物gid
            jsonDatas.put("gids", gid);
            //src
            jsonDatas.put("app_show", src);
            // tplId 0 leaves gifttpl_id out.
            if (tplId != 0){
                jsonDatas.put("gifttpl_id", tplId);
            }
            jsonParams.put("data", jsonDatas);
            String requestString = jsonParams.toString();
            LogUtil.info("sendShowGift req", requestString);
            String resp = HttpHelper.postForm(buildUrlV2("serv_givegift_shall.php"), requestString);
            LogUtil.info("sendShowGift resp", resp);
            if (resp != null) {
                if (resp.equals("fail")) {
                    commonHashMap.put("connect", 1);
                } else {
                    commonHashMap.put("connect", 0);
                    JSONObject jsonToObject = new JSONObject(resp);
                    JSONObject jsonStatus = jsonToObject
                            .optJSONObject("status");
                    JSONObject data = jsonToObject.optJSONObject("data");
                    String message;
                    int statusCode;
                    if (jsonStatus == null) {
                        return null;
                    }
                    statusCode = Integer.parseInt(jsonStatus
                            .getString("statuscode"));
                    message = jsonStatus.optString("message");
                    commonHashMap.put(ApiEndpoints.statusCodeKey, statusCode);
                    commonHashMap.put(ApiEndpoints.messageKey, message);
                    if (statusCode == 0) {
                        int money = data.optInt("money", -1);
                        String anim = data.optString("anim_url");
                        commonHashMap.put("money", money);
                        commonHashMap.put("anim", anim);
                        commonHashMap.put("flower", data.optInt("flower"));
                        commonHashMap.put("flowernum",
                                data.optInt("flower_user_num"));
                        commonHashMap.put("descr", data.optString("descr"));
                        commonHashMap.put("flower_verify_time", data.optInt("flower_verify_time"));
                        commonHashMap.put("event_cost", data.optInt("event_cost"));
                        commonHashMap.put("eventTypeId", data.optInt("eventTypeId"));
                        commonHashMap.put("eventSubtype", data.optString("eventSubtype"));
                        JSONArray jsonArray =data.optJSONArray("gift_list");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // 有礼物飘屏
                            LinkedHashMap giftMap = new LinkedHashMap();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject giftObj = jsonArray.optJSONObject(i);
                                String key = giftObj.optString("tag");
                                // 构建礼物bean
                                ArrayList<GiftBean> giftBean = GiftBean.jsonToBean(key, giftObj);
                                giftMap.put(key, giftBean);
                            }
                            commonHashMap.put("gift_list", giftMap);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return checkSessionExpired(commonHashMap, ShowSelfApp.getInstance());
    }

    public HashMap<Object, Object> sendChatGift(int uid,
                                                int gid, int gifttpl_id, int num,
                                                String gift_tag) {
        // Sends a gift outside any room. hashMap starts empty, so on a null reply the empty map
        // reaches checkSessionExpired. num is not in the request; it goes only to the parser
        // together with gid.
        HashMap<Object, Object> hashMap = new HashMap<>();
        try {
            JSONObject jb=new JSONObject();
            JSONObject jo=new JSONObject();
            addLocationAndSession(jo, true, true, true, ShowSelfApp.getInstance());
            if (gift_tag != null) {
                jo.put("category", gift_tag);
            }
            jo.put("fuid", uid);
            jo.put("gids", gid);
            if (gifttpl_id != 0) {
                jo.put("gifttpl_id",gifttpl_id);
            }
            jb.put("data", jo);
            String requestString=jb.toString();
            LogUtil.info("sendChatGift req", requestString);
            String resp = HttpHelper.postForm(buildUrlV2("serv_sendgiftwithoutroom.php"), requestString);
            LogUtil.info("sendChatGift resp", resp);
            if (resp != null) {
                hashMap = ResponseParser.parseChatGift(resp, gid, num);
            }
            hashMap = checkSessionExpired(hashMap, ShowSelfApp.getInstance());
        }catch (Exception e) {e.printStackTrace();}
        return hashMap;
    }

    public HashMap<Object, Object> getChatGiftInfo(int uid) {
        // Loads gift details for uid outside any room.
        HashMap<Object, Object> hashMap = null;
        JSONObject jb=new JSONObject();
        try {
            JSONObject jo=new JSONObject();
            addLocationAndSession(jo, true, true, true, ShowSelfApp.getInstance());
            jo.put("fuid",uid);
            jb.put("data", jo);
            String requestString=jb.toString();
            LogUtil.info("getChatGiftInfo req", requestString);
            String resp = HttpHelper.postForm(buildUrlV2("serv_getgift_detail.php"), requestString);
            LogUtil.info("getChatGiftInfo resp", resp);
            if(resp != null) {
                hashMap = ResponseParser.parseChatGiftInfo(resp);
            }
            hashMap = checkSessionExpired(hashMap, ShowSelfApp.getInstance());
        }catch (Exception e) {e.printStackTrace();}
        return hashMap;
    }

    public HashMap<Object, Object> getRedPacketSettings() {
        // A GET whose only parameter is the accessToken added by getCoalesceJavaUrl.
        String path = getCoalesceJavaUrl("games/redpacket/gamesettings", new HashMap<Object, Object>());
        String resp = HttpHelper.doGet(path);
        LogUtil.info("getPropList resp", resp);
        HashMap<Object, Object> hashMap = null;
        if (resp != null) {
            hashMap = ResponseParser.parseRedPacketSettings(resp);
        }
        hashMap = checkSessionExpired(hashMap, ShowSelfApp.getInstance());
        return hashMap;
    }

    public HashMap<Object, Object> getRedPacketRoomPackets(int uid, int gameId, int roomId, String direction) {
        // Loads red packets of one packet game in a room. direction travels in the query as
        // "type", the room and game ids in the path, and the JSON with uid as a JSON body through
        // requestWithBody.
        HashMap<Object, Object> commonHashMap = new HashMap<>();
        JSONObject jsonParams = new JSONObject();
        HashMap<Object, Object> resultHashMap = null;
        try {
            JSONObject jsonDatas = new JSONObject();
            addLocationAndSession(jsonDatas, true, true, true, ShowSelfApp.getInstance());
            jsonDatas.put("uid", uid);
            jsonParams.put("data", jsonDatas);
            String requestString = jsonParams.toString();
            LogUtil.info("getChatGiftInfo req", requestString);
            commonHashMap.put("type", direction);
            String resp = HttpHelper.requestWithBody(buildUrlWithParams(String.format("games/redpacket/rooms/%s/packetgames/%s/packets", roomId + "", gameId + ""), commonHashMap), requestString, "application/json", true);
            LogUtil.info("getChatGiftInfo resp", resp);
            if (resp != null) {
                resultHashMap = GetOpenRedPacketParser.parseRoomManageResult(resp);
            }
            resultHashMap = checkSessionExpired(resultHashMap, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultHashMap;
    }

    // 获取红包倒计时
    public HashMap<Object, Object> getRedPacketCountdown(int roomId) {
        // Loads the red-packet countdown of a room with a GET whose only extra query data are the
        // standard parameters of buildUrlWithParams.
        HashMap<Object, Object> commonHashMap = new HashMap<>();
        JSONObject josnParams=new JSONObject();
        HashMap<Object, Object> resultHashMap=null;
        try {
            addLocationAndSession(new JSONObject(), true, true, true, ShowSelfApp.getInstance());
            josnParams.toString();
            String resp = HttpHelper.doGet(buildUrlWithParams(String.format("games/redpacket/rooms/%s/packetCountdown", roomId + ""), commonHashMap));
            LogUtil.error("getChatGiftInfo resp", resp);
            if (resp != null) {
                resultHashMap = ResponseParser.parseRedPacketCountdown(resp);
            }
            resultHashMap = checkSessionExpired(resultHashMap, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultHashMap;
    }

    public HashMap<Object, Object> getAnchorPropList(int upid) {
        // Loads the props of an anchor; upid is sent as anchor_uid.
        JSONObject josnParams=new JSONObject();
        HashMap<Object, Object> resultHashMap=null;
        try {
            JSONObject jsonDatas=new JSONObject();
            addLocationAndSession(jsonDatas, true, true, true, ShowSelfApp.getInstance());
            jsonDatas.put("anchor_uid", upid);
            josnParams.put("data", jsonDatas);
            String requestString = josnParams.toString();
            LogUtil.info("getPropList req", requestString);
            String resp = HttpHelper.postForm(buildUrlV2("serv_getprop_shall.php"), requestString);
            LogUtil.info("getPropList resp", resp);
            if (resp != null) {
                resultHashMap = ResponseParser.parseAnchorProps(resp);
            }
            resultHashMap = checkSessionExpired(resultHashMap, ShowSelfApp.getInstance());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultHashMap;
    }

    public HashMap<Object, Object> getFollowRoomList(Integer downPage,  int startIndex, int recordnum) {
        // Pages followed rooms; downPage is boxed so that null leaves "type" out.
        JSONObject requestJson=new JSONObject();
        HashMap<Object, Object> resultHashMap=null;
        try {
            JSONObject jsonDatas = new JSONObject();
            addLocationAndSession(jsonDatas, true, true, true, ShowSelfApp.getInstance());
            jsonDatas.put("startindex",startIndex);
            jsonDatas.put("recordnum",recordnum);
            if (downPage != null) {
                jsonDatas.put("type", downPage);
            }
            requestJson.put("data", jsonDatas);
            String requestString = requestJson.toString();
            LogUtil.info("getFllowRoomList req", requestString);
            String resp = HttpHelper.postForm(buildUrlV2("serv_get_shalllist.php"), requestString);
            LogUtil.info("getFllowRoomList resp", resp);
            if (resp != null) {
                resultHashMap = ResponseParser.parseRoomList(resp, "rooms");
            }
            resultHashMap = checkSessionExpired(resultHashMap, ShowSelfApp.getInstance());
        }catch (JSONException e) {e.printStackTrace();}
        return resultHashMap;
    }

    public HashMap<Object, Object> searchShowRooms(int entranceType, String kwyword,  int startIndex,
                                                   int recordnum,int uid,boolean type) {
        // Searches rooms. -1 in startIndex, recordnum or entranceType leaves that key out, and an
        // empty keyword is not sent.
        JSONObject requestJson=new JSONObject();
        HashMap<Object, Object> resultHashMap=null;
        try {
            JSONObject jsonData = new JSONObject();
            addLocationAndSession(jsonData, true, true, true, ShowSelfApp.getInstance());
            if (startIndex != -1) {
                jsonData.put("startindex",startIndex);
            }
            if (recordnum != -1) {
                jsonData.put("recordnum",recordnum);
            }
            if (entranceType != -1) {
                jsonData.put("type",entranceType);
            }
            if (!TextUtils.isEmpty(kwyword)) {
                jsonData.put("keyword",kwyword);
            }
            // uid is sent only when type is false and uid is not 0.
            if (!type){
                if (uid != 0)
                    jsonData.put("uid",uid);
            }
            requestJson.put("data", jsonData);
            String requestString=requestJson.toString();
            LogUtil.info("searchShowRooms req", requestString);
            String resp = HttpHelper.postForm(buildUrlV2("serv_searchroom_shall.php"), requestString);
            LogUtil.info("searchShowRooms resp", resp);
            String key = "";
            // type also picks the list to read from the reply: "rooms" when true,
            // "recommend_rooms" when false.
            if (type){
                key = "rooms";
            }else {
                key = "recommend_rooms";
            }
            if (resp != null) {
                resultHashMap = ResponseParser.parseRoomList(resp, key);
            }
            resultHashMap = checkSessionExpired(resultHashMap, ShowSelfApp.getInstance());
        }catch (JSONException e) {e.printStackTrace();}
        return resultHashMap;
    }

    public HashMap<Object, Object>  getSearchRecommend(String version){
        // The version goes into the action's own query, so buildUrl appends its parameters with
        // "&" and still adds ver, since "?version=" does not match "?ver=".
        HashMap<Object, Object> resultHashMap=null;
        String path = buildUrl(String.format("v2/homepage/searchRecommend?version=%s", version));
        String resp = HttpHelper.doGet(path);
        LogUtil.info("searchShowRooms resp", resp);
        if (resp != null) {
            resultHashMap = ResponseParser.parseSearchRecommend(resp);
        }
        resultHashMap = checkSessionExpired(resultHashMap, ShowSelfApp.getInstance());
        return resultHashMap;
    }

    public HashMap<Object, Object> convertCoin(int cId) {
        // Converts currency by c_id and builds the map here: "fail" sets connect 1; otherwise
        // connect 0, status code and message, and on status 0 the money, diamonds and goldingot
        // balances. A reply with no status object returns null without the session check.
        HashMap<Object, Object> resultHashMap = new HashMap<>();
        JSONObject josnParams=new JSONObject();
        try {
            JSONObject jsonDatas=new JSONObject();
            addLocationAndSession(jsonDatas, true, true, true, ShowSelfApp.getInstance());
            jsonDatas.put("c_id",cId);
            josnParams.put("data", jsonDatas);
            String requestString = josnParams.toString();
            LogUtil.info("convertCoin req", requestString);
            String resp = HttpHelper.postForm(buildUrlV2("serv_exchangediamond.php"), requestString);
            LogUtil.info("convertCoin resp", resp);
            if (resp != null) {
                if (resp.equals("fail")) {
                    resultHashMap.put("connect", 1);
                } else {
                    resultHashMap.put("connect", 0);
                    JSONObject jsonToObject = new JSONObject(resp);
                    JSONObject jsonStatus = jsonToObject.optJSONObject("status");
                    JSONObject jsonObject = jsonToObject.optJSONObject("data");
                    String message;
                    int statusCode;
                    if (jsonStatus == null) {
                        return null;
                    }
                    statusCode = Integer.parseInt(jsonStatus.getString("statuscode"));
                    message = jsonStatus.optString("message");
                    resultHashMap.put(ApiEndpoints.statusCodeKey, statusCode);
                    resultHashMap.put(ApiEndpoints.messageKey, message);
                    if (statusCode == 0) {
                        // Missing balance fields read as 0 through optInt.
                        int money = jsonObject.optInt("money");
                        int diamonds = jsonObject.optInt("diamonds");
                        int goldingot = jsonObject.optInt("goldingot");
                        resultHashMap.put("money", money);
                        resultHashMap.put("diamonds", diamonds);
                        resultHashMap.put("goldingot", goldingot);
                    }
                }
            }
            resultHashMap = checkSessionExpired(resultHashMap, ShowSelfApp.getInstance());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultHashMap;
    }

    public HashMap<Object, Object> getShowHistory(int type, int roomId, int startIndex,
                                                  int recordnum) {
        // Pages the room visit history; -1 in any argument leaves that key out.
        JSONObject josnParams=new JSONObject();
        HashMap<Object, Object> resultHashMap=null;
        try {
            JSONObject jsonDatas=new JSONObject();
            addLocationAndSession(jsonDatas, true, true, true, ShowSelfApp.getInstance());
            if (startIndex !=-1){
                jsonDatas.put("startindex", startIndex);
            }
            if (recordnum !=-1){
                jsonDatas.put("recordnum", recordnum);
            }
            if (type !=-1){
                jsonDatas.put("type", type);
            }
            if (roomId !=-1){
                jsonDatas.put("roomid", roomId);
            }
            josnParams.put("data", jsonDatas);
            String requestString = josnParams.toString();
            LogUtil.info("getShowHistory req", requestString);
            String resp = HttpHelper.postForm(buildUrlV2("serv_get_visitroom_history.php"), requestString);
            LogUtil.info("getShowHistory resp", resp);
            if (resp != null) {
                resultHashMap = ResponseParser.parseRoomList(resp, "rooms");
            }
            resultHashMap = checkSessionExpired(resultHashMap, ShowSelfApp.getInstance());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultHashMap;
    }

    public HashMap<Object, Object> getGiftNotice(int isAll, int roomId, int leftIndex, int rightIndex, int fuid) {
        // Loads gift notices of a room as a GET. isAll 1 selects the static list; isAll 2 selects
        // the dynamic list and adds the user id as "uid". The room id is formatted into the path
        // with Locale.CHINA.
        HashMap<Object, Object> commonHashMap = null;
        try {
            HashMap<Object, Object> hashMap = new HashMap<>();
            hashMap.put("startIndex", leftIndex);
            hashMap.put("recordNum", rightIndex);
            String path = "";
            if (isAll == 1){
                path = "v2/yrooms/%d/gifts/static";
            }else if (isAll == 2){
                hashMap.put("uid", fuid);
                path = "v2/yrooms/%d/gifts/dynamic";
            }
            String resp = HttpHelper.doGet(buildUrlWithParams(String.format(Locale.CHINA, path, roomId),hashMap));
            LogUtil.info("getGiftNotice resp", resp);
            if (resp != null) {
                // isAll also goes to the parser, which reads the reply according to the list
                // chosen.
                commonHashMap = ResponseParser.parseGiftNotice(resp, isAll);
            }
            commonHashMap = checkSessionExpired(commonHashMap, ShowSelfApp.getInstance());
        }catch (Exception e) {e.printStackTrace();}
        return commonHashMap;
    }

    public HashMap<Object, Object> getArmyList(int type, int recordNum,  int startIndex,  int fuid) {
        // Pages the army rank of a type through buildUrl, so the access token is also in the
        // query.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject jcb = new JSONObject();
            addLocationAndSession(jcb, true, true, true, ShowSelfApp.getInstance());
            jcb.put("startindex", startIndex);
            jcb.put("recordnum", recordNum);
            jcb.put("type", type);
            jcb.put("uid",fuid);
            jo.put("data",jcb);
            String requestString = jo.toString();
            String path = buildUrl("armyservice/custarmygrouprank/getarmyrank.do");
            LogUtil.info("getArmylist req", requestString);
            String resp = HttpHelper.postForm(path, requestString);
            LogUtil.info("getArmylist resp", resp);
            if(resp != null) {
                hm = ResponseParser.parseArmyRank(resp);
            }
            hm = checkSessionExpired(hm, ShowSelfApp.getInstance());
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> getNewArmyList(int rankType, int recordNum, int startIndex, int fuid) {
        JSONObject jo=new JSONObject();
        // GET form of the army rank: rankType goes into the path and paging and uid into the
        // query, with camel-case startIndex and recordNum.
        HashMap<Object, Object> hm = null;
        try {

            JSONObject jcb = new JSONObject();
            addLocationAndSession(jcb, true, true, true, ShowSelfApp.getInstance());
            HashMap<Object, Object> hashMap = new HashMap<>();
            hashMap.put("startIndex",startIndex);
            hashMap.put("recordNum",recordNum);
            hashMap.put("uid",fuid);
            jo.put("data",jcb);
            LogUtil.info("getNewArmylist req", jo.toString());

            String path = buildUrlWithParams(String.format(Locale.CHINA, "v2/army/rank/%d", rankType),hashMap);
            String resp = HttpHelper.doGet(path);
            LogUtil.info("getNewArmylist resp", resp);
            if(resp != null) {
                hm = ResponseParser.parseNewArmyRank(resp);
            }
            hm = checkSessionExpired(hm, ShowSelfApp.getInstance());
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> getArmyPoster() {
        // Loads army posters with apptype fixed to 5.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject jcb = new JSONObject();
            addLocationAndSession(jcb, true, true, true, ShowSelfApp.getInstance());
            jcb.put("apptype", 5);
            jo.put("data", jcb);
            String requestString = jo.toString();
            String path = buildUrl("armyservice/armyGropuActivity/getPostersByStatusAndType.do");
            LogUtil.info("getArmyposter req", requestString);
            String resp = HttpHelper.postForm(path, requestString);
            LogUtil.info("getArmyposter resp", resp);
            if(resp != null) {
                hm = ResponseParser.parseArmyPosters(resp);
            }
            hm = checkSessionExpired(hm, ShowSelfApp.getInstance());
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> getNewArmyPoster() {
        // GET form of the army posters; appType 5 goes into the query.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject jcb = new JSONObject();
            HashMap<Object, Object> hashMap = new HashMap<>();
            addLocationAndSession(jcb, true, true, true, ShowSelfApp.getInstance());
            hashMap.put("appType", 5);
            jo.put("data", jcb);
            LogUtil.info("getArmyNewposter req", jo.toString());
            String path = buildUrlWithParams("v2/army/posters",hashMap);
            String resp = HttpHelper.doGet(path);
            LogUtil.info("getArmyNewposter resp", resp);
            if(resp != null) {
                hm = ResponseParser.parseNewArmyPosters(resp);
            }
            hm = checkSessionExpired(hm, ShowSelfApp.getInstance());
        }catch (JSONException e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> getArmyContribution(String armyId, String start, String recordnum) {
        // Pages an army's contribution list; all three values are strings and are sent unchanged.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject jcb = new JSONObject();
            addLocationAndSession(jcb, true, true, true, ShowSelfApp.getInstance());
            jcb.put("armyGroupId", armyId);
            jcb.put("startindex", start);
            jcb.put("recordnum", recordnum);
            jo.put("data", jcb);
            String requestString = jo.toString();
            String path = buildUrl("armyservice/armygroupmemberinfo/getarmygroupcontribution.do");
            LogUtil.info("getArmyContribution req", requestString);
            String resp = HttpHelper.postForm(path, requestString);
            LogUtil.info("getArmyContribution resp", resp);
            if(resp != null) {
                hm = ResponseParser.parseArmyContribution(resp);
            }
            hm = checkSessionExpired(hm, ShowSelfApp.getInstance());
        }catch (Exception e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> getArmyOccupyAnchor(int armyId, int startIndex,int recordNum) {
        // Pages the anchors an army holds: armyId goes into the path, startindex and recordnum
        // into the query.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            addLocationAndSession(new JSONObject(), true, true, true, ShowSelfApp.getInstance());
            HashMap<Object, Object> hashMap = new HashMap<>();
            hashMap.put("startindex", startIndex);
            hashMap.put("recordnum", recordNum);
            jo.put("data", hashMap);
            LogUtil.info("getArmyContribution req", jo.toString());
            String path = buildUrlWithParams(String.format("armyservice/armygroupinfo/occupyanchor/%s",armyId),hashMap);
            String resp = HttpHelper.doGet(path);
            LogUtil.info("getArmyContribution resp", resp);
            if(resp != null) {
                hm = ResponseParser.parseOccupyAnchor(resp);
            }
            hm = checkSessionExpired(hm, ShowSelfApp.getInstance());
        }catch (Exception e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> getDynamicSpace(int rid,int uid,int startIndex,int recordNum,int forward,int lastRid,
                                                   com.volokh.danylo.video_player_manager.manager.VideoPlayerManager callback) {
        // Pages a dynamic-space feed with a GET: uid and rid go into the path, paging plus forward
        // and lastRid into the query. callback goes to the parser.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            addLocationAndSession(new JSONObject(), true, true, true, ShowSelfApp.getInstance());
            HashMap<Object, Object> hashMap = new HashMap<>();
            hashMap.put("startindex", startIndex);
            hashMap.put("recordnum", recordNum);
            hashMap.put("forward", forward);
            hashMap.put("lastRid", lastRid);
            jo.put("data", hashMap);
            LogUtil.info("getArmyContribution req", jo.toString());
            String path = buildUrlWithParams(String.format(Locale.CHINA, "dynspacemsg/querydynspace/%d/%d",uid,rid),hashMap);
            String resp = HttpHelper.doGet(path);
            LogUtil.info("getArmyContribution resp", resp);
            if(resp != null) {
                hm = ResponseParser.parseDynamicSpace(resp,callback);
            }
            hm = checkSessionExpired(hm, ShowSelfApp.getInstance());
        } catch (Exception e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> getBossList( int limit) {
        // Loads the boss list with a GET whose only extra parameter is limit.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            addLocationAndSession(new JSONObject(), true, true, true, ShowSelfApp.getInstance());
            HashMap<Object, Object> hashMap = new HashMap<>();
            hashMap.put("limit", limit);
            LogUtil.info("getBossList req", jo.toString());
            String path = buildUrlWithParams(ApiEndpoints.getBossListPath ,hashMap);
            String resp = HttpHelper.doGet(path);
            LogUtil.info("getBossList resp", resp);
            if(resp != null) {
                hm = ResponseParser.parseBossList(resp);
            }
            hm = checkSessionExpired(hm, ShowSelfApp.getInstance());
        } catch (Exception e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> getArmyDynamicByRid(int rid) {
        // Loads one dynamic-space entry: rid goes into the path and again into the query.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            addLocationAndSession(new JSONObject(), true, true, true, ShowSelfApp.getInstance());
            HashMap<Object, Object> hashMap = new HashMap<>();
            hashMap.put("rid", rid);
            jo.put("data", hashMap);
            LogUtil.info("getArmyContribution req", jo.toString());
            String path = buildUrlWithParams(String.format(Locale.CHINA, "dynspacemsg/querydynspace/%d",rid),hashMap);
            String resp = HttpHelper.doGet(path);
            LogUtil.info("getArmyContribution resp", resp);
            if(resp != null) {
                hm = ResponseParser.parseDynamicDetail(resp);
            }
            hm = checkSessionExpired(hm, ShowSelfApp.getInstance());
        }catch (Exception e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> getStoreEmoji(int gender, Context context) {
        // Loads store emoji for a gender; the reply is read by GetStorePropParser rather than
        // ResponseParser.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject jcb = new JSONObject();
            addLocationAndSession(jcb, true, true, true, context);
            jcb.put("gender", gender);
            jo.put("data", jcb);
            String requestString = jo.toString();
            String path = buildUrlV2("serv_getstoreinfo.php");
            LogUtil.info("getArmyContribution req", requestString);
            String resp = HttpHelper.postForm(path, requestString);
            LogUtil.info("getArmyContribution resp", resp);
            if(resp != null) {
                hm = GetStorePropParser.parseEmoji(resp);
            }
            hm = checkSessionExpired(hm, ShowSelfApp.getInstance());
        }catch (Exception e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object>  getCardAchievement(int fuid) {
        // Loads achievement cards of fuid, which goes both into the path and into the body.
        JSONObject joo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject data = new JSONObject();
            addLocationAndSession(data, true, true, true, ShowSelfApp.getInstance());
            data.put("fuid",fuid);
            joo.put("data",data);
            String requestString = joo.toString();
            LogUtil.info("getCardAchivement req", requestString);
            String resp = HttpHelper.postForm(buildUrlV2(String.format(Locale.CHINA, ApiEndpoints.achievementPath, fuid)), requestString);
            LogUtil.info("getCardAchivement resp", resp);
            if (resp != null)
            {
                hm=ResponseParser.parseAchievement(resp);
            }
            hm = checkSessionExpired(hm, ShowSelfApp.getInstance());
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        return hm;
    }

    public HashMap<Object, Object>  getArmyHtml(int armyId) {
        // A GET to the fly-screen path of an army, with ver put in params so getCoalesceJavaUrl
        // does not add it again.
        HashMap<Object, Object> hashMap=null;
        try {
            HashMap<Object, Object> param = new HashMap<>();
            param.put("ver", SystemInfo.getShareSystem().getA_appver());
            String path = getCoalesceJavaUrl(String.format(Locale.CHINA, ApiEndpoints.flyScreenPath,armyId), param);
            String resp = HttpHelper.doGet(path);
            if (resp != null)
            {
                hashMap=ResponseParser.parseFlyScreen(resp);
            }
            hashMap = checkSessionExpired(hashMap, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    public HashMap<Object, Object> postRoomText(int roomId,int uid,String text) {
        // Posts room text to the fly-screen path of roomId through buildUrl; the JSON is the
        // top-level body, without a "data" wrapper.
        HashMap<Object, Object> hashMap = null;
        try {
            JSONObject data = new JSONObject();
            addLocationAndSession(data, true, true, true, ShowSelfApp.getInstance());
            data.put("roomid", roomId);
            data.put("uid",uid);
            data.put("text",text);
            String requestString = data.toString();
            String path = buildUrl(String.format(Locale.CHINA, ApiEndpoints.flyScreenPath, roomId));
            String resp = HttpHelper.postForm(path,requestString);
            if (resp != null)
            {
                hashMap=ResponseParser.parseFlyScreen(resp);
            }
            hashMap = checkSessionExpired(hashMap, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    public HashMap<Object, Object> postRoomFlag(int roomId,int uid,int tuid,int flag,String text) {
        // Posts a whisper to a room: tuid is the other party and flag is passed through as given.
        // The body is top-level JSON, as in postRoomText.
        HashMap<Object, Object> hashMap = null;
        try {
            JSONObject data = new JSONObject();
            addLocationAndSession(data, true, true, true, ShowSelfApp.getInstance());
            data.put("roomid", roomId);
            data.put("uid",uid);
            data.put("tuid",tuid);
            data.put("flag",flag);
            data.put("text",text);
            String requestString = data.toString();
            String path = buildUrl(String.format(Locale.CHINA, ApiEndpoints.whisperPath, roomId));
            String resp = HttpHelper.postForm(path,requestString);
            if (resp != null)
            {
                hashMap=ResponseParser.parseFlyScreen(resp);
            }
            hashMap = checkSessionExpired(hashMap, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    public HashMap<Object, Object> getAffinity(int uid1,int uid2) {
        // A GET for the closeness between two users, whose ids are formatted into the path; the
        // query carries only the accessToken that getCoalesceJavaUrl adds.
        HashMap<Object, Object> params = new HashMap<>();
        String path = getCoalesceJavaUrl(String.format("v2/closenessservices/users/%s/closeness/%s", "" + uid1, "" + uid2), params);
        LogUtil.info("getAffinity req", path);
        String resp = HttpHelper.doGet(path);
        LogUtil.info("getAffinity resp", resp);
        return checkSessionExpired(resp != null ? ResponseParser.parseAffinity(resp) : null, ShowSelfApp.getInstance());
    }

    /**
     * uid goes in the path. type, start, count and forHomepage are sent under their own names.
     */
    public HashMap<Object, Object> getAffinityAnnouncement(int uid, int start, int count, String type, int forHomepage) {
        HashMap<Object, Object> hashMap=null;
        HashMap<Object, Object> jsonObject=new HashMap<>();
        jsonObject.put("type",type);
        jsonObject.put("start",start);
        jsonObject.put("count",count);
        jsonObject.put("forHomepage",forHomepage);
        // The query pairs are written unencoded by getCoalesceJavaUrl, in HashMap order, with
        // accessToken added to this map.
        String path = getCoalesceJavaUrl(String.format("v2/closenessservices/users/%s/closeness", "" + uid), jsonObject);
        LogUtil.info("getAffinityAnnouncement req", path);
        String resp = HttpHelper.doGet(path);
        LogUtil.info("getAffinityAnnouncement resp", resp);
        if (resp != null)
        {
            hashMap = ResponseParser.parseAffinityAnnouncement(resp);
        }
        return checkSessionExpired(hashMap, ShowSelfApp.getInstance());
    }

    public HashMap<Object, Object> getAffinityRules() {
        // A GET for the closeness rules; the only query value is the added accessToken.
        HashMap<Object, Object> hashMap=null;
        String path = getCoalesceJavaUrl("v2/closenessservices/rules", new HashMap<Object, Object>());
        LogUtil.info("getAffinityRules req", path);
        String resp = HttpHelper.doGet(path);
        LogUtil.info("getAffinityRules resp", resp);
        if (resp != null)
        {
            hashMap=ResponseParser.parseAffinityRules(resp);
        }
        return checkSessionExpired(hashMap, ShowSelfApp.getInstance());
    }

    public HashMap<Object, Object>  getArmyMemberInfo(int uid) {
        // Loads army membership info of uid through buildUrl.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject data = new JSONObject();
            addLocationAndSession(data, true, true, true, ShowSelfApp.getInstance());
            data.put("uid", uid);
            jo.put("data", data);
            String path = buildUrl("armyservice/armygroupmemberinfo/getArmyGroupMemberInfo.do");
            LogUtil.info("getArmyContribution req", jo.toString());
            String resp = HttpHelper.postForm(path, jo.toString());
            LogUtil.info("getArmyContribution resp", resp);
            if(resp != null) {
                hm = ResponseParser.parseArmyMemberInfo(resp);
            }
            hm = checkSessionExpired(hm, ShowSelfApp.getInstance());
        }catch (Exception e) {e.printStackTrace();}
        return hm;
    }

    // 获取军团抢主信息
    public HashMap<Object, Object>  getArmySeizeInfo(int armyid){
        // A GET for the seize info of an army, with the id formatted into the path by buildUrl.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            addLocationAndSession(new JSONObject(), true, true, true, ShowSelfApp.getInstance());
            LogUtil.info("getArmyContribution req", jo.toString());
            String path = buildUrl(String.format(Locale.CHINA, "v2/army/transfer/seize/info/%d",armyid));
            String resp = HttpHelper.doGet(path);
            LogUtil.info("getArmyContribution resp", resp);
            if(resp != null) {
                hm = ResponseParser.parseArmySeizeInfo(resp);
            }
            hm = checkSessionExpired(hm, ShowSelfApp.getInstance());
        }catch (Exception e) {e.printStackTrace();}
        return hm;
    }
    //    获取用户钻石数量
    public HashMap<Object, Object> getMoneyFromServer(Context context) {
        // Loads the diamond balance with the common fields and the application instance as
        // context.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject jcb = new JSONObject();
            addLocationAndSession(jcb, true, true, true, ShowSelfApp.getInstance());
            jo.put("data", jcb);
            String requestString = jo.toString();
            String path = buildUrlV2("serv_query_diamond.php");
            LogUtil.info("getMoneyFromServer req", requestString);
            String resp = HttpHelper.postForm(path, requestString);
            LogUtil.info("getMoneyFromServer resp", resp);
            if(resp != null) {
                hm = ResponseParser.parseDiamond(resp);
            }
            hm = checkSessionExpired(hm, ShowSelfApp.getInstance());
        }catch (Exception e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> getOtherSwitch(Context context) {
        // Loads notification switches. No session id is sent, and the application instance
        // supplies the common fields.
        JSONObject jo=new JSONObject();
        HashMap<Object, Object> hm = null;
        try {
            JSONObject jcb = new JSONObject();
            addLocationAndSession(jcb, true, true, false, ShowSelfApp.getInstance());
            jo.put("data", jcb);
            String requestString = jo.toString();
            String path = buildUrlV2("serv_get_notif_medium.php");
            LogUtil.info("getOtherSwitch req", requestString);
            String resp = HttpHelper.postForm(path, requestString);
            LogUtil.info("getOtherSwitch resp", resp);
            if(resp != null) {
                hm = ResponseParser.parseOtherSwitch(resp);
            }
            hm = checkSessionExpired(hm, ShowSelfApp.getInstance());
        }catch (Exception e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> getHomepageTags (HashMap<Object, Object> data) {
        // A GET with the caller's map as query; getCoalesceJavaUrl adds accessToken to that map,
        // so the caller's map is changed.
        String path = getCoalesceJavaUrl("v2/homepage/tags", data);
        String resp = HttpHelper.doGet(path);
        HashMap<Object, Object> result = null;
        if (resp != null) {
            result = ResponseParser.parseHomepageTags(resp);
        }
        return checkSessionExpired(result, ShowSelfApp.getInstance());
    }

    public HashMap<Object, Object> getHallList(Integer roomType, int startIndex, int recordNum) {
        // Pages rooms of a home-page type. ver and is_android are put in params because
        // getCoalesceJavaUrl adds neither on its own; with ver present it does not append ver
        // again.
        HashMap<Object, Object> params = new HashMap<>();
        params.put("ver", SystemInfo.getShareSystem().getA_appver());
        params.put("startIndex", startIndex);
        params.put("recordNum", recordNum);
        params.put("is_android", 1);

        String path = getCoalesceJavaUrl(String.format("v2/homepage/rooms/%s", roomType), params);
        String resp = HttpHelper.doGet(path);

        LogUtil.info("getHallList resp", resp);
        HashMap<Object, Object> result = null;
        if (resp != null) {
            result = ResponseParser.parseHallList(resp);
        }

        return checkSessionExpired(result, ShowSelfApp.getInstance());
    }

    public HashMap<Object, Object> getOtherTabList(Integer entranceId, int startIndex, int recordNum) {
        // Pages rooms of an entrance on the same path pattern as getHallList, but without
        // is_android, and reads "themeRooms" from the reply.
        HashMap<Object, Object> params = new HashMap<>();
        params.put("ver", SystemInfo.getShareSystem().getA_appver());
        params.put("startIndex", startIndex);
        params.put("recordNum", recordNum);

        String path = getCoalesceJavaUrl(String.format("v2/homepage/rooms/%s", entranceId), params);
        String resp = HttpHelper.doGet(path);

        LogUtil.info("getOtherTabList resp", resp);
        HashMap<Object, Object> result = null;
        if (resp != null) {
            result = ResponseParser.parseThemeRoomList(resp, "themeRooms");
        }

        return checkSessionExpired(result, ShowSelfApp.getInstance());
    }

    public HashMap<Object, Object> getThemeRooms(int startIndex, int recordnum, int roomId) {
        // Pages the rooms of one theme; roomId is formatted into the path.
        HashMap<Object, Object> params = new HashMap<>();
        params.put("ver", SystemInfo.getShareSystem().getA_appver());
        params.put("startIndex", startIndex);
        params.put("recordNum", recordnum);
        String path = getCoalesceJavaUrl(String.format("v2/homepage/rooms/theme/%s", roomId), params);
        String resp = HttpHelper.doGet(path);
        HashMap<Object, Object> result = null;
        if (resp != null) {
            result = ResponseParser.parseThemeRooms(resp);
        }
        return checkSessionExpired(result, ShowSelfApp.getInstance());
    }

    public HashMap<Object, Object> get58Banner(Activity activity, String ua) {
        // Builds an ad banner request with device, media and impression data and posts it through
        // buildUrl; the body is not wrapped under "data" and has no common fields. Any Exception,
        // including a null login info, returns null.
        LoginResultInfo loginResultInfo = PrefsStore.getLoginInfo();
        JSONObject jsonObject = null;
        HashMap<Object, Object> result = null;
        try {
            JSONArray imp = new JSONArray();
            JSONObject impItem = new JSONObject();
            impItem.put("id","api_new_xs_fx_dbbanner");
            imp.put(impItem);

            JSONObject media = new JSONObject();
            media.put("id", "MEDIA_ID_PLACEHOLDER");
            media.put("bundle",activity.getApplication().getPackageName());
            media.put("deep_support", "2");

            JSONObject geo = new JSONObject();
            geo.put("lat", 0);
            geo.put("lon", 0);
            geo.put("coordinate_type", 1);

            JSONObject device = new JSONObject();
            // The device_id keys are added only when SDK_INT is above Build.VERSION_CODES.P, that
            // is API 29 and later; the android_id keys below go out on every version.
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.P) {
                device.put("device_id", Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
                device.put("deviceid_md5", Md5Utils.md5(Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)));
            }
            device.put("android_id", Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
            device.put("android_id_md5", Md5Utils.md5(Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)));
            device.put("mac", Utils.getMacAddress(activity));
            device.put("mac_md5", Md5Utils.md5(Utils.getMacAddress(activity)));
            device.put("ip", com.netdiagnose.LDNetDiagnoService.LocalIp.getAddress(activity, 0));
            device.put("ua", ua);
            device.put("brand", Build.BRAND);
            device.put("os", "2");
            device.put("os_v", Build.VERSION.RELEASE);
            device.put("carrier", NetworkUtils.getCarrier(activity));
            device.put("connection_type", NetworkUtils.getConnectionType(activity));

            device.put("geo", geo);

            jsonObject = new JSONObject();
            // The request id is the user id followed by a digest of the current time in
            // milliseconds, so consecutive calls get different ids.
            jsonObject.put("id", loginResultInfo.getUserId() + Md5Utils.digest(System.currentTimeMillis()+""));
            jsonObject.put("api_version", "v.2.0");
            jsonObject.put("test", false);
            jsonObject.put("imp", imp);
            jsonObject.put("media", media);
            jsonObject.put("device", device);

            String postStr = jsonObject.toString();
            LogUtil.info("get58BannerServer req", postStr);
            String resp = HttpHelper.postForm(buildUrl("v2/users/discovery/forward"), postStr);
            LogUtil.info("get58BannerServer resp", resp);

            if (resp != null) {
                result = ResponseParser.parseBanner(resp);
            }
            result = checkSessionExpired(result, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public HashMap<Object, Object> getRechargeDialogState(int uid, int roomId,String saleKey) {
        // Asks for the recharge dialog state of a room and sale key. A failure while building the
        // JSON leaves requestString null and the request is still posted. resultHm starts empty
        // and is passed to extractData with the reply; the returned data object is stored under
        // "data" when not null.
        HashMap<Object, Object> resultHm = new HashMap<>();
        JSONObject json = new JSONObject();
        String requestString;
        try {
            JSONObject data = new JSONObject();
            // No session id goes into the body; buildUrl below still puts the access token in the
            // query.
            addLocationAndSession(data, true, true, false, ShowSelfApp.getContext());
            data.put("uid",uid);
            data.put("roomId",roomId);
            data.put("saleKey",saleKey);
            json.put("data",data);
            requestString = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            requestString = null;
        }
        String resp = HttpHelper.postForm(buildUrl(ApiEndpoints.crystalBuyPath), requestString);
        LogUtil.info("getRechargeDialogState resp", resp);
        if (resp != null) {
            JSONObject dataJson = ResponseParser.extractData(resultHm,resp);
            if(dataJson != null){
                resultHm.put("data",dataJson);
            }
        }
        resultHm = checkSessionExpired(resultHm, ShowSelfApp.getInstance());
        return resultHm;

    }




    public HashMap<Object, Object> uploadChatImage(int type, String filePath, Context context, MessageInfo info, boolean goIf) {
        // Uploads a chat image to the path for type, with the JSON string beside it. If building
        // the JSON fails, requestString stays null and the upload still runs. After the session
        // check, the message and goIf are attached to a non-null result so the receiver can finish
        // that message.
        JSONObject json=new JSONObject();
        HashMap<Object, Object> hm = null;
        String requestString = null;
        try {
            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, false, ShowSelfApp.getContext());
            json.put("data", jsonObject);
            requestString = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File pic=null;
            if(filePath != null){
                pic=new File(filePath);
            }
            HashMap<Object, Object> req = new HashMap<>();
            req.put("platform",1);
            req.put("isCheckDisable",false);

            // platform and isCheckDisable go into the query with the standard parameters.
            String path = buildUrlWithParams(String.format(Locale.CHINA, ApiEndpoints.uploadMsgPicPath, type), req);
            String responseString = HttpHelper.postFileJson(path, pic, "image", requestString, true);
            LogUtil.info("uploadPhoto:responseString", responseString);
            if (responseString != null)
                hm = ResponseParser.parseChatImage(responseString);
            hm = checkSessionExpired(hm, context);
            // These two keys are added after checkSessionExpired, so they are present on any
            // non-null result, error statuses included.
            if (hm != null) {
                hm.put("messageInfo", info);
                hm.put("newHandle", goIf);
            }
        } catch (Exception e) {e.printStackTrace();}
        return hm;
    }


    public HashMap<Object, Object> uploadChatVideo(String path, boolean ifVideo, Context context, MessageInfo info) {
        // Uploads a chat video as the part "videoStream". The local path, the compressed flag and
        // the message are attached to a non-null parsed result before the session check.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> hm = null;
        String videoPath = path;
        String requestString = null;
        try {
            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, false, ShowSelfApp.getContext());
            json.put("data", jsonObject);
            requestString = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File pic=null;
            if(videoPath != null){
                pic=new File(videoPath);
            }
            HashMap<Object, Object> req = new HashMap<>();
            req.put("platform",1);

            LogUtil.debug("chatSendVideo", "---" + System.currentTimeMillis());
            String requestUrl = buildUrlWithParams(ApiEndpoints.uploadMsgVideoPath, req);
            String responseString = HttpHelper.postFileJson(requestUrl, pic, "videoStream", requestString, true);
            LogUtil.debug("chatSendVideo", "---" + System.currentTimeMillis());
            LogUtil.info("uploadVideo:responseString", responseString);
            if (responseString != null) {
                hm = ResponseParser.parseChatVideo(responseString);
                if (hm != null) {
                    hm.put("videoPath",videoPath);
                    hm.put("compressed",ifVideo);
                    hm.put("messageInfo",info);
                }
            }
            hm = checkSessionExpired(hm, context);
        } catch (Exception e) {e.printStackTrace();}
        return hm;
    }

    public HashMap<Object, Object> punishGift(int roomId,String type) {
        // Posts an empty JSON object to the punishment endpoint of a room with postJson. The
        // accessToken put here is set again by getCoalesceJavaUrl from the same stored login info.
        String access_token = PrefsStore.loadLoginInfo(ShowSelfApp.getContext()).getSessionId();
        String requestString = new JSONObject().toString();
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("accessToken",access_token);
        String path = getCoalesceJavaUrl(String.format("games/pkgame/%s/punishGift/%s", roomId, type), hashMap);
        String resp = HttpHelper.postJson(path, requestString);
        return checkSessionExpired(resp != null ? ResponseParser.parsePunishGift(resp) : null, ShowSelfApp.getInstance());
    }

    //pk取值接口
    public HashMap<Object, Object> getAttackValue(int uid,int fuid,int actionType,int currentType) {
        // Reads a PK value: uid, fuid and actionType go in the body, currentType into the path,
        // and the empty params map leaves only the standard query parameters.
        JSONObject jsonObject = new JSONObject();
        HashMap<Object, Object> hashMap = null;
        try {
                JSONObject jcb = new JSONObject();
                addLocationAndSession(jcb, true, true, true, ShowSelfApp.getInstance());
                jcb.put("uid", uid);
                jcb.put("fuid", fuid);
                jcb.put("type", actionType);
                jsonObject.put("data", jcb);
                String requestString = jsonObject.toString();
                HashMap<Object, Object> params = new HashMap<>();
                String path = buildUrlWithParams(String.format(Locale.CHINA, ApiEndpoints.getAttackValuePath, currentType), params);
                String responseString = HttpHelper.postForm(path, requestString);
                LogUtil.info("getAttackValue:responseString", responseString);
                if (responseString != null)
                    hashMap = ResponseParser.parseAttackValue(responseString);
                hashMap = checkSessionExpired(hashMap, ShowSelfApp.getInstance());
        } catch (JSONException e) {e.printStackTrace();}
        return hashMap;
    }

    //主播pk的取值判断
    public HashMap<Object, Object>  getRelation(int roomId,Context context){
        // A GET for the PK relation of a room through buildUrl; roomId is copied into the parsed
        // result as "fuid". Any Exception is caught and the value reached so far is returned.
        HashMap<Object, Object> hashMap=null;
        try {
            String path = buildUrl(String.format(Locale.CHINA, ApiEndpoints.getRelationPath, roomId));
            String responseString = HttpHelper.doGet(path);
            LogUtil.info("getRelation:responseString", responseString);
            if (responseString != null) {
                hashMap = ResponseParser.parseRelation(responseString);
                hashMap.put("fuid",roomId);
            }
            hashMap = checkSessionExpired(hashMap, context);
        } catch (Exception e) {e.printStackTrace();}
        return hashMap;
    }
}
