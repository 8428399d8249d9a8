/*
 * Passes the room list response, cast to a HashMap, to ManageRoomListView.onRoomsLoaded, which
 * also handles a null response.
 */
package com.alsania.view;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

import java.util.HashMap;

class ManageRoomListCallback implements ResponseListener {
	private ManageRoomListView owner;

	ManageRoomListCallback(ManageRoomListView owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(BaseHttpRequest request, Object response) {
		HashMap result = (HashMap) response;
		owner.onRoomsLoaded(result);
	}
}
