/*
 * Fetches chat templates for a private chat with the user toUid and fills two public lists.
 * topShortcuts holds text and url pairs, and privateTemplates holds one tab per key of the
 * template object. loadTemplates sends a GET, and its anonymous callback rebuilds both lists and
 * then calls listener.onTemplatesLoaded. Only the callback currently stored in request is honored,
 * so a newer load or release() makes older responses ignored. Unlike the room controller, this
 * class does not register for lifecycle events, so callers must call release themselves.
 */
package com.alsania.show.listener;

import android.content.Context;

import com.alsania.net.ApiClient;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.event.QuickChatMessage;
import com.alsania.show.event.TabItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatTemplateLoader {
    public ArrayList<QuickChatMessage> topShortcuts = new ArrayList<>();
    public ArrayList<TabItem> privateTemplates = new ArrayList<>();
    private Context context;
    private ShowActionListener listener;
    private RequestListener request;
    private int toUid;

    public ChatTemplateLoader(Context context, int toUid, ShowActionListener listener) {
        this.context = context;
        this.toUid = toUid;
        this.listener = listener;
    }

    public void loadTemplates() {
        HashMap<Object, Object> params = new HashMap<>();
        // The target user id is sent as a query parameter, and the same endpoint is used as for
        // room templates.
        params.put("toUid", toUid);
        String url = ApiClient.getInstance().buildCoalesceUrl("v2/users/chat/template", params);
        RequestParams requestParams = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest task = new BaseHttpRequest(url, requestParams, parser, this.context);
        request = new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest task, Object object) {
                // Ignores responses from superseded loads or after release, as well as non-JSON
                // results.
                if (request == this && object instanceof JSONObject) {
                    // Cleared before parsing, so any failed or empty response yields empty lists.
                    topShortcuts.clear();
                    privateTemplates.clear();
                    JSONObject json = (JSONObject) object;
                    if (json.optInt("statuscode") == 0) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            JSONArray jsonArray = data.optJSONArray("entities");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                // Only the first entity is used.
                                JSONObject entity = jsonArray.optJSONObject(0);
                                if (entity != null) {
                                    JSONArray tops = entity.optJSONArray("top");
                                    if (tops != null) {
                                        for (int i = 0; i < tops.length(); i++) {
                                            final JSONObject top = tops.optJSONObject(i);
                                            // Entries that are not JSON objects are skipped.
                                            if (top != null) {
                                                // optString returns an empty string for a missing
                                                // key, so a shortcut may have an empty text or url.
                                                topShortcuts.add(new QuickChatMessage(top.optString("chat"), top.optString("url")));
                                            }
                                        }
                                    }
                                    JSONObject privateMsgTemplate = entity.optJSONObject("privateMsgTemplate");
                                    if (privateMsgTemplate != null) {
                                        // Tabs are added in the order keys() yields them.
                                        Iterator<String> iterator = privateMsgTemplate.keys();
                                        while (iterator.hasNext()) {
                                            String key = iterator.next();
                                            JSONArray templates = privateMsgTemplate.optJSONArray(key);
                                            // Keys whose value is not an array produce no tab.
                                            if (templates != null) {
                                                ArrayList<String> contents = new ArrayList<>();
                                                for (int i = 0; i < templates.length(); i++) {
                                                    contents.add(templates.optString(i));
                                                }
                                                // For example, {"greet":["hi","hello"]} adds a tab
                                                // named "greet" with the two texts "hi" and "hello".
                                                privateTemplates.add(new TabItem(key, contents));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Called for every accepted JSON response, including error statuses.
                    listener.onTemplatesLoaded();
                }
            }
        };
        task.sendGet(request);
    }

    public void release() {
        // After this, any in-flight response is dropped without notifying the listener.
        request = null;
    }
}
