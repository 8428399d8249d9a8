/*
 * Passes the room list response, cast to a HashMap, to RoomListView.onRoomsLoaded, which also
 * handles a null response.
 */
package com.alsania.view;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

import java.util.HashMap;

class RoomListCallback implements ResponseListener {
	private RoomListView owner;

	RoomListCallback(RoomListView owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(BaseHttpRequest request, Object response) {
		HashMap result = (HashMap) response;
		owner.onRoomsLoaded(result);
	}
}
