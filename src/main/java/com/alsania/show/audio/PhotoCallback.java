/*
 * Hands an HTTP response to the video show fragment's onRankResponse after an unchecked cast to a
 * string-keyed map. A response that is not a map throws ClassCastException.
 */
package com.alsania.show.audio;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

import java.util.HashMap;

class PhotoCallback implements ResponseListener {
    final VideoShowFragment host;

    PhotoCallback(VideoShowFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(BaseHttpRequest baseHttpRequest, Object response) {
        HashMap<String, Object> result = (HashMap) response;
        host.onRankResponse(result);
    }
}
