/*
 * Shows the thank-you list for a red packet: the sender's name, how many users got a share, and a
 * ranked list, plus a button to follow the user given as anchorUid. createView styles the follow
 * button from roomInfo's relation, starts a countdown that dismisses the pop-up after timeoutMs,
 * and sends the top-list request. That request and the follow request both reply through
 * messageHandler into onTaskResult, which switches on the task code. A handled follow with type 1
 * updates roomInfo, locks the button and posts a relation-change event on the EventBus.
 */
package com.alsania.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.RedPacketRankAdapter;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.RedPacketResultBean;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.service.ServiceTask;
import com.alsania.net.ApiEndpoints;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class RedPacketRankDialog implements View.OnClickListener {
    private View rootView;
    private PopupDialog listener;
    private Context context;
    private ImageView closeButton;
    private TextView rankNameView;
    private TextView luckNumView;
    private TextView sendButton;
    private ListView rankList;
    private RedPacketRankAdapter adapter;
    private RankCountdownTimer timer;
    private int gameId;
    private int roomId;
    private int timeoutMs;
    private BaseInfoInRoom roomInfo;
    private AudioShowActivity activity;
    /**
     * Set while a follow request is in flight so that repeat taps send nothing. It is cleared when
     * a non-null follow reply is handled.
     */
    private boolean requesting = false;
    private int anchorUid;
    private ArrayList<RedPacketResultBean> rankData;

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (RedPacketRankDialog.this.messageHandler != null)
                onTaskResult(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * context must be a BaseActivity because requests are queued through it. roomInfo must be
     * non-null because createView reads its relation.
     */
    public RedPacketRankDialog(Context context, AudioShowActivity act, PopupDialog listener, int roomId, int game, int timeoutMs, BaseInfoInRoom roomInfo, int anchorUid) {
        this.context = context;
        this.listener = listener;
        this.roomId = roomId;
        gameId = game;
        this.timeoutMs = timeoutMs;
        activity = act;
        this.roomInfo = roomInfo;
        this.anchorUid = anchorUid;
    }

    public View createView() {
        rootView = View.inflate(context, R.layout.show_red_packet_rank_dialog,
                null);
        closeButton = (ImageView) rootView
                .findViewById(R.id.show_send_red_packet_close);
        closeButton.setOnClickListener(this);
        rankNameView = (TextView) rootView.findViewById(R.id.show_red_packet_rank_name);
        luckNumView = (TextView) rootView.findViewById(R.id.show_red_packet_rank_luck_num);
        rankList = (ListView) rootView.findViewById(R.id.ll_show_red_packet);
        sendButton = (TextView) rootView.findViewById(R.id.show_send_red_packet_send);
        adapter = new RedPacketRankAdapter(context);
        rankList.setAdapter(adapter);
        // setOnClickListener makes a view clickable, so it must run before the setClickable(false)
        // below, or it would undo the followed state.
        sendButton.setOnClickListener(this);
        // Relation 2 or 3 gets the followed styling; 2 is also the value set here after a handled
        // follow.
        if ((roomInfo.getRelation() == 2) || (roomInfo.getRelation() == 3)) {
            sendButton.setBackgroundResource(R.drawable.liveshow_wallet_no_follow_bg);
            sendButton.setText("已关注本房间主播");
            sendButton.setClickable(false);
        } else {
            sendButton.setBackgroundResource(R.drawable.liveshow_wallet_home_send);
            sendButton.setText("关注本房间直播");
            sendButton.setClickable(true);
        }
        // Auto-dismisses after timeoutMs. onTick is empty, and only onFinish acts.
        timer = new RankCountdownTimer(timeoutMs, 1000);
        timer.start();
        requestRank();
        return rootView;
    }

    private void requestRank() {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("roomId", roomId);
        map.put("gameId", gameId);
        map.put("uid", PrefsStore.loadLoginInfo(context).getUserId());
        // Uses the same task code and keys as the open request in RedPacketOpenDialog, with
        // reqType Top10.
        map.put("reqType", "Top10");
        ServiceTask serviceTask = new ServiceTask(
                200027, map);
        ((BaseActivity) context).addTask(serviceTask, context, messageHandler);
    }

    private void onTaskResult(Object... results) {
        int what = (Integer) results[0];
        // A null map returns at once. For a follow reply, this leaves requesting true, so later
        // follow taps are ignored.
        HashMap<?, ?> map = (HashMap<?, ?>) results[1];
        if (map == null) {
            return;
        }
        int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
        String message = (String) map.get(ApiEndpoints.messageKey);
        switch (what) {
            case 200027:
                // Only a zero status fills the header and the list. Other statuses leave the view
                // as inflated and show no message.
                if (statusCode == 0) {
                    String nickname = (String) map.get("nickname");
                    int luckNum = (Integer) map.get("count");
                    rankData = (ArrayList<RedPacketResultBean>) map.get("redPacket");
                    // The nickname and the count are wrapped in font tags so that Html.fromHtml
                    // draws them in the accent colour inside the fixed sentence.
                    String rankNameHtml = "感谢<font color=\"#dc4160\">" + nickname + "</font>发出的红包";
                    rankNameView.setText(Html.fromHtml(rankNameHtml));
                    String luckNumHtml = "本次有<font color=\"#dc4160\">" + luckNum + "</font>位幸运用户抢到红包";
                    luckNumView.setText(Html.fromHtml(luckNumHtml));
                    adapter.setData(rankData);
                }
                break;
            case 10052:
                requesting = false;
                // Either status counts as a handled follow, but the button only changes when the
                // reply's type is 1, the value the button sends through requestFollow. The server
                // message is shown as a toast on every path through this case.
                if (statusCode == ApiEndpoints.pendingCount || statusCode == -770) {
                    int type = (Integer) map.get("type");
                    if (type == 1) {
                        roomInfo.setRelation(2);
                        //已关注
                        sendButton.setBackgroundResource(R.drawable.liveshow_wallet_no_follow_bg);
                        sendButton.setText("关注成功！");
                        sendButton.setClickable(false);
                        //更新相关
                        org.greenrobot.eventbus.EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.RELATION_CHANGE_STATE, new RoomUIMainEvent.RoomUIMainPayload(1, anchorUid)));
                    }
                    Utils.showToast(activity, message);
                    return;
                }
                Utils.showToast(activity, message);
        }
    }

    public void requestFollow(int type) {
        // Drops the call while an earlier follow reply is still pending.
        if (requesting) {
            return;
        }
        requesting = true;
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("fuid", anchorUid);
        map.put("type", type);
        ServiceTask serviceTask = new ServiceTask(10052, map);
        ((BaseActivity) context).addTask(serviceTask, context, messageHandler);
    }

    @Override
    public void onClick(View view) {
        if (Utils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.show_send_red_packet_close:
                // Dismisses first, then stops the countdown so onFinish does not run later for the
                // closed pop-up.
                listener.dismiss();
                if (timer != null) {
                    timer.cancel();
                }
                break;
            case R.id.show_send_red_packet_send://关注事件
                requestFollow(1);
                break;
            default:
                break;
        }
    }

    class RankCountdownTimer extends CountDownTimer {

        public RankCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if ((listener != null) && listener.isShowing()) {
                listener.dismiss();
            }

        }

    }

}
