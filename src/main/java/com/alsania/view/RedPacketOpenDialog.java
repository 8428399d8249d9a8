/*
 * Shows the pop-up where a room member taps to open a red packet, then swaps in a follow-up view
 * inside the same PopupDialog based on the server reply. createView inflates the layout, starts a
 * countdown that dismisses the pop-up after timeoutMs, and posts a delayed message to the caller's
 * timeoutHandler. Tapping open queues a task, and its reply returns through messageHandler into
 * onTaskResult. A zero status shows RedPacketResultDialog, status -2000 shows
 * RedPacketSenderDialog, and any other status shows the server message as a toast. The countdown
 * is cancelled before each swap so it cannot close the view that replaced this one.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.bean.RedPacketResultBean;
import com.alsania.service.ServiceTask;
import com.alsania.net.ApiEndpoints;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.ScaledImageListener;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class RedPacketOpenDialog implements View.OnClickListener {
    private PopupDialog listener;
    private ImageView avatarView;
    private ImageView closeButton;
    private TextView nicknameView;
    private TextView openButton;
    private Context context;
    private OpenCountdownTimer timer;
    private Handler timeoutHandler;
    private View rootView;
    private int roomId;
    private int gameId;
    private String avatarUrl;
    private String nickname;
    private int timeoutMs;
    private boolean hasPassword;
    private AudioShowActivity activity;
    private String passwordText;
    /**
     * Bound to the looper of the thread that constructs the dialog; it packs what, obj and arg1
     * into onTaskResult, which reads only the first two.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (RedPacketOpenDialog.this.messageHandler != null)
                onTaskResult(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * act must be an AudioShowActivity and context a BaseActivity, since both are cast. timeoutMs
     * drives both the auto-dismiss countdown and the delayed timeout message.
     */
    public RedPacketOpenDialog(Context context, Activity act,
                               PopupDialog listener, int roomId, Handler timeoutHandler,
                               String avatarUrl, String nickname, int timeoutMs, int gameId, boolean hasPassword,
                               String passwordText) {
        this.context = context;
        this.listener = listener;
        this.roomId = roomId;
        this.timeoutHandler = timeoutHandler;
        this.avatarUrl = avatarUrl;
        this.nickname = nickname;
        this.timeoutMs = timeoutMs;
        this.gameId = gameId;
        this.hasPassword = hasPassword;
        this.passwordText = passwordText;
        activity = (AudioShowActivity) act;
    }

    public View createView() {
        rootView = View.inflate(context, R.layout.show_open_red_packet_dialog,
                null);
        //头像
        avatarView = (ImageView) rootView
                .findViewById(R.id.show_open_red_packet_nick_icon);
        closeButton = (ImageView) rootView
                .findViewById(R.id.show_send_red_packet_close);
        closeButton.setOnClickListener(this);
        nicknameView = (TextView) rootView
                .findViewById(R.id.show_open_red_packet_nickname);
        openButton = (TextView) rootView
                .findViewById(R.id.show_open_red_packet);
        openButton.setOnClickListener(this);
        // Ticks every second, but onTick is empty. Only onFinish acts, dismissing the pop-up once
        // timeoutMs has passed unless close, the result view or the sender view cancels it first.
        timer = new OpenCountdownTimer(timeoutMs, 1000);
        timer.start();
        bindData();
        // Message 1 reaches the caller's handler after timeoutMs. This class never removes it, so
        // it arrives whether or not the user has opened or closed the packet.
        timeoutHandler.sendEmptyMessageDelayed(1, timeoutMs);
        // A password packet shows its password text in its own panel and hides the default caption
        // view.
        if (hasPassword) {
            rootView.findViewById(R.id.lv_rob_psd_red_bg).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.tv_rob_psd_red_tex)).setText(passwordText);
            rootView.findViewById(R.id.show_open_red_packet_tv).setVisibility(View.GONE);
        }
        return rootView;
    }

    private void bindData() {
        ImageLoader.getInstance(context).displayImage(avatarUrl,
                avatarView, new ScaledImageListener(avatarView));
        nicknameView.setText(nickname);
    }

    private void requestOpen() {
        // Uses the same task code and keys as the rank request in RedPacketRankDialog; only
        // reqType differs, Mine here against Top10 there.
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("roomId", roomId);
        map.put("gameId", gameId);
        map.put("uid", PrefsStore.loadLoginInfo(context).getUserId());
        map.put("reqType", "Mine");
        // The reply comes back on messageHandler with what equal to this code, which is the only
        // case onTaskResult acts on.
        ServiceTask serviceTask = new ServiceTask(
                200027, map);
        ((BaseActivity) context).addTask(serviceTask, context, messageHandler);
    }

    /**
     * results[0] is msg.what, and results[1] must be a HashMap or null; a null map is ignored. The
     * map must hold an Integer under the status key, because it is unboxed before the switch.
     */
    private void onTaskResult(Object... results) {
        int what = (Integer) results[0];
        HashMap<?, ?> map = (HashMap<?, ?>) results[1];
        if (map == null) {
            return;
        }
        int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
        String message = (String) map.get(ApiEndpoints.messageKey);
        switch (what) {
            case 200027:
                String senderNickname = (String) map.get("nickname");
                String avatarUrl = (String) map.get("avatar");
                if (statusCode == 0) {
                    // The reply's sender name, avatar and packet list go to the result view,
                    // together with this dialog's password flag so that the result title matches.
                    ArrayList<RedPacketResultBean> data = (ArrayList<RedPacketResultBean>) map.get("redPacket");
                    showResultDialog(senderNickname,
                            avatarUrl, data, hasPassword);
                } else if (statusCode == -2000) {
                    // The sender view is built from the nickname and avatar given to the
                    // constructor, not from values in the reply.
                    showSenderDialog(nickname, this.avatarUrl);
                } else {
                    Utils.showToast(context, message);
                }
                break;

            default:
                break;
        }
    }

    //显示红包结果弹框
    public void showResultDialog(String senderName,
                                 String avatarUrl, ArrayList<RedPacketResultBean> data, boolean hasPassword) {
        // Cancel first: the result view is shown in the same PopupDialog, so a running countdown
        // would later dismiss it.
        if (timer != null) {
            timer.cancel();
        }
        // The current view is dismissed before show is called with the new one. With a null
        // listener, nothing is shown at all.
        if ((listener != null) && listener.isShowing()) {
            listener.dismiss();
        }
        RedPacketResultDialog resultDialog = null;
        if (listener != null) {
            resultDialog = new RedPacketResultDialog(
                    context, listener, senderName,
                    avatarUrl, data, hasPassword);
            listener.show(context, resultDialog.createView(), 1f,
                    Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        }
    }

    //显示没有红包了的页面
    public void showSenderDialog(String senderName, String avatarUrl) {
        // Same order as showResultDialog: stop the countdown, dismiss this view, then show the
        // sender view aligned to the bottom at full width.
        if (timer != null) {
            timer.cancel();
        }
        RedPacketSenderDialog senderdialog = null;
        if (listener != null) {
            if (listener.isShowing()) {
                listener.dismiss();
            }
            senderdialog = new RedPacketSenderDialog(context, listener, senderName, avatarUrl);
            listener.show(context, senderdialog.createView(), 1f,
                    Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        }
    }


    @Override
    public void onClick(View view) {
        // Taps that Utils.isDoubleClick flags are dropped before any action.
        if (Utils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.show_send_red_packet_close:
                if (timer != null) {
                    timer.cancel();
                }
                if (listener != null && listener.isShowing()) {
                    listener.dismiss();
                }
                break;
            case R.id.show_open_red_packet:
                // The dialog stays open until the reply arrives and onTaskResult swaps it out or
                // shows a toast.
                requestOpen();
                break;
            default:
                break;
        }
    }


    class OpenCountdownTimer extends CountDownTimer {

        public OpenCountdownTimer(long millisInFuture, long countDownInterval) {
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
