package com.alsania.net;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import com.alsania.domain.DancerPartner;
import com.alsania.domain.IntegralWall;
import com.alsania.domain.PosterInfo;
import com.alsania.domain.PropInfo;
import com.alsania.domain.PropPerson;
import com.alsania.domain.Reward;
import com.alsania.ui.ShowSelfApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns raw server response strings into HashMaps for the UI. Every parser returns the same shape.
 * "connect" is 1 when ret is exactly "fail" and 0 otherwise. The status code and message are added
 * once the JSON is read, and the payload keys only when the status code is 0. A null ret throws at
 * ret.equals before any of this.
 */
public class ResponseParser {


    public static HashMap<Object, Object> parsePropList(String ret) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (ret.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject json = new JSONObject(ret);
                JSONObject statusObject = json.getJSONObject("status");
                // getJSONObject throws when "status" is absent or not an object. That case lands
                // in the catch, and the map comes back with only "connect" set.
                if(statusObject == null)
                    return null;

                // The status code arrives as a string. A non-numeric value throws
                // NumberFormatException, which is not a JSONException. Methods that catch only
                // JSONException let it escape. parseSignRewards, parseHobbyTags and parseAdPosters
                // catch Exception, so there it is absorbed.
                int status = Integer.parseInt(statusObject.getString("statuscode"));
                String error = statusObject.getString("message");
                map.put(ResponseKeys.KEY_STATUS_CODE, status);
                map.put(ResponseKeys.KEY_MESSAGE, error);
                if (status == 0) {
                    JSONObject jsonData = json.getJSONObject("data");
                    // optInt yields 0 when the field is missing, so a missing balance is
                    // indistinguishable from a zero one.
                    map.put("money", jsonData.optInt("money"));
                    map.put("current_pid", jsonData.optInt("current_pid"));
                    // getJSONArray throws if "props" is absent, after "money" and "current_pid"
                    // are already stored. An empty array leaves "props" out of the map entirely.
                    JSONArray prop_list = jsonData.getJSONArray("props");
                    if (prop_list != null && prop_list.length() > 0) {
                        List<PropInfo> datas = new ArrayList<PropInfo>();
                        int len = prop_list.length();
                        for (int i = 0; i < len; i++) {
                            // Entries the bean parser rejects as null are dropped, so list
                            // positions need not match the server array.
                            PropInfo info = PropInfo.jsonToBean(prop_list.get(i).toString());
                            if (info != null)
                                datas.add(info);
                        }
                        map.put("props", datas);
                    }
                }
            } catch (JSONException e) {
                // Keys stored before the failing field stay in the map. Callers can get a status
                // code and message with some or all of the payload missing.
                e.printStackTrace();
            }
        }
        return map;
    }


    public static HashMap<Object, Object> parseLocation(String ret) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (ret.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject json = new JSONObject(ret);
                JSONObject statusObject = json.getJSONObject("status");
                if(statusObject == null)
                    return null;

                int status = Integer.parseInt(statusObject.getString("statuscode"));
                String error = statusObject.getString("message");
                map.put(ResponseKeys.KEY_STATUS_CODE, status);
                map.put(ResponseKeys.KEY_MESSAGE, error);
                if (status == 0) {
                    JSONObject jsonData = json.getJSONObject("data");
                    // Coordinates stay strings; optString gives "" when a field is missing.
                    map.put("longitude", jsonData.optString("longitude"));
                    map.put("latitude", jsonData.optString("latitude"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static HashMap<Object, Object> parsePropDetail(String ret) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (ret.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject json = new JSONObject(ret);
                JSONObject statusObject = json.getJSONObject("status");
                if(statusObject == null)
                    return null;

                int status = Integer.parseInt(statusObject.getString("statuscode"));
                String error = statusObject.getString("message");
                map.put(ResponseKeys.KEY_STATUS_CODE, status);
                map.put(ResponseKeys.KEY_MESSAGE, error);
                if (status == 0) {
                    JSONObject data = json.getJSONObject("data");
                    // The prop is stored as jsonToBean returns it, with no null check.
                    map.put("prop", PropInfo.jsonToBean(data.getJSONObject("prop").toString()));
                    JSONArray persons = data.getJSONArray("persons");
                    if (persons != null && persons.length() > 0) {
                        List<PropPerson> list = new ArrayList<PropPerson>();
                        int len = persons.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject item = persons.getJSONObject(i);
                            // Each person is read from "fuid". parseUserWealth reads "uid" and
                            // uses the two-argument PropPerson constructor.
                            list.add(new PropPerson(item.optInt("fuid"), item.optString("nickname"),
                                    item.optInt("valid"), item.optString("unit"),
                                    item.optString("avatar")));
                        }
                        map.put("persons", list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static HashMap<Object, Object> parseUserWealth(String ret) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (ret.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject json = new JSONObject(ret);
                JSONObject statusObject = json.getJSONObject("status");
                if(statusObject == null)
                    return null;

                int status = Integer.parseInt(statusObject.getString("statuscode"));
                String error = statusObject.getString("message");
                map.put(ResponseKeys.KEY_STATUS_CODE, status);
                map.put(ResponseKeys.KEY_MESSAGE, error);
                if (status == 0) {
                    JSONObject data = json.getJSONObject("data");
                    JSONArray persons = data.getJSONArray("users");
                    if (persons != null && persons.length() > 0) {
                        List<PropPerson> list = new ArrayList<PropPerson>();
                        int len = persons.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject item = persons.getJSONObject(i);
                            list.add(new PropPerson(item.optInt("uid"), item.optInt("wealthvalue")));
                        }
                        map.put("persons", list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static HashMap<Object, Object> parseSignRewards(String ret) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        // Unlike the parsers above, this one parses even after "fail". new JSONObject("fail")
        // throws, so the result is just connect=1.
        if (ret.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
        }
        try {
            JSONObject json = new JSONObject(ret);
            JSONObject statusObject = json.getJSONObject("status");
            if(statusObject == null)
                return null;

            int status = Integer.parseInt(statusObject.getString("statuscode"));
            String error = statusObject.getString("message");
            map.put(ResponseKeys.KEY_STATUS_CODE, status);
            map.put(ResponseKeys.KEY_MESSAGE, error);
            if (status == 0) {
                JSONObject json_data = json.getJSONObject("data");
                // The server field "days" is stored under "day".
                map.put("day", json_data.optInt("days"));
                JSONArray jsonArray = json_data.optJSONArray("rewards");
                if (jsonArray != null && jsonArray.length() > 0) {
                    ArrayList<Reward> list = new ArrayList<Reward>(jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Reward rewardInfo = new Reward();
                        rewardInfo.reward_Id = jsonObject.optInt("rewardid");
                        rewardInfo.category = jsonObject.optInt("category");
                        rewardInfo.icon_url = jsonObject.optString("icon");
                        rewardInfo.vlaue = jsonObject.optInt("value");
                        list.add(rewardInfo);
                    }
                    map.put("rewards", list);
                }
                // Extra rewards are read exactly like regular rewards but kept under their own
                // key. Either key is absent when its array is missing or empty.
                JSONArray jsonArray2 = json_data.optJSONArray("extra_rewards");
                if (jsonArray2 != null && jsonArray2.length() > 0) {
                    ArrayList<Reward> list = new ArrayList<Reward>(jsonArray2.length());
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        JSONObject jsonObject = jsonArray2.getJSONObject(i);
                        Reward rewardInfo = new Reward();
                        rewardInfo.reward_Id = jsonObject.optInt("rewardid");
                        rewardInfo.category = jsonObject.optInt("category");
                        rewardInfo.icon_url = jsonObject.optString("icon");
                        rewardInfo.vlaue = jsonObject.optInt("value");
                        list.add(rewardInfo);
                    }
                    map.put("extra_rewards", list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public static HashMap<Object, Object> parseHobbyTags(String ret) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (ret.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
        }
        try {
            JSONObject json = new JSONObject(ret);
            JSONObject statusObject = json.getJSONObject("status");
            if(statusObject == null)
                return null;

            int status = Integer.parseInt(statusObject.getString("statuscode"));
            String error = statusObject.getString("message");
            map.put(ResponseKeys.KEY_STATUS_CODE, status);
            map.put(ResponseKeys.KEY_MESSAGE, error);
            if (status == 0) {
                JSONObject json_data = json.getJSONObject("data");
                JSONArray array = json_data.optJSONArray("tags");
                // The list is built regardless, but "hobby" is only stored when at least one tag
                // exists.
                ArrayList<String> list = new ArrayList<String>();
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        list.add(jsonObject.optString("title"));
                    }
                    map.put("hobby", list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public static HashMap<Object, Object> parseAdPosters(String ret) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (ret.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
        }
        try {
            JSONObject json = new JSONObject(ret);
            // optJSONObject, unlike the other parsers, returns null for a missing "status". This
            // method then returns null instead of a map.
            JSONObject statusObject = json.optJSONObject("status");
            if(statusObject == null)
                return null;

            int status = Integer.parseInt(statusObject.getString("statuscode"));
            String error = statusObject.getString("message");
            map.put(ResponseKeys.KEY_STATUS_CODE, status);
            map.put(ResponseKeys.KEY_MESSAGE, error);
            if (status == 0) {
                JSONObject json_data = json.getJSONObject("data");
                JSONArray poster_array = json_data.optJSONArray("posters");
                if (poster_array != null && poster_array.length() > 0) {
                    ArrayList<PosterInfo> list = new ArrayList<PosterInfo>();
                    int len = poster_array.length();
                    for (int i = 0; i < len; i++) {
                        // optJSONObject gives null for a non-object entry, and toString on it
                        // throws. catch (Exception) then ends parsing before "posters" is stored.
                        JSONObject jsonObject = poster_array.optJSONObject(i);
                        PosterInfo posterInfo = PosterInfo.jsonToPosterInfo(jsonObject.toString());
                        if (posterInfo != null) {

                            list.add(posterInfo);
                        }
                    }
                    map.put("posters", list);
                }
                JSONArray array = json_data.optJSONArray("ads");
                ArrayList<IntegralWall> list = new ArrayList<IntegralWall>();
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        IntegralWall wall = new IntegralWall(jsonObject.optString("descr"), jsonObject.optInt("status"), jsonObject.optInt("code"), jsonObject
                                .optString("icon"), jsonObject.optString("title"), jsonObject.optInt("product_id"));
                        // Only walls whose code is 101, 106 or 122 are kept. "walls" is stored
                        // whenever "ads" is non-empty, so it can hold an empty list.
                        if (wall.getCode() == 101 || wall.getCode() == 106 || wall.getCode() == 122) {
                            list.add(wall);
                        }
                    }
                    map.put("walls", list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public static HashMap<Object, Object> parseAuctionInfo(String ret) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (ret.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject json = new JSONObject(ret);
                JSONObject statusObject = json.getJSONObject("status");
                if(statusObject == null)
                    return null;

                int status = Integer.parseInt(statusObject.getString("statuscode"));
                String error = statusObject.getString("message");
                map.put(ResponseKeys.KEY_STATUS_CODE, status);
                map.put(ResponseKeys.KEY_MESSAGE, error);
                if (status == 0) {
                    JSONObject data = json.getJSONObject("data");
                    map.put("cost", data.optInt("cost"));
                    // The three time fields are stored as Long and "cost" as Integer, so callers
                    // must cast accordingly.
                    map.put("duration", data.optLong("duration"));
                    map.put("start_dt", data.optLong("start_dt"));
                    map.put("end_dt", data.optLong("end_dt"));
                    map.put("auctor", data.optInt("auctor"));
                    map.put("auctor_avatar", data.optString("auctor_avatar"));
                    map.put("auctor_nickname", data.optString("auctor_nickname"));
                    // "rate" is required here. If it is absent, the auction fields above are
                    // already in the map, but "rate" is not.
                    JSONArray rate_array = data.getJSONArray("rate");
                    if (rate_array != null && rate_array.length() > 0) {
                        // The array keeps server order: rate[i] is the "rate" field of element i,
                        // or "" if that element lacks it.
                        String[] rate = new String[rate_array.length()];
                        int len = rate_array.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject rate_item = rate_array.getJSONObject(i);
                            rate[i] = rate_item.optString("rate");
                        }
                        map.put("rate", rate);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static HashMap<Object, Object> parseShareCode(String ret) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (ret.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject json = new JSONObject(ret);
                JSONObject statusObject = json.getJSONObject("status");
                if(statusObject == null)
                    return null;

                int status = Integer.parseInt(statusObject.getString("statuscode"));
                String error = statusObject.getString("message");
                map.put(ResponseKeys.KEY_STATUS_CODE, status);
                map.put(ResponseKeys.KEY_MESSAGE, error);
                if (status == 0) {
                    JSONObject data = json.getJSONObject("data");
                    // The server field "share_2dcode_url" is exposed as "2dcode_url".
                    map.put("2dcode_url", data.optString("share_2dcode_url"));
                    JSONArray persons = data.optJSONArray("persons");
                    if (persons != null && persons.length() > 0) {
                        // Persons are passed through as the raw JSONArray, not converted to beans.
                        map.put("persons", persons);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static HashMap<Object, Object> parseDancerInfo(String ret) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (ret.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject json = new JSONObject(ret);
                JSONObject statusObject = json.getJSONObject("status");
                if(statusObject == null)
                    return null;

                int status = Integer.parseInt(statusObject.getString("statuscode"));
                String error = statusObject.getString("message");
                map.put(ResponseKeys.KEY_STATUS_CODE, status);
                map.put(ResponseKeys.KEY_MESSAGE, error);
                if (status == 0) {
                    JSONObject data = json.getJSONObject("data");
                    map.put("dp_count", data.optInt("dp_count"));
                    map.put("avatar", data.optString("avatar"));

                    map.put("is_myself", data.optInt("is_myself"));

                    map.put("follow_relation_status", data.optInt("follow_relation_status"));
                    map.put("dp_relation_status", data.optInt("dp_relation_status"));
                    // The default is the string "0", so "intimate" is always a string and never
                    // empty because of a missing field.
                    map.put("intimate", data.optString("intimate", "0"));
                    map.put("category_desc", data.optString("category_desc"));
                    JSONArray persons = data.optJSONArray("persons");
                    List<DancerPartner> list = null;
                    if (persons != null && persons.length() > 0) {
                        list = new ArrayList<DancerPartner>();
                        int len = persons.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject personObject = persons.getJSONObject(i);
                            DancerPartner dancerPartner = DancerPartner.jsonToBean(personObject.toString());
                            if (dancerPartner != null)
                                list.add(dancerPartner);
                        }
                    }
                    // Unlike the other parsers, "persons" is always stored here. It is null when
                    // the array is missing or empty, so callers must null-check it.
                    map.put("persons", list);


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static HashMap<Object, Object> parsePushInfo(String ret) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (ret.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject json = new JSONObject(ret);
                JSONObject statusObject = json.getJSONObject("status");
                if(statusObject == null)
                    return null;

                int status = Integer.parseInt(statusObject.getString("statuscode"));
                String error = statusObject.getString("message");
                map.put(ResponseKeys.KEY_STATUS_CODE, status);
                map.put(ResponseKeys.KEY_MESSAGE, error);
                if (status == 0) {
                    HashMap<String, Object> allMap = new HashMap<String, Object>();
                    JSONObject data = json.getJSONObject("data");
                    allMap.put("pushid", data.optInt("pushid"));
                    allMap.put("show_type", data.optInt("show_type"));
                    // Images are downloaded synchronously inside the parse, so the calling thread
                    // blocks for every download. Each goes to a fixed cache filename that the next
                    // push overwrites.
                    saveImage(data.optString("bg_image"), "bg_image");
                    saveImage(data.optString("title_image"), "title_image");
                    allMap.put("content", data.optString("content"));
                    allMap.put("share_image", data.optString("share_image"));
                    allMap.put("share_note", data.optString("share_note"));
                    allMap.put("share_content", data.optString("share_content"));
                    JSONArray users = data.optJSONArray("user");
                    if (users != null && users.length() > 0) {
                        // Users are kept as a JSON string.
                        allMap.put("users", users.toString());
                        int len = users.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject userObject = users.optJSONObject(i);
                            // Avatars are saved as image0, image1, … by array index. A caller can
                            // find them with the same index into the "users" string.
                            saveImage(userObject.optString("avatar"), "image" + i);
                        }
                    }
                    // Only the push fields go into allMap. The two image fields are kept only as
                    // files in the cache directory.
                    map.put("allData", allMap);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    // Downloads the image at url and stores it under filename in the app's cache directory.
    private static void saveImage(String url, String filename) {
        if (!TextUtils.isEmpty(url)) {
            FileOutputStream fos = null;
            try {
                final File file = new File(ShowSelfApp.getInstance2().getCacheDir(), filename);
                // The file is opened and truncated before the download. A failed fetch or decode
                // therefore leaves an empty or partial file, not the previous image.
                fos = new FileOutputStream(file);
                URL u = new URL(url);
                // decodeStream returns null for undecodable data. The compress call then throws,
                // and the catch below absorbs it.
                Bitmap data = BitmapFactory.decodeStream(u.openStream());
                // The format follows the URL's ending, case-insensitively. A URL with anything
                // after ".png", such as a query string, is saved as JPEG. Quality 100 matters only
                // for JPEG; PNG is lossless.
                if (url.toLowerCase().endsWith(".png")) {
                    data.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } else {
                    data.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
                // Frees the bitmap's pixel memory right away, since the bitmap is not used after
                // being written.
                data.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        // Closed in finally so the file handle is released even when download or
                        // compress fails.
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static HashMap<Object, Object> parseShareData(String ret) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (ret.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject json = new JSONObject(ret);
                JSONObject statusObject = json.getJSONObject("status");
                if(statusObject == null)
                    return null;

                int status = Integer.parseInt(statusObject.getString("statuscode"));
                String error = statusObject.getString("message");
                map.put(ResponseKeys.KEY_STATUS_CODE, status);
                map.put(ResponseKeys.KEY_MESSAGE, error);
                if (status == 0) {
                    HashMap<String, Object> values = new HashMap<String, Object>();
                    JSONObject data = json.getJSONObject("data");
                    JSONArray share_data = data.optJSONArray("shares");
                    if (share_data != null && share_data.length() > 0) {
                        // "shares" is passed through as a raw JSONArray and omitted when empty.
                        // "pic_url" is always stored, as "" when missing.
                        values.put("shares", share_data);
                    }
                    values.put("pic_url", data.optString("pic_url"));
                    map.put("share_data", values);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static HashMap<Object, Object> parseGameInfo(String ret) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (ret.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject json = new JSONObject(ret);
                JSONObject statusObject = json.getJSONObject("status");
                if(statusObject == null)
                    return null;

                int status = Integer.parseInt(statusObject.getString("statuscode"));
                String error = statusObject.getString("message");
                map.put(ResponseKeys.KEY_STATUS_CODE, status);
                map.put(ResponseKeys.KEY_MESSAGE, error);
                if (status == 0) {
                    JSONObject data = json.getJSONObject("data");
                    JSONArray game_data = data.optJSONArray("games");
                    if (game_data != null && game_data.length() > 0) {
                        // Only the first game is read; any further entries are ignored.
                        JSONObject object = game_data.getJSONObject(0);
                        map.put("game_id", object.optInt("game_id"));
                        map.put("prompt", object.optString("prompt"));
                        map.put("download_url", object.optString("download_url"));
                        map.put("package_name", object.optString("package_name"));
                        map.put("action", object.optString("action"));
                        map.put("category", object.optString("category"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
