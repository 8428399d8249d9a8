/*
 * Passes an HTTP response to the fragment's handleMassSendResult. The response must be a HashMap
 * or null, since any other type fails the cast.
 */
package com.alsania.show.audio;

import java.util.HashMap;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

class ResultCallbackA implements ResponseListener {
    final AudioShowPanelFragment owner;

    ResultCallbackA(AudioShowPanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResponse(BaseHttpRequest request, Object response) {
        HashMap result = (HashMap) response;
        owner.handleMassSendResult(result);
    }
}
