/*
 * Asks the server whether a room can be entered before the room screen is launched. Both entry
 * methods store the context and intent in fields, send the room id to the same pre-enter endpoint,
 * and route the reply through a listener to onResponse. onResponse either adds the live status to
 * the stored intent and starts it, or shows the server's message. The fields are overwritten on
 * each call, so one helper should have only one request in flight at a time.
 */
package com.alsania.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.model.LiveStatus;
import com.alsania.ui.show.AudioShowActivity;

import org.json.JSONObject;

public class RoomEnterHelper {
    private Context context;
    private Intent intent;
    private ImageView avatarView;
    private String avatarName;

    public RoomEnterHelper() {
    }

    public void enterRoomFromIntent(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        // A missing roomid extra becomes 0 and is still sent.
        int roomId = intent.getIntExtra("roomid", 0);
        RequestParams params = new RequestParams();
        params.put("roomid", roomId);
        ResponseParser parser = new ResponseParser(1);
        String url = BaseHttpRequest.buildUrl("serv_pre_enterroom_shall.php", 0);
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, context);
        request.executeWithMainHandler(new RoomEnterCallback(this));
    }

    /**
     * Same request as enterRoomFromIntent, but the room id is passed explicitly and the intent's
     * extras are not read.
     */
    public void enterRoom(Context context, Intent intent, int roomId) {
        this.context = context;
        this.intent = intent;
        RequestParams params = new RequestParams();
        params.put("roomid", roomId);
        ResponseParser parser = new ResponseParser(1);
        String url = BaseHttpRequest.buildUrl("serv_pre_enterroom_shall.php", 0);
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, context);
        request.executeWithMainHandler(new RoomEnterByIdCallback(this));
    }

    /**
     * A response that is not a JSONObject is ignored: no toast is shown and no activity starts.
     */
    protected void onResponse(Object response) {
        if (response instanceof JSONObject) {
            JSONObject json = (JSONObject) response;
            int statusCode = json.optInt("statuscode");
            String message = json.optString("message");
            // A missing statuscode reads as 0, so the data object decides the outcome in that
            // case. On failure, message is an empty string if the server sent none.
            if (statusCode == 0 && json.optJSONObject("data") != null) {
                LiveStatus liveStatus = LiveStatus.parse(json.optJSONObject("data").toString());
                if (liveStatus == null) {
                    // The data object was present but could not be parsed into a LiveStatus, so
                    // the user only sees the message.
                    Utils.showToast(this.context, message);
                } else {
                    this.intent.putExtra("app_live_status", liveStatus.getStatus());
                    if (avatarView != null) {
                        this.intent.putExtra("avatar", this.avatarName);
                    }

                    // When the stored context is an AudioShowActivity, that screen is finished
                    // before the new one starts instead of being left beneath it.
                    if (this.context instanceof AudioShowActivity) {
                        ((AudioShowActivity) this.context).finish();
                    }
                    this.context.startActivity(this.intent);

                }
            } else {
                Utils.showToast(this.context, message);
            }
        }
    }
}
