/*
 * Hands each HTTP response to the fragment's handleEmojiResult. A response that is neither a
 * HashMap nor null fails the cast before the call.
 */
package com.alsania.show.audio;

import java.util.HashMap;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

class ResultCallbackB implements ResponseListener {
    final AudioShowPanelFragment owner;

    ResultCallbackB(AudioShowPanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResponse(BaseHttpRequest request, Object response) {
        HashMap map = (HashMap) response;
        owner.handleEmojiResult(map);
    }
}
