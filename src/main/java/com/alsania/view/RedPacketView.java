/*
 * Builds the popup that offers a red packet from a sender and lets the user claim it. createView
 * shows the sender's avatar and name, starts a countdown that closes the popup, and schedules
 * message 15 on the caller's messageHandler after the same delay. The request button sends a claim
 * (reqType Mine), and its reply returns through RedPacketHandler into handleResponse. On success
 * this popup is replaced, in the same DialogHelper, by the detail view; on status -2000 it is
 * replaced by a user card. Guests are sent to login instead of claiming.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.R;
import com.alsania.auth.SsoHandler;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.show.model.BadgeItem;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class RedPacketView implements View.OnClickListener {

    private Context context;
    private View rootView;
    /**
     * Package-visible so RedPacketCountDownTimer can dismiss it when the countdown ends.
     */
    DialogHelper popup;
    private int roomId;
    private Handler messageHandler;
    private int count;
    private ImageView imageView, closeButton;
    private String avatarUrl;
    private String nickname;
    private TextView nicknameView;
    private TextView requestButton;
    private int countdownMillis;
    private RedPacketCountDownTimer countDownTimer;
    /**
     * Whole seconds left, written by RedPacketCountDownTimer on each tick and passed on to the
     * detail view.
     */
    int remainingSeconds;
    private int gameId;
    private SsoHandler shareInfo;
    private AudioShowActivity activity;

    public RedPacketView(Context context, Activity activity, DialogHelper popup, int roomId, Handler messageHandler,
                         String avatar, String nickname, int countdownMillis, int gameId, SsoHandler shareInfo) {
        this.context = context;
        this.popup = popup;
        this.roomId = roomId;
        this.messageHandler = messageHandler;
        this.avatarUrl = avatar;
        this.nickname = nickname;
        this.countdownMillis = countdownMillis;
        this.gameId = gameId;
        this.shareInfo = shareInfo;
        this.activity = (AudioShowActivity) activity;
    }

    /**
     * Replies to the claim request arrive here, and RedPacketHandler forwards them only while this
     * field is non-null.
     */
    Handler handler = new RedPacketHandler(this);

    private void loadAvatar() {
        ImageLoader.getInstance(context).displayImage(avatarUrl, imageView, new RedPacketImageListener(this, imageView));
        nicknameView.setText(nickname);
    }

    @Override
    public void onClick(View v) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.close_button:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                break;
            case R.id.request_button:
                // Guests get the login flow with pendingLogin set on the activity, while the popup
                // stays open and the timer keeps running.
                if (Utils.isGuest()) {
                    activity.pendingLogin = true;
                    Utils.startLogin((Activity) context, roomId, shareInfo);
                } else {
                    requestRedPacket();
                }
                break;
        }

    }

    /**
     * Claims the packet for the current user in this room and game. The context must be a
     * BaseActivity for the cast to addTask.
     */
    private void requestRedPacket() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("gameId", gameId);
        map.put("uid", UserManager.getInstance(context).getUid());
        map.put("reqType", "Mine");
        ServiceRequest request = new ServiceRequest(
                200027, map);
        ((BaseActivity) context).addTask(request, context, handler);
    }

    /**
     * params is {request code, reply map, arg1}, and a null map is ignored. The map must hold an
     * Integer status code, since unboxing a missing one throws.
     */
    void handleResponse(Object... params) {
        int messageCode = (Integer) params[0];
        HashMap<String, Object> map = (HashMap<String, Object>) params[1];
        if (map == null) {
            return;
        }
        int code = (Integer) map.get(ApiEndpoints.statusCodeKey);
        String message = (String) map.get(ApiEndpoints.messageKey);
        switch (messageCode) {
            case 200027:
                String nickname = (String) map.get("nickname");
                String avatar = (String) map.get("avatar");
                // Status 0 shows the result using the nickname and avatar from the reply. Status
                // -2000 shows the user card using the sender name and avatar this view already
                // holds. Any other status shows the server message as a toast and leaves the popup
                // open.
                if (code == 0) {
                    @SuppressWarnings("unchecked")
                    ArrayList<BadgeItem> redPacket = (ArrayList<BadgeItem>) map.get("redPacket");
                    showRedPacketResult(nickname, avatar, redPacket);
                } else if (code == -2000) {
                    showUserCard(this.nickname, this.avatarUrl);
                } else {
                    Utils.showToast(context, message);
                }
                break;

        }
    }

    public View createView() {
        rootView = View.inflate(context, R.layout.popup_red_packet, null);
        imageView = (ImageView) rootView.findViewById(R.id.image);
        closeButton = (ImageView) rootView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        nicknameView = (TextView) rootView.findViewById(R.id.content);
        requestButton = (TextView) rootView.findViewById(R.id.request_button);
        requestButton.setOnClickListener(this);
        // 1 s ticks keep remainingSeconds current.
        countDownTimer = new RedPacketCountDownTimer(this, countdownMillis, 1000);
        countDownTimer.start();
        loadAvatar();
        // notify the owner's handler once the countdown has run out
        messageHandler.sendEmptyMessageDelayed(15, countdownMillis);
        return rootView;
    }

    public void showUserCard(String nickname, String avatar) {
        // Cancels the countdown first so its onFinish cannot dismiss the card. It then closes this
        // popup and shows the card in the same DialogHelper, centred on a pad and bottom-aligned
        // with width -1 and wrap-content height on a phone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        PopupCardView userCard = new PopupCardView(context, popup, roomId,
                count, messageHandler, nickname, avatar);
        if (activity.isPad()) {
            popup.showDialog(context, userCard.createView(), 1.0F,
                    Gravity.CENTER, 0);
        } else {
            popup.showDialog(context, userCard.createView(), 1.0F,
                    Gravity.BOTTOM, -1,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        }

    }

    public void showRedPacketResult(String nickname, String avatar, ArrayList<BadgeItem> redPacket) {
        // Closes this popup and shows a RedPacketDetailView built from the reply's nickname,
        // avatar and packet list in the same DialogHelper. The view is centred with wrap-content
        // size on a pad and bottom-aligned on a phone.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        RedPacketDetailView redPacketView = new RedPacketDetailView(context, popup, roomId,
                count, messageHandler, nickname, avatar, redPacket, remainingSeconds);
        if (activity.isPad()) {
            popup.showDialog(context, redPacketView.createView(), 1.0F,
                    Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        } else {
            popup.showDialog(context, redPacketView.createView(), 1.0F,
                    Gravity.BOTTOM, -1,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        }

    }

}
