/*
 * Sends a share record to the server. share builds the request parameters and posts them as JSON
 * to the interact-action URL with a ShareCallBackParser. The parsed map is then passed to
 * onShareResult.
 */
package com.alsania.utils;

import android.content.Context;

import com.alsania.domain.ShareCallBackParser;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;

import java.util.HashMap;

public class ShareHelper {
    private Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    public void share(int type, int category, int objectId, String text, String photoUrl) {
        RequestParams params = new RequestParams();
        params.put("type", "share");
        // The type argument goes out as category and the category argument as subcategory, while
        // the type key is always "share".
        params.put("category", type);
        params.put("subcategory", category);
        params.put("objectid", objectId);
        params.put("text", text);
        params.put("photoUrl", photoUrl);
        String url = BaseHttpRequest.convertString(ApiEndpoints.interactActionPath,0);
        ShareCallBackParser parser = new ShareCallBackParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params,
                parser, context);
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                // The parser's output is expected to be a HashMap; any other type makes this cast
                // throw.
                HashMap<Object, Object> result = (HashMap<Object, Object>) response;
                onShareResult(result);
            }
        });
    }

    void onShareResult(HashMap<Object, Object> result) {
        if (result != null) {
            int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String msg = (String) result.get(ApiEndpoints.messageKey);
        }
    }
}
