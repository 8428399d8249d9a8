/*
 * Passes the delete response, cast to a HashMap, to ManageRoomListView.onDeleteResult, which also
 * handles a null response.
 */
package com.alsania.view;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

import java.util.HashMap;

class ManageRoomDeleteCallback implements ResponseListener {
	private ManageRoomListView owner;

	ManageRoomDeleteCallback(ManageRoomListView owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(BaseHttpRequest request, Object response) {
		HashMap result = (HashMap) response;
		owner.onDeleteResult(result);
	}
}
