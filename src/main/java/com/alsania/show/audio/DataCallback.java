/*
 * Passes the response of an HTTP request to the audio room fragment's handleUpgradeInfo as a
 * string-keyed map.
 */
package com.alsania.show.audio;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

import java.util.HashMap;

class DataCallback implements ResponseListener {
    final AudioShowRoomFragment host;

    DataCallback(AudioShowRoomFragment audioShowRoomFragment) {
        this.host = audioShowRoomFragment;
    }

    @Override
    public void onResponse(BaseHttpRequest baseHttpRequest, Object o) {
        // Unchecked cast: a response that is not a HashMap throws ClassCastException here.
        HashMap<String, Object> paramObject = (HashMap) o;
        this.host.handleUpgradeInfo(paramObject);
    }
}
