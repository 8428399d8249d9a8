/*
 * Parses a response into grouped topic entries, an optional banner entry and a list of anchor
 * rooms. parseResponseToHashMap hands mResponse to parseEmoji. After the common connect flag and
 * status entries, parseEmoji reads data.topicDiscovers and data.anchors, but only when the status
 * code is 0. A context map taken from the whole response object by ContextManager.parseContext is
 * passed to every ShowRoomInfo.jsonToBean call for anchors.
 */
package com.alsania.domain;

import com.alsania.request.ResponseParser;
import com.alsania.net.ApiEndpoints;
import com.alsania.context.ContextManager;
import com.alsania.show.bean.ShowRoomInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSearchFriendParser extends ResponseParser {

    public GetSearchFriendParser() {
        super(2);
    }
    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse == null) return null;
        return parseEmoji(mResponse);
    }

    private HashMap<Object, Object> parseEmoji(String response) {
        HashMap<Object, Object> backdata = new HashMap<Object, Object>();
        if (response.equals("fail")) {
            backdata.put("connect", 1);
        } else {
            backdata.put("connect", 0);
            try {
                JSONObject jObject = new JSONObject(response);
                JSONObject jsonStatus = jObject.getJSONObject("status");
                if (jsonStatus == null)
                    return null;
                int statuscode = Integer.parseInt(jsonStatus.getString("statuscode"));
                String message = jsonStatus.getString("message");
                backdata.put(ApiEndpoints.statusCodeKey, statuscode);
                backdata.put(ApiEndpoints.messageKey, message);
                if (statuscode == 0) {
                    JSONObject data = jObject.optJSONObject("data");
                    HashMap<String, String> context = ContextManager.parseContext(jObject);

                    if (data != null) {

                        JSONArray jFans = data.optJSONArray("topicDiscovers");

                        if (jFans != null && jFans.length() > 0) {

                            // Source-0 entries are grouped by displayOrder, and LinkedHashMap
                            // keeps the groups in the order their first entry appears. For
                            // example, displayOrder values 2, 1, 2 give {2: [first, third], 1:
                            // [second]}.
                            LinkedHashMap<Integer, ArrayList<SearchFriendBean>> maps = new LinkedHashMap<>();
                            for (int i = 0; i < jFans.length(); i++) {
                                JSONObject jFan = jFans.optJSONObject(i);
                                SearchFriendBean sf = SearchFriendBean.jsonToBean(jFan);
                                if(sf.getUrl() != null && sf.getUrl().equals("showself://dynamic")){
                                    continue;
                                }
                                if (sf != null && sf.getSource() == 0) {
                                    ArrayList<SearchFriendBean> sfs = maps.get(sf.getDisplayOrder());
                                    if (sfs == null) {
                                        sfs = new ArrayList<>();
                                        sfs.add(sf);
                                        maps.put(sf.getDisplayOrder(), sfs);
                                    } else {
                                        sfs.add(sf);
                                    }
                                }else if (sf.getSource() == 1){
                                    backdata.put("58banner", sf);

                                }
                            }
                            // The map is stored whenever the array was non-empty, so it can be
                            // empty if every entry was filtered out.
                            backdata.put("topicDiscovers", maps);

                        }

                        // Anchors are read independently of topicDiscovers; a missing or empty
                        // array leaves no "anchors" key.
                        jFans = data.optJSONArray("anchors");
                        if (jFans != null && jFans.length() > 0) {
                            ArrayList<ShowRoomInfo> archors = new ArrayList<ShowRoomInfo>();
                            JSONObject jFan;

                            for (int i = 0; i < jFans.length(); i++) {
                                jFan = jFans.optJSONObject(i);
                                archors.add(ShowRoomInfo.jsonToBean(jFan, context));
                            }
                            backdata.put("anchors", archors);

                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return backdata;
    }
}
