/*
 * Base for the audio show room fragments. It keeps shared view references and turns room, anchor,
 * army level and chat data into view updates. Both updateRoomInfo and showChatMessage end in
 * resetIdleTimer, which drives the handler with messages 2 and 13. Nothing here assigns the view
 * fields, context, handler or activity, so they must be set before any method below runs.
 * Subclasses add the abstract event callbacks.
 */
package com.alsania.show.audio;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.PosterPagerAdapter;
import com.alsania.fragment.BaseFragment;
import com.alsania.show.model.AnchorInfo;
import com.alsania.show.model.LiveStatus;
import com.alsania.show.model.PrivateMessage;
import com.alsania.show.model.RoomInfo;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.GlobalMsgEffects;
import com.alsania.utils.SmileyParser;
import com.alsania.view.CustomArmyLvlView;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class AudioShowBaseFragment extends BaseFragment {
    public AudioShowActivity activity;
    public Handler handler;
    protected LinearLayout armyContainer;
    protected TextView armyText;
    protected CustomArmyLvlView armyView;
    protected GlobalMsgEffects chatHelper;
    public TextView idText;
    public TextView timeText;
    public ImageView levelIcon;
    public Context context;
    public FrameLayout leftContainer;
    public FrameLayout rightContainer;
    public ImageView avatarView;
    public ImageView backgroundView;
    public PosterPagerAdapter adapter;
    /**
     * Created the first time showChatMessage runs and reused on every later call.
     */
    public SmileyParser formatter;
    public TextView nameText;

    /**
     * Callbacks each subclass must supply; this class declares them but does not call them.
     */
    public abstract void onStateChange(int view);

    public abstract void onModeChanged(int mode);

    public abstract void onItemChanged(int item);

    public abstract void onAudioEvent(int alpha, int limit, int meaning);

    public abstract void onHostChanged();

    public abstract void onMessage(PrivateMessage message);

    public abstract void onBack();

    /**
     * Nothing happens unless roomInfo is non-null. The title in the chat line is read from
     * activity.roomInfo and the anchor from activity.anchorInfo.
     */
    public void updateRoomInfo(RoomInfo roomInfo, LiveStatus liveStatus) {
        if (roomInfo != null) {
            showChatMessage(null, null, "房间ID:" + activity.getRoomId() + "  " + activity.roomInfo.getRoomTitle());
            AnchorInfo anchorInfo = activity.anchorInfo;
            if (anchorInfo != null) {
                // An exception in any of these steps, such as one from a null liveStatus, stops
                // the rest silently and leaves the views already set as they are.
                try {
                    ImageLoader.getInstance(context).displayImage(anchorInfo.getAvatarUrl(),
                            avatarView, new BackgroundImageListener(this, avatarView));

                    nameText.setText(anchorInfo.getName());
                    idText.setText("" + activity.getRoomId());
                    ImageLoader.getInstance(context).displayImage(anchorInfo.getImageUrl(), backgroundView);
                    // The level icon and start time are shown when either the show state or the
                    // live state is 1, and hidden otherwise.
                    if (liveStatus.getShowState() == 1 || liveStatus.getLiveState() == 1) {
                        levelIcon.setVisibility(View.VISIBLE);
                        timeText.setVisibility(View.VISIBLE);
                        if (liveStatus.getShowState() == 1) {
                            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                            // getStartTime is in seconds, and multiplying by 1000L gives long
                            // milliseconds. For example, 3600 becomes 3,600,000 ms, which is 01:00
                            // UTC and is formatted in the device's default time zone.
                            timeText.setText(format.format(new Date(roomInfo.getStartTime() * 1000L)));
                        } else if (liveStatus.getLiveState() == 1) {
                            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                            timeText.setText(format.format(new Date(roomInfo.getStartTime() * 1000L)));
                        }

                    } else {
                        levelIcon.setVisibility(View.GONE);
                        timeText.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                }
            }
        }

    }

    public void resetIdleTimer(CharSequence text) {
        // Only a resumed fragment touches the handler. Removing message 13 before posting it again
        // keeps a single pending copy and restarts its delay, so calls at 0 s and 10 s make it
        // fire at 40 s.
        if (isResumed()) {
            // Message 2 is sent at once only when leftContainer is not currently on screen;
            // message 13 is rescheduled in both branches.
            if (!leftContainer.isShown()) {
                handler.sendEmptyMessage(2);
                handler.removeMessages(13);
                handler.sendEmptyMessageDelayed(13, 30000L);
            } else {
                handler.removeMessages(13);
                handler.sendEmptyMessageDelayed(13, 30000L);
            }
        }
    }

    public void loadAvatar(String url) {
        ImageLoader.getInstance(context).displayImage(url, backgroundView);
    }

    public void setArmyLevel(String level, int lvlPercent) {
        // TextUtils.isEmpty treats null and empty alike, so both show the no_corps text on the
        // plain background and hide the level bar.
        if (!TextUtils.isEmpty(level)) {
            armyContainer.setBackgroundResource(R.drawable.show_army_level1);
            armyText.setText(level);
            armyView.setHeight(6);
            armyView.setNumber(lvlPercent);
            armyView.setVisibility(View.VISIBLE);
        } else {
            armyContainer.setBackgroundResource(R.drawable.textbgd);
            armyText.setText(R.string.no_corps);
            armyView.setVisibility(View.GONE);
        }
    }

    public void showNotice(String text, String type) {
        // The right panel is made visible first, then the text is posted as HTML together with its
        // type.
        rightContainer.setVisibility(View.VISIBLE);
        chatHelper.postHtml(text, type);
    }

    public void showChatMessage(String userName, String otherUserName,
                                String message) {
        if (formatter == null) {
            formatter = new SmileyParser(context);
        }
        // With a sender, the line becomes "A 对 B 说：hi" when a target is given, or "A 说：hi" without
        // one. A null or empty sender leaves the message unchanged whatever the target is.
        if (!TextUtils.isEmpty(userName)) {
            if (!TextUtils.isEmpty(otherUserName)) {
                message = userName + " 对 " + otherUserName + " 说："
                        + message;
            } else {
                message = userName + " 说：" + message;
            }
        }

        // Smileys are added after the prefix, so both names and message text go through the
        // parser.
        resetIdleTimer(formatter.addSmileys(message));
    }
}
