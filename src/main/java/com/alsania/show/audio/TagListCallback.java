/*
 * Fills the audio room fragment's giftMap from a tag list response and then replays cached
 * messages. When statuscode is 0, each entry of data.entities becomes a GiftTemplate with id, tag,
 * color and font, stored under its tag, so a later entry with the same tag replaces an earlier
 * one.
 */
package com.alsania.show.audio;

import android.graphics.Color;

import com.alsania.model.GiftTemplate;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

class TagListCallback implements ResponseListener {
    final AudioShowRoomFragment host;

    TagListCallback(AudioShowRoomFragment audioShowRoomFragment) {
        this.host = audioShowRoomFragment;
    }

    @Override
    public void onResponse(BaseHttpRequest baseHttpRequest, Object o) {
        JSONObject result = (JSONObject) o;
        // optInt gives 0 for a missing statuscode, so a response without one is handled as
        // success.
        if (result.optInt("statuscode") == 0) {
            JSONObject data = result.optJSONObject("data");
            JSONArray entities = data.optJSONArray("entities");
            if (entities != null) {
                for (int i = 0; i < entities.length(); i++) {
                    GiftTemplate giftTemplate = new GiftTemplate();
                    giftTemplate.id = entities.optJSONObject(i).optInt("id");
                    giftTemplate.tag = entities.optJSONObject(i).optString("tag");
                    // The color comes as hex digits without '#', e.g. "ff0000" is parsed as
                    // "#ff0000"; a value Color.parseColor cannot read throws
                    // IllegalArgumentException.
                    giftTemplate.color = Color.parseColor("#" + entities.optJSONObject(i).optString("color"));
                    giftTemplate.font = entities.optJSONObject(i).optInt("font");
                    this.host.giftMap.put(giftTemplate.tag, giftTemplate);
                }
            }
            // Runs whenever the status is 0, even when entities is missing.
            this.host.replayCachedMessages();
        }
    }
}
