/*
 * Handles the reply to a submitted bid by its statuscode. -1500 shows auction_expired and reloads
 * the auction through the dialog. -300 opens the dialog's error alert with the server message. Any
 * other code, 0 included, shows the message and dismisses the card.
 */
package com.alsania.view;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import org.json.JSONObject;

class AuctionGiftResponseHandler implements ResponseListener {

	final AuctionGiftDialog host;

	AuctionGiftResponseHandler(AuctionGiftDialog adp) {
		host = adp;
	}

	@Override
	public void onResponse(BaseHttpRequest request, Object response) {
		JSONObject jsonObject = (JSONObject) response;
		// A null reply shows data_exception and leaves the card open.
		if (jsonObject != null) {
			String message = jsonObject.optString("message");
			int statuscode = jsonObject.optInt("statuscode");
			if (statuscode == -1500) {
				Utils.showToast(host.context, host.context.getString(R.string.auction_expired));
				AuctionGiftDialog.reloadAuctionGift(host, 410, host.giftName, host.userId);
			} else if (statuscode == -300) {
				host.showErrorDialog(message);
			} else {
				Utils.showToast(host.context, message);
				host.callback.dismiss();
			}
		} else {
			Utils.showToastRes(host.context, R.string.data_exception);
		}
	}

}
