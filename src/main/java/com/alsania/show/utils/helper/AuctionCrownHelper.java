/*
 * Fetches the auction state of a gift and shows one of three popups in the show activity,
 * depending on the result. requestCrown sends the request only when no earlier one is pending,
 * using the public inProgress flag as a guard. handleCrownResult clears that flag when the
 * response comes back, then picks the popup from the returned auction data. Whichever popup is
 * shown logs a tracking event when it is dismissed.
 */
package com.alsania.show.utils.helper;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;

import com.alsania.domain.AuctionCrownData;
import com.alsania.domain.GetAuctionInfoParser;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;
import com.alsania.view.AuctionCrownDialog;
import com.alsania.view.AuctionFailedDialog;
import com.alsania.view.AuctionSuccessDialog;
import com.alsania.view.PopupDialog;

import java.util.HashMap;

public class AuctionCrownHelper {

    /**
     * True from sending a request until its response is handled; while it is true, requestCrown
     * ignores further calls.
     */
    public boolean inProgress;

    public void requestCrown(final AudioShowActivity activity, int gid, final String code, final int count) {
        if (!inProgress) {
            inProgress = true;
            RequestParams params = new RequestParams();
            params.put("gid", gid);

            String url = BaseHttpRequest.convertString("serv_getauctiongift.php", 0);
            GetAuctionInfoParser parser = new GetAuctionInfoParser();
            BaseHttpRequest request = new BaseHttpRequest(url, params, parser, activity);
            request.sendJson(new RequestListener() {
                @Override
                public void onRequestFinish(BaseHttpRequest request, Object response) {
                    HashMap<Object, Object> map = (HashMap<Object, Object>) response;
                    handleCrownResult(activity, map, code, count);
                }
            });
        }
    }

    private void handleCrownResult(AudioShowActivity activity, HashMap<Object, Object> map, String code, int count) {
        // Status 0 is success; any other status shows the server message as a short toast and no
        // popup.
        int status = (int) map.get("statuscode");
        String message = (String) map.get("message");
        // Cleared on every handled response, success or not, so the next requestCrown call is
        // accepted.
        inProgress = false;
        if (status == 0) {
            AuctionCrownData data = (AuctionCrownData) map.get("auctiondata");
            int state = data.getState();
            final PopupDialog popup = new PopupDialog();
            // State 1 shows a result popup: the failed view when the auctor avatar is null or
            // empty, the success view otherwise. Any other state shows the bidding dialog at a
            // fixed 225 by 330 dp, passing the room id, count, user id and code.
            if (state == 1) {
                if (data.getAuctorAvatar() == null || "".equals(data.getAuctorAvatar())) {
                    AuctionFailedDialog view = new AuctionFailedDialog(activity, popup, data, false);
                    popup.show(activity, view.createView(), 1.0f, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                } else {
                    AuctionSuccessDialog view = new AuctionSuccessDialog(activity, popup, data, false);
                    popup.show(activity, view.createView(), 1.0f, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                }
            } else {
                AuctionCrownDialog dialog = new AuctionCrownDialog(activity, popup, activity.getRoomId(), data, count, activity.resultInfo.getUserId(), code, true);
                popup.show(activity, dialog.createView(), 1.0f, Gravity.CENTER, DensityUtil.dpToPx(225.0f), DensityUtil.dpToPx(330.0f), 0);
            }
            // Set whichever view the popup holds, so closing any of the three logs a CancelCrown
            // event with the room id.
            popup.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Tracker.getInstance().track(TrackEventBuilder.create().withCategory("TreasureBox")
                            .withPage("CrownPage").withAction("CancelCrown")
                            .withType(EventType.Click).withParam("roomId", activity.getRoomId()).build());
                }
            });
        } else {
            Utils.showShortToast(message);
        }
    }
}
