/*
 * Passes a BaseHttpRequest result to RankListView.onResponse after casting it to HashMap, so any
 * other result type fails the cast.
 */
package com.alsania.view;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

import java.util.HashMap;

class RankResponseCallback implements ResponseListener {

	final RankListView owner;

	RankResponseCallback(RankListView owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(BaseHttpRequest request, Object result) {
		this.owner.onResponse((HashMap) result);
	}
}
