/*
 * Listener used by RoomEnterHelper.enterRoomFromIntent. It ignores the request object and forwards
 * the parsed response to the helper's onResponse.
 */
package com.alsania.utils;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

class RoomEnterCallback implements ResponseListener {
    final RoomEnterHelper owner;

    RoomEnterCallback(RoomEnterHelper owner) {
        this.owner = owner;
    }
    @Override
    public void onResponse(BaseHttpRequest request, Object response) {
        owner.onResponse(response);
    }
}
