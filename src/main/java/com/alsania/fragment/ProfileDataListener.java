/*
 * Response callback for the profile request: it casts the parsed result to a map of string keys
 * and passes it unchanged to fragment.handleInfoResult, which does all processing.
 */
package com.alsania.fragment;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

import java.util.HashMap;

/**
 * Consumes profile data loaded from the service.
 */
class ProfileDataListener implements ResponseListener {
    final ProfileFragment fragment;

    ProfileDataListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseHttpRequest request, Object parser) {
        // A parser result that is not a HashMap throws ClassCastException here.
        @SuppressWarnings("unchecked")
        final HashMap<String, Object> data = (HashMap<String, Object>) parser;
        fragment.handleInfoResult(data);
    }
}
