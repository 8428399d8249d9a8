/*
 * Carries the gift name and id from requestAuctionGift to the reply, then hands the parsed HashMap
 * and those values to AuctionGiftDialog.onAuctionResponse.
 */
package com.alsania.view;

import java.util.HashMap;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

class AuctionGiftCallback implements ResponseListener {

	final AuctionGiftDialog host;
	final String title;
	final int index;

	AuctionGiftCallback(AuctionGiftDialog adp, String gName, int fid) {
		host = adp;
		title = gName;
		index = fid;
	}

	@Override
	public void onResponse(BaseHttpRequest request, Object response) {
		HashMap data = (HashMap) response;
		host.onAuctionResponse(data, title, index);
	}

}
