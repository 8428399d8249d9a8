/*
 * Passes the HTTP result of requestChestBoxList to ChestBoxLandFragment.handleResponse.
 */
package com.alsania.show.audio;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

import java.util.HashMap;

class ChestBoxResponseListener implements ResponseListener {
    final ChestBoxLandFragment owner;

    ChestBoxResponseListener(ChestBoxLandFragment chestboxlandfragment) {
        this.owner = chestboxlandfragment;
    }

    @Override
    public void onResponse(BaseHttpRequest baseHttpRequest, Object result) {
        @SuppressWarnings("unchecked")
        HashMap<String, Object> map = (HashMap<String, Object>) result;
        owner.handleResponse(map);
    }
}
