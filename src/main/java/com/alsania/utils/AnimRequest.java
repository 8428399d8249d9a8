package com.alsania.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Fetches a room animation (a zipped set of png, plist and ExportJson at the request URL) into
 * the animation cache, through AnimResLoader, and hands the player its file set together with the
 * request's values (auid, duration, roomId and the message's parameters) and the play type. A
 * cached set is answered at once.
 */
public class AnimRequest {

    /** Where fetched animations are kept; the resource preloader empties it. */
    public static final String cachePath = AnimResLoader.cacheDir;

    public interface AnimResponseListener {
        void onAnimResponse(JSONObject jsonObject);
    }

    private final String url;
    private final AnimResponseListener listener;
    private final String playType;
    private final Map<String, Object> requestMap;

    public AnimRequest(String url, AnimResponseListener listener, String playType, Map<String, Object> requestMap) {
        this.url = url;
        this.listener = listener;
        this.playType = playType;
        this.requestMap = requestMap;
    }

    public void request() {
        new AnimResLoader(url, new AnimResCallback() {
            @Override
            public void onResult(JSONObject json, int position) {
                try {
                    json.put("playType", playType);
                    json.put("url", url);
                    if (requestMap != null) {
                        for (Map.Entry<String, Object> entry : requestMap.entrySet()) {
                            json.put(entry.getKey(), entry.getValue());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onAnimResponse(json);
                }
            }
        }, 0, null, null, playType).load();
    }
}
