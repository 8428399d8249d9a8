/*
 * Builds the red packet ranking popup for a room. It thanks the sender, shows how many users won,
 * lists the winning entries and offers a button to follow targetUid. createView sets up the views
 * and the follow button from the user's relation, starts a countdown that later dismisses the
 * popup, and sends the ranking request. Replies to the ranking and follow requests both come back
 * through RedPacketRankHandler into handleResponse, which branches on the request code each was
 * sent with.
 */
package com.alsania.view;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.R;
import com.alsania.adapter.BadgeListAdapter;
import com.alsania.auth.SsoHandler;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.show.model.RoomInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class RedPacketRankView implements View.OnClickListener {

    private Context context;
    private View rootView;
    /**
     * Package-visible so RedPacketRankCountDownTimer can dismiss the popup when time runs out.
     */
    DialogHelper popup;
    private int roomId;
    private int gameId;
    private ImageView closeButton;
    private TextView thanksText, followButton;
    private TextView countText;
    private int countdownMillis;
    private RedPacketRankCountDownTimer countDownTimer;
    private AudioShowActivity activity;
    private RoomInfo user;
    private int targetUid;
    private boolean followed = false;
    private SsoHandler shareInfo;
    private BadgeListAdapter adapter;
    private ArrayList redPackets;
    private ListView rankList;

    public RedPacketRankView(Context context, AudioShowActivity activity, DialogHelper popup, int roomId, int gameId,
                             int countdownMillis, RoomInfo user, int targetUid, SsoHandler shareInfo) {
        this.context = context;
        this.popup = popup;
        this.roomId = roomId;
        this.gameId = gameId;
        this.countdownMillis = countdownMillis;
        this.activity = activity;
        this.user = user;
        this.targetUid = targetUid;
        this.shareInfo = shareInfo;

    }

    /**
     * Replies to requests sent from this view arrive here, and RedPacketRankHandler forwards them
     * only while this field is non-null.
     */
    Handler handler = new RedPacketRankHandler(this);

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
            case 10052:
                // Cleared on every follow reply, success or not, so another follow can be sent.
                followed = false;
                // Success is ApiEndpoints.unusedCounter or -770. For type 1 the user's relation
                // becomes 2, which createView also treats as followed, and the button locks. On
                // success the room header is refreshed, plus the anchor panel when tab 1 is
                // current. A toast shows the server message on success and on failure.
                if (code == ApiEndpoints.unusedCounter || code == -770) {
                    int type = (Integer) map.get("type");
                    if (type == 1) {
                        user.setRelation(2);
                        followButton.setBackgroundResource(R.drawable.btn_hasfollow);
                        followButton.setText("关注成功！");
                        followButton.setClickable(false);
                    }
                    activity.roomHeader.refresh(user);
                    if (activity.tabController.getCurrentTab() == 1) {
                        activity.anchorPanel.refresh(user);
                    }
                    Utils.showToast(activity, message);
                } else {
                    Utils.showToast(activity, message);
                }

                break;
            // Ranking reply. On status 0 it stores the list, fills both message lines with the
            // sender and winner count highlighted in color, and gives the list to the adapter. Any
            // other status is ignored.
            case 200027:
                if (code == 0) {
                    String nickname = (String) map.get("nickname");
                    int count = (Integer) map.get("count");
                    this.redPackets = (ArrayList) map.get("redPacket");
                    // The nickname is HTML-escaped before it enters the markup, so characters such
                    // as < or & show literally instead of being parsed by Html.fromHtml.
                    // String.valueOf turns a missing nickname into the text null.
                    String html = "感谢<font color=\"#dc4160\">" + TextUtils.htmlEncode(String.valueOf(nickname))
                            + "</font>发出的红包";
                    thanksText.setText(Html.fromHtml(html));
                    String countContent = "本次有<font color=\"#dc4160\">"
                            + count + "</font>位幸运用户抢到红包";
                    countText.setText(Html.fromHtml(countContent));
                    adapter.setItems(this.redPackets);
                }
                break;

        }
    }

    @Override
    public void onClick(View v) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {

            case R.id.close_button:
                popup.dismiss();
                // Cancelling the timer stops its later onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                break;
            case R.id.follow_btn:
                // Guests go to login instead: pendingLogin is set on the activity, the popup
                // closes and the timer is cancelled. Signed-in users send a follow request of type
                // 1.
                if (Utils.isGuest()) {
                    activity.pendingLogin = true;
                    Utils.startLogin(activity, roomId, shareInfo);
                    popup.dismiss();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                } else {
                    requestFollow(1);
                }
                break;
        }
    }

    /**
     * Requests the ranking (reqType Top10) for this room and game as the current user, and the
     * reply returns under the same code 200027. The context must be a BaseActivity for the cast to
     * addTask.
     */
    private void requestTopTen() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("gameId", gameId);
        map.put("uid", UserManager.getInstance(context).getUid());
        map.put("reqType", "Top10");
        ServiceRequest request = new ServiceRequest(
                200027, map);
        ((BaseActivity) context).addTask(request, context, handler);
    }

    /**
     * The ranking request goes out only after the views and adapter exist, because handleResponse
     * writes to them.
     */
    public View createView() {
        rootView = View.inflate(context, R.layout.popup_red_packet_rank, null);
        closeButton = (ImageView) rootView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        thanksText = (TextView) rootView.findViewById(R.id.message1);
        countText = (TextView) rootView.findViewById(R.id.message2);
        rankList = (ListView) rootView.findViewById(R.id.listview);
        followButton = (TextView) rootView.findViewById(R.id.follow_btn);
        adapter = new BadgeListAdapter(context);
        rankList.setAdapter(adapter);
        followButton.setOnClickListener(this);
        // Relation 2 or 3 counts as already followed, so the button shows as followed and cannot
        // be clicked.
        if (user.getRelation() == 2
                || user.getRelation() == 3) {
            followButton.setBackgroundResource(R.drawable.btn_hasfollow);
            followButton.setText("已关注本房间主播");
            followButton.setClickable(false);
        } else {
            followButton.setBackgroundResource(R.drawable.btn_follow);
            followButton.setText("关注本房间直播");
            followButton.setClickable(true);
        }


        // Counts down countdownMillis in 1 s ticks and dismisses the popup at the end.
        countDownTimer = new RedPacketRankCountDownTimer(this, countdownMillis, 1000);
        countDownTimer.start();
        requestTopTen();
        return rootView;
    }

    /**
     * Sends one follow request at a time: the flag is set before sending and cleared by the reply.
     */
    public void requestFollow(int type) {
        if (!followed) {
            followed = true;
            HashMap<String, Object> map = new HashMap<>();
            map.put("fuid", targetUid);
            map.put("type", type);
            ServiceRequest request = new ServiceRequest(
                    10052,
                    map);
            ((BaseActivity) context).addTask(request, context, handler);
        }
    }

}
