/*
 * Response listener given to the request built by requestPlayUrl; it passes the parsed response
 * object straight to VideoPlayerFragment.handleResponse and ignores the request itself.
 */
package com.alsania.show.audio;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

class ResponseCallback implements ResponseListener {

    final VideoPlayerFragment owner;

    ResponseCallback(VideoPlayerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(BaseHttpRequest request, Object responseObject) {
        owner.handleResponse(responseObject);
    }
}
