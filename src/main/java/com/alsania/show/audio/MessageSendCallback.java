/*
 * Callback for an IQ request. On a successful reply to a type 106 message, it copies the returned
 * msgid into the sent JSON and hands the parsed message to the activity's current fragment.
 */
package com.alsania.show.audio;

import com.alsania.show.connector.IqRequest;
import com.alsania.show.model.PrivateMessage;

import org.json.JSONException;
import org.json.JSONObject;

class MessageSendCallback extends IqRequest {
    final AudioShowPanelFragment owner;
    final JSONObject request;

    MessageSendCallback(AudioShowPanelFragment fragment, Object obj, JSONObject json) {
        super(obj);
        owner = fragment;
        request = json;
    }

    @Override
    public void onResult(JSONObject json) {
        // A null reply, a missing status, a nonzero statuscode or any other message type ends here
        // with no effect.
        if (json == null || json.optJSONObject("status") == null || json.optJSONObject("status").optInt("statuscode") != 0
                || request.optInt("type") != 106) {
            return;
        }
        try {
            // optInt yields 0 when the reply has no msgid, and the request object itself is
            // changed by this put.
            request.put("msgid", json.optInt("msgid"));
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        // The message is delivered only while the activity exists and is not finishing.
        if (owner.activity != null && !owner.activity.isFinishing()) {
            PrivateMessage privatemessage = PrivateMessage.parse(request);
            owner.activity.currentFragment.onMessage(privatemessage);
        }
    }
}
