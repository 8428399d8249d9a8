/*
 * Listener used by RoomEnterHelper.enterRoom. It ignores the request object and forwards the
 * parsed response to the helper's onResponse.
 */
package com.alsania.utils;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

class RoomEnterByIdCallback implements ResponseListener {
    final RoomEnterHelper owner;

    RoomEnterByIdCallback(RoomEnterHelper owner) {
        this.owner = owner;
    }
    @Override
    public void onResponse(BaseHttpRequest request, Object response) {
        owner.onResponse(response);
    }
}
