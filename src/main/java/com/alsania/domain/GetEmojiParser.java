/*
 * Parses the emoji panel response into a list of EmojiTagBean groups, each carrying its own list
 * of EmojiBean entries. parseResponseToHashMap passes a non-null mResponse to parseEmoji, which
 * records the connection outcome and status. It then walks data.emoji_list and calls jsonToBean on
 * every group object to build that group's emoji entries. The result map holds the groups under
 * the key emojiBean.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.EmojiBean;
import com.alsania.show.bean.EmojiTagBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  表情面板Model
 */
public class GetEmojiParser extends ResponseParser{

    public GetEmojiParser(){
        super(2);
    }

    public static HashMap<Object,Object> parseEmoji(String response){
        HashMap<Object,Object> data=new HashMap<Object,Object>();
        // A response equal to the text fail yields a map with only connect = 1.
        if(response.equals("fail")){
            data.put("connect",1);
        }else{
            data.put("connect",0);
            try{
                JSONObject jsonObj=new JSONObject(response);
                JSONObject status=jsonObj.getJSONObject("status");
                if(status==null)
                    return null;
                // statuscode arrives as a string and is parsed to int; text that is not a number
                // throws NumberFormatException, which the JSONException handler below does not
                // catch.
                int statusCode=Integer.parseInt(status.getString("statuscode"));
                String message=status.getString("message");
                data.put(ApiEndpoints.statusCodeKey,statusCode);
                data.put(ApiEndpoints.messageKey,message);
                if(statusCode==0){
                    JSONObject datas=jsonObj.optJSONObject("data");
                    if(datas!=null){
                        JSONArray emoji_lists=datas.optJSONArray("emoji_list");
                        // The emojiBean key is written only when the array exists and is
                        // non-empty, so readers must treat a missing key as no groups.
                        if(emoji_lists!=null&&emoji_lists.length()>0){
                            ArrayList<EmojiTagBean> allEmoji = new ArrayList<>();
                            for(int i=0;i<emoji_lists.length();i++){
                                JSONObject emojiBean=emoji_lists.optJSONObject(i);
                                EmojiTagBean emojiTagBean=new EmojiTagBean();
                                // Through the opt getters, absent numeric fields default to 0 and
                                // absent text fields to an empty string.
                                emojiTagBean.setCategory(emojiBean.optInt("category"));
                                emojiTagBean.setGrade(emojiBean.optInt("grade"));
                                emojiTagBean.setName(emojiBean.optString("name"));
                                emojiTagBean.setDescription(emojiBean.optString("description"));
                                emojiTagBean.setUrl(emojiBean.optString("url"));
                                emojiTagBean.setVip(emojiBean.optInt("vip"));
                                emojiTagBean.setWand(emojiBean.optInt("wand"));
                                ArrayList<EmojiBean> emojiList = jsonToBean(emojiBean);
                                emojiTagBean.setEmojiBean(emojiList);
                                allEmoji.add(emojiTagBean);
                            }
                            data.put("emojiBean",allEmoji);
                        }
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return data;
    }
    /**
     * Reads the emoji array of one group object and maps each element's code and url into an
     * EmojiBean, keeping array order; a missing or empty array yields an empty list, never null.
     */
    public static ArrayList<EmojiBean> jsonToBean(JSONObject emojiBean) {
        ArrayList<EmojiBean> emojiBeanArrayList=new ArrayList<>();
        JSONArray jsonArrayEmoji=emojiBean.optJSONArray("emoji");
        if(jsonArrayEmoji!=null&&jsonArrayEmoji.length()>0){
            for (int i = 0; i < jsonArrayEmoji.length(); i++) {
                EmojiBean bean=new EmojiBean();
                JSONObject emojiBeans = jsonArrayEmoji.optJSONObject(i);
                bean.setCode(emojiBeans.optString("code"));
                bean.setUrl(emojiBeans.optString("url"));
                emojiBeanArrayList.add(bean);

            }
        }
        return emojiBeanArrayList;
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return parseEmoji(mResponse);
        }
        return null;
    }
}
