/*
 * Tracks red-packet games in a room and shows one entry badge counting down for the packet at the
 * front of the list. Packets arrive from a pushed JSON message or from a room request. Each packet
 * with time left gets its own CountDownTimer and is appended to packets, while one already due
 * opens the detail web dialog at once. Only the front packet's timer drives the badge; when a
 * timer finishes it removes its packet, may open the detail dialog, and then passes the badge
 * listener to the new front packet or hides the badge. Tapping the badge opens the detail page for
 * a single packet and the list page otherwise.
 */
package com.alsania.show.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.config.ImageLoader2;
import com.alsania.config.ResourceConfig;
import com.alsania.net.ApiClient;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.redpacket.RedPacketNewBean;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
import com.alsania.view.dialog.RedPacketWebDialog;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedPacketNewManager implements LifecycleObserver {

    private AudioShowActivity activity;
    private ImageView typeIcon;
    private TextView countText;
    private RelativeLayout layout;
    /**
     * Kept in arrival order; index 0 is the packet whose countdown the badge shows.
     */
    private ArrayList<RedPacketNewBean> packets = new ArrayList<>();

    public RedPacketNewManager(AudioShowActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
        register();
        initViews();
    }

    private void initViews() {
        typeIcon = (ImageView) layout.findViewById(R.id.iv_red_packet_new_type);
        countText = (TextView) layout.findViewById(R.id.tv_red_packet_new_count_down);
        // Double-click filtering applies only to the single-packet branch; with zero or several
        // packets the list page opens.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (packets.size() == 1) {
                    if (Utils.isDoubleClick()) {
                        return;
                    }
                    showDialogAt(packets.get(0).getGameId());
                } else {
                    showRankDialog();
                }
            }
        });
    }

    /**
     * Parsing is left to RedPacketNewBean, and a null bean is dropped in enqueue.
     */
    public void addFromJson(JSONObject json) {
        RedPacketNewBean bean = RedPacketNewBean.jsonToBeanMsg(json);
        enqueue(bean);
    }

    /**
     * Every dialog entry point ends here with the room id. They differ only in the H5 URL from
     * ResourceConfig, the ids, and the fromNet flag passed.
     */
    public void showWebDialog(String url, int redPacketId, int eyeId, boolean fromNet) {
        RedPacketWebDialog dialog = new RedPacketWebDialog();
        dialog.showRedPacketDialog(activity, url,
                activity.getRoomId(), redPacketId, eyeId, fromNet, () -> {
                });
    }

    public void showDefaultDialog() {
        showWebDialog(ResourceConfig.getRedPacketSendH5Url(), 0, 0, true);
    }

    public void showDialogAt(int redPacketId) {
        showWebDialog(ResourceConfig.getRedPacketDetailH5Url(), redPacketId, 0, false);
    }

    public void showDialogAtPosition(int redPacketId, int eyeId) {
        showWebDialog(ResourceConfig.getRedPacketResultH5Url(), redPacketId, eyeId, false);
    }

    public void showRankDialog() {
        showWebDialog(ResourceConfig.getRedPacketListH5Url(), 0, 0, false);
    }

    private void enqueue(RedPacketNewBean bean) {
        if (bean == null) {
            return;
        }

        // A countdown of zero or less opens the detail page straight away, and no timer or badge
        // entry is kept.
        if (bean.getCountDown() <= 0) {
            showDialogAt(bean.getGameId());
        } else {
            // Seconds become milliseconds with a one-second tick. For example, 30 gives 30000 ms
            // and a tick each second.
            RedPacketCountDownTimer timer = new
                    RedPacketCountDownTimer(bean.getCountDown() * 1000, 1000L);
            // Only a packet that arrives to an empty list gets the badge listener and icon. Later
            // packets count down silently until they reach the front.
            if (packets.size() == 0) {
                layout.setVisibility(View.VISIBLE);
                timer.setListener(timerListener);
                ImageLoader2.loadFromView(bean.getImageKey(), typeIcon);
            }
            timer.setGameId(bean.getGameId());
            timer.start();
            bean.setTimer(timer);
            packets.add(bean);
        }
    }

    /**
     * Shared by whichever timer is at the front. The badge shows whole seconds, for example "12s".
     */
    private CountDownListener timerListener = new CountDownListener() {
        @Override
        public void onTick(RedPacketCountDownTimer timer, int remainingSeconds) {
            countText.setText(remainingSeconds + "s");
        }

        @Override
        public void onFinish(RedPacketCountDownTimer timer) {
            // The finished timer has already removed its own packet, so index 0 is the next one.
            // That packet's timer has been running since it arrived, and it now takes over the
            // badge.
            if (packets.size() != 0) {
                packets.get(0).getTimer().setListener(timerListener);
                ImageLoader2.loadFromView(packets.get(0).getImageKey(), typeIcon);
            } else {
                layout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * The room id is captured at request time, so a reply that arrives after the activity switched
     * rooms is ignored.
     */
    public void fetchRoomPackets() {
        RequestParams params = new RequestParams();
        int roomId = activity.getRoomId();
        ResponseParser parser = new ResponseParser(1);
        String url = String.format(Locale.CHINA, "v2/multiRedPacket/room/%d", roomId);
        new BaseHttpRequest(ApiClient.getInstance().buildUrl(url), params, parser, activity).sendGet((request, result) -> onRoomPacketsLoaded(roomId, request, result));
    }

    private void onRoomPacketsLoaded(int roomId, BaseHttpRequest request, Object result) {
        // A null or non-JSON result, or a finishing activity, ends the handling with no message.
        if (null == result || !(result instanceof JSONObject) || activity == null || activity.isFinishing()) {
            return;
        }
        if (roomId != activity.getRoomId()) {
            return;
        }

        JSONObject json = (JSONObject) result;
        int statuscode = json.optInt("statuscode");
        String message = json.optString("message");

        // Only statuscode 0 enqueues packets, and any other code shows the server message as a
        // short toast. A missing statuscode reads as 0 through optInt.
        switch (statuscode) {
            case 0:
                JSONObject jsonData = json.optJSONObject("data");
                if (jsonData != null) {
                    JSONArray packetsJson = jsonData.optJSONArray("roomRedPackets");
                    if (packetsJson == null) {
                        //房间没正在进行的红包
                        return;
                    }
                    // This local list shadows the field, but each parsed bean goes through enqueue
                    // and so ends up in the field.
                    ArrayList<RedPacketNewBean> packets = RedPacketNewBean.jsonToList(packetsJson);
                    for (int i = 0; i < packets.size(); i++) {
                        enqueue(packets.get(i));
                    }
                }
                break;

            default:
                Utils.showShortToast(message);
                break;
        }
    }

    @Override
    public void onNewIntent() {
        clearAll();
    }

    @Override
    public void onDestroy() {
        clearAll();
    }

    /**
     * Every timer is cancelled before the list is cleared, so no timer fires later to remove
     * entries or open dialogs.
     */
    private void clearAll() {
        typeIcon.setImageResource(0);
        countText.setText("");
        layout.setVisibility(View.GONE);
        for (int i = 0; i < packets.size(); i++) {
            packets.get(i).getTimer().cancel();
        }
        packets.clear();
    }

    public interface CountDownListener {
        void onTick(RedPacketCountDownTimer timer, int remainingSeconds);

        void onFinish(RedPacketCountDownTimer timer);
    }

    public interface CountDownCallback {
        void onTick(RedPacketCountDownTimer timer, int remainingSeconds);

        void onFinish(RedPacketCountDownTimer timer);
    }

    /**
     * As an inner class its onFinish works directly on the manager's packets list. listener drives
     * the badge, and callback, when set, is notified too.
     */
    public class RedPacketCountDownTimer extends CountDownTimer {

        public CountDownListener listener;
        public CountDownCallback callback;
        public int remainingSeconds;
        public int gameId;

        public RedPacketCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The millis value goes through a String and back to int, and integer division then
            // truncates, so 12999 ms becomes 12.
            String time = String.valueOf(millisUntilFinished);
            int second = Integer.parseInt(time);
            remainingSeconds = second / 1000;
            if (listener != null) {
                listener.onTick(this, remainingSeconds);
            }
            if (callback != null) {
                callback.onTick(this, remainingSeconds);
            }
        }

        @Override
        public void onFinish() {
            remainingSeconds = 0;
            // The packet is matched by gameId rather than by position, since a packet further back
            // with a shorter countdown can finish before the front one. The break means only the
            // first match is removed.
            for (int i = 0; i < packets.size(); i++) {
                RedPacketNewBean bean = packets.get(i);
                if (bean.getGameId() == gameId) {
                    // With no callback set, the detail dialog opens unless the RedPacketWebDialog
                    // map already has a key for this gameId.
                    if (callback == null) {
                        Map dialogMap = RedPacketWebDialog.getInstance().getDialogMap();
                        LogUtil.debug("RedPacketWebDialog", "倒计时结束：dialogMap内容  === " + dialogMap.toString());
                        if (!dialogMap.containsKey(bean.getGameId())) {
                            LogUtil.debug("RedPacketWebDialog", "倒计时结束：dialogMap中不包含该gameId，展示dialog  === " + bean.getGameId());
                            showDialogAt(bean.getGameId());
                        }
                    }
                    // Removal happens before listener.onFinish, so the listener finds the next
                    // packet at index 0.
                    packets.remove(bean);
                    break;
                }
            }
            if (listener != null) {
                listener.onFinish(this);
            }
            if (callback != null) {
                callback.onFinish(this);
            }
        }

        public void setListener(CountDownListener listener) {
            this.listener = listener;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }
    }

}
