/*
 * Fetches the quick chat templates for the current room and keeps them in public lists for callers
 * to read. The constructor registers the controller as a LifecycleObserver. onNewIntent reloads
 * the templates, and onDestroy drops the pending callback and unregisters. The activity is held
 * weakly, and loadTemplates sends nothing once it is gone. Each load replaces the request field,
 * and a response is applied only when it comes from the current callback, so late responses from
 * earlier loads, or ones arriving after onDestroy, are ignored.
 */
package com.alsania.show.listener;

import android.content.Context;

import com.alsania.net.ApiClient;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.utils.LifecycleObserver;
import com.alsania.ui.show.AudioShowActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatTemplateController implements LifecycleObserver {
    public boolean showGuideView;
    public ArrayList<String> chatTemplates = new ArrayList<>();
    public ArrayList<ArrayList<String>> templateGroups = new ArrayList<>();
    private WeakReference<AudioShowActivity> activityRef;
    private ShowActionListener listener;
    private RequestListener request;

    public ChatTemplateController(Context context, ShowActionListener listener) {
        register();
        // The context must be an AudioShowActivity, or this cast throws ClassCastException.
        activityRef = new WeakReference<>((AudioShowActivity) context);
        this.listener = listener;
    }

    public void loadTemplates() {
        if (activityRef != null && activityRef.get() != null) {
            HashMap<Object, Object> params = new HashMap<>();
            // The room id becomes a query parameter of the template request.
            params.put("roomId", activityRef.get().getRoomId());
            String url = ApiClient.getInstance().buildCoalesceUrl("v2/users/chat/template", params);
            RequestParams requestParams = new RequestParams();
            ResponseParser parser = new ResponseParser(1);
            BaseHttpRequest task = new BaseHttpRequest(url, requestParams, parser, activityRef.get());
            request = new RequestListener() {
                @Override
                public void onRequestFinish(BaseHttpRequest task, Object object) {
                    // Stale callbacks fail the identity check, and so do non-JSON results.
                    if (request == this && object instanceof JSONObject) {
                        // Lists are emptied before parsing, so an error status or missing data
                        // leaves them empty rather than stale.
                        chatTemplates.clear();
                        templateGroups.clear();
                        JSONObject json = (JSONObject) object;
                        if (json.optInt("statuscode") == 0) {
                            JSONObject data = json.optJSONObject("data");
                            if (data != null) {
                                JSONArray jsonArray = data.optJSONArray("entities");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // Only the first entity of the array is read.
                                    JSONObject entity = jsonArray.optJSONObject(0);
                                    if (entity != null) {
                                        JSONArray chats = entity.optJSONArray("chatTemplate");
                                        if (chats != null) {
                                            for (int i = 0; i < chats.length(); i++) {
                                                chatTemplates.add(chats.optString(i));
                                            }
                                        }
                                        // True only when the field equals 1, and a missing field
                                        // reads as 0.
                                        showGuideView = entity.optInt("showGuideView") == 1;
                                    }
                                }
                            }
                        }
                        // Fires for every accepted JSON response, including error statuses, so
                        // listeners should inspect the lists rather than assume success.
                        listener.onTemplatesLoaded();
                    }
                }
            };
            task.sendGet(request);
        }
    }

    @Override
    public void onNewIntent() {
        loadTemplates();
    }

    @Override
    public void onDestroy() {
        // Nulling the field makes any in-flight response fail the identity check.
        request = null;
        unregister();
    }
}
