/*
 * Shows a countdown entry for one room red packet and opens the grab dialog when it runs out.
 * createView inflates the layout into a container and must run before update, which uses those
 * views and the container. update shows the container, picks a password or plain icon, and
 * replaces any running timer with one for the packet's remaining seconds. Above five seconds the
 * packet layout shows mm:ss; in the last five seconds that layout hides and a per-second gift
 * image shows instead. The grab dialog receives this class's handler, and a message with code 1
 * sent to it opens the ranking dialog.
 */
package com.alsania.show.utils;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.show.bean.GetRedPacketEnterBean;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;
import com.alsania.view.RedPacketOpenDialog;
import com.alsania.view.RedPacketRankDialog;
import com.alsania.view.RedPacketSendDialog;

public class RoomRedPacketEntry implements LifecycleObserver {

    private AudioShowActivity activity;
    private View rootView;
    private RelativeLayout packetLayout;
    private ImageView packetIcon;
    private ImageView audioPacketIcon;
    private TextView countText;
    private EnterCountDownTimer timer;
    private GetRedPacketEnterBean redPacketBean;
    private int[] giftIcons;
    private ViewGroup container;

    /**
     * register() is inherited from LifecycleObserver, and both lifecycle overrides below call
     * hide().
     */
    public RoomRedPacketEntry(AudioShowActivity activity) {
        this.activity = activity;
        register();
    }

    public View createView(ViewGroup container) {
        this.container = container;
        // Because attachToRoot is true, inflate returns the container itself, so rootView is the
        // container and findView searches inside it.
        this.rootView = LayoutInflater.from(activity)
                .inflate(R.layout.room_red_packet_layout, this.container, true);
        initViews();
        return rootView;
    }

    private void layoutPacket() {
        // The top margin is Utils.getEightNinthsWidth() minus 130 dp. For example, 960 px at 3x
        // density gives 960 - 390 = 570 px.
        int statusBarH = Utils.getEightNinthsWidth() - DensityUtil.dpToPx(130.0F);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) packetLayout.getLayoutParams();
        lp.setMargins(DensityUtil.dpToPx(8.0F), statusBarH, 0, 0);
        packetLayout.setLayoutParams(lp);
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    private void initViews() {
        packetLayout = (RelativeLayout) findView(R.id.rl_home_red_packet);
        countText = (TextView) findView(R.id.tv_home_red_packet);
        packetIcon = (ImageView) findView(R.id.iv_home_red_packet);
        audioPacketIcon = (ImageView) findView(R.id.iv_audio_red_packet);
        layoutPacket();
    }

    public void update(GetRedPacketEnterBean bean) {
        if (bean == null) {
            return;
        }
        container.setVisibility(View.VISIBLE);
        redPacketBean = bean;
        if (redPacketBean.hasPassword()) {
            packetIcon.setImageResource(R.drawable.icon_psw_red_logo);
        } else {
            packetIcon.setImageResource(R.drawable.home_red_packet);
        }
        // Only one countdown runs at a time, because a new bean cancels the previous timer before
        // its own starts.
        if (timer != null) {
            timer.cancel();
        }
        // getRemainder() is taken as seconds and multiplied by 1000, with a one-second tick.
        timer = new EnterCountDownTimer(redPacketBean.getRemainder() * 1000, 1000L);
        timer.start();
    }

    /**
     * Stops the countdown and any queued handler messages, so neither the grab dialog nor the list
     * dialog opens afterwards, then hides both entry views. Container visibility is not changed
     * here.
     */
    private void hide() {
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (audioPacketIcon != null) {
            audioPacketIcon.setVisibility(View.GONE);
        }
        if (packetLayout != null) {
            packetLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the send dialog at the bottom, passing type to RedPacketSendDialog as given.
     */
    public void showDialogForRoom(int type) {
        PopupDialog popupDialog = new PopupDialog();
        RedPacketSendDialog sendDialog = new RedPacketSendDialog(activity, popupDialog, activity.getRoomId());
        sendDialog.setType(type);
        popupDialog.show(activity, sendDialog.createView(), 1.0f, Gravity.BOTTOM, -2, -2, 0);
    }

    private void showGrabDialog() {
        PopupDialog popupDialog = new PopupDialog();
        // The display time is multiplied by 1000 before it is passed. The handler goes along so
        // the open dialog can send code 1 back to this class.
        View contentView = new RedPacketOpenDialog(activity, activity, popupDialog,
                activity.getRoomId(), handler, redPacketBean.getAvatar(),
                redPacketBean.getNickName(),
                redPacketBean.getRed_packet_display_time() * 1000,
                redPacketBean.getGameId(), redPacketBean.hasPassword(),
                redPacketBean.getPassword())
                .createView();
        popupDialog.show(activity, contentView, 1.0f, Gravity.BOTTOM, -2, -2, 0);
    }

    private void showListDialog() {
        PopupDialog popupDialog = new PopupDialog();
        View contentView = new RedPacketRankDialog(activity, activity, popupDialog,
                activity.getRoomId(), redPacketBean.getGameId(),
                redPacketBean.getRed_packet_list_display_time() * 1000,
                activity.mBaseInfo, activity.mCurrentAnchor.getAnchor_uid())
                .createView();
        popupDialog.show(activity, contentView, 1.0f, Gravity.BOTTOM, -2, -2, 0);
    }

    /**
     * The array is built on first use and holds five icons, so valid indexes are 0 to 4; any other
     * index throws ArrayIndexOutOfBoundsException.
     */
    private int getGiftIcon(int gift) {
        if (giftIcons == null) {
            giftIcons = new int[]{R.drawable.red_packet_gf1,
                    R.drawable.red_packet_gf2,
                    R.drawable.red_packet_gf3,
                    R.drawable.red_packet_gf4,
                    R.drawable.red_packet_gf5
            };
        }
        return giftIcons[gift];
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (null == handler) {
                return;
            }
            // Code 1 is the only message handled, and it opens the rank list for the current
            // packet.
            if (msg.what == 1) {
                showListDialog();
            }
        }
    };

    @Override
    public void onNewIntent() {
        hide();
    }

    @Override
    public void onDestroy() {
        hide();
    }

    class EnterCountDownTimer extends CountDownTimer {

        public EnterCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Hides the last-seconds icon, opens the grab dialog, and then hides the whole container
         * until the next update.
         */
        @Override
        public void onFinish() {
            audioPacketIcon.setVisibility(View.GONE);
            showGrabDialog();
            container.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //当前秒数
            String time = String.valueOf(millisUntilFinished);
            int second = Integer.parseInt(time);
            second = second / 1000;
            // A final tick under one second is skipped, so the display keeps its last value until
            // onFinish.
            if (second == 0) {
                return;
            }
            StringBuffer sb = new StringBuffer();
            // Above five seconds, the count is split into minutes and seconds. For example, 125 s
            // gives 02:05 and 600 s gives 10:00.
            if (second > 5) {
                //分钟
                int minute = second / 60;
                if (minute >= 10) {
                    sb.append(minute + ":");
                } else if (minute < 10 && minute > 0) {
                    sb.append("0" + minute + ":");
                } else {
                    sb.append("00:");
                }
                second = second % 60;
                //秒
                if (second >= 10) {
                    sb.append(second);
                } else if (second < 10 && second > 0) {
                    sb.append("0" + second);
                } else {
                    sb.append("00");
                }
                countText.setText(sb);
                if (packetLayout.getVisibility() != View.VISIBLE) {
                    packetLayout.setVisibility(View.VISIBLE);
                }
                if (audioPacketIcon.getVisibility() != View.GONE) {
                    audioPacketIcon.setVisibility(View.GONE);
                }
            } else {
                // For 1 to 5 seconds left, the gift image for that second is shown: 5 uses index 4
                // and 1 uses index 0.
                if (packetLayout.getVisibility() != View.GONE) {
                    packetLayout.setVisibility(View.GONE);
                }
                if (audioPacketIcon.getVisibility() != View.VISIBLE) {
                    audioPacketIcon.setVisibility(View.VISIBLE);
                }
                audioPacketIcon.setBackgroundResource(getGiftIcon(second - 1));
            }

        }
    }
}
