/*
 * Binds a RecommendAnchorInfo row of a history list: avatar, nickname, intro, level icon, follow
 * button and a live badge. bind stores the info and position in fields and wires two click
 * handlers. The follow button does not change the relation itself; it records a tracking event and
 * posts a HistoryRecordEvent on the default EventBus, leaving the follow or unfollow to its
 * subscriber. The row click reads the info field at click time, so it acts on the item most
 * recently bound.
 */
package com.alsania.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.ImageLoader2;
import com.alsania.domain.eventbus.HistoryRecordEvent;
import com.alsania.show.bean.RecommendAnchorInfo;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.HeightScaledImageListener;
import com.alsania.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class AnchorViewHolder extends RecyclerView.ViewHolder {

    private View rootView;

    private ImageView avatarView;
    private TextView nicknameView;
    private ImageView levelView;
    private TextView followView;
    private TextView introView;
    /**
     * Set by each bind and read by itemClickListener; null until the first bind.
     */
    private RecommendAnchorInfo anchorInfo = null;
    private ImageView moreView;
    private LottieAnimationView liveView;

    private Activity activity;
    private ImageLoader imageLoader;

    private int position;
    private RelativeLayout itemLayout;

    public AnchorViewHolder(Activity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        imageLoader = ImageLoader.getInstance(activity);
        this.rootView = itemView;
        avatarView = itemView.findViewById(R.id.iv_search_avatar);
        nicknameView = itemView.findViewById(R.id.tv_search_nickname);
        levelView = itemView.findViewById(R.id.iv_search_level);
        followView = itemView.findViewById(R.id.tv_search_followed);
        introView = itemView.findViewById(R.id.tv_search_intro);
        moreView = itemView.findViewById(R.id.iv_more);
        liveView = itemView.findViewById(R.id.tv_live);
        itemLayout = itemView.findViewById(R.id.rl_search_item_layout);
    }

    public void bind(final RecommendAnchorInfo anchorInfo, int position) {
        this.position = position;
        this.anchorInfo = anchorInfo;
        // The more icon is hidden for every row this holder binds.
        moreView.setVisibility(View.GONE);
        ImageLoader2.loadCircle(activity,anchorInfo.getAvatar(),avatarView);
        nicknameView.setText(anchorInfo.getNickname());
        introView.setText(anchorInfo.getIntro());
        // The icon URL comes from the anchor's level, and the listener gets 13 dp converted to
        // pixels.
        ImageLoader.getInstance(activity).displayImage(Utils.getGradeIconUrl(anchorInfo.level), levelView, new HeightScaledImageListener(levelView, DensityUtil.dpToPx(13.0F)));
        //设置关注
        switch (anchorInfo.getRelation()) {
            case 0://没有关注
                followView.setBackgroundResource(R.drawable.icon_search_followed);
                followView.setText("关注");
                followView.setTextColor(Color.parseColor("#FF8BD5"));
                break;
            case 1://对方关注了我
                followView.setBackgroundResource(R.drawable.icon_search_followed);
                followView.setText("回关");
                followView.setTextColor(Color.parseColor("#FF8BD5"));
                break;
            case 2://我关注了对方
                followView.setBackgroundResource(R.drawable.icon_home_followed);
                followView.setText("已关注");
                followView.setTextColor(Color.parseColor("#acabab"));
                break;
            case 3://互相关注
                followView.setBackgroundResource(R.drawable.icon_home_followed);
                followView.setText("互粉");
                followView.setTextColor(Color.parseColor("#acabab"));
                break;
            default:
                followView.setBackgroundResource(R.drawable.icon_home_followed);
                followView.setText("互粉");
                followView.setTextColor(Color.parseColor("#acabab"));
                break;
        }
        // The info is also kept as the button's tag, keyed by the avatar view's id.
        followView.setTag(R.id.iv_search_avatar, anchorInfo);
        // A new listener per bind captures this call's anchorInfo and position, so a recycled view
        // never reports a stale item.
        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = 1;
                // Relation 0 or 1 becomes type 1 with a FollowRoom event; 2, 3 or any other value
                // becomes type 2 with UnFollowRoom. Example: relation 3 posts type 2 with the uid
                // and position.
                if (anchorInfo.getRelation() == 0 || anchorInfo.getRelation() == 1) {
                    type = 1;//执行关注操作
                    Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Following").withPage("RecordRoomList").withAction("FollowRoom").withType(EventType.Click).withParam("roomid", anchorInfo.getRoomid()).build());
                } else {
                    type = 2;//已关注,执行取消关注操作
                    Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Following").withPage("RecordRoomList").withAction("UnFollowRoom").withType(EventType.Click).withParam("roomid", anchorInfo.getRoomid()).build());
                }
                HistoryRecordEvent.Type eventType = HistoryRecordEvent.Type.FOLLOW;
                EventBus.getDefault().post(new HistoryRecordEvent(eventType, type, anchorInfo.getUid(), position));
            }
        });

        //设置是否在直播
        if (anchorInfo.getLive_status() == 1) {
            // Tag 1 marks a running badge animation, so rebinding a live row does not restart it;
            // any other tag, including null on a fresh view, starts it.
            if (liveView.getTag() == null || (liveView.getTag() != null && !liveView.getTag().equals(1))) {
                liveView.setVisibility(View.VISIBLE);
                liveView.setAnimation("lottie/live.json");
                liveView.playAnimation();
                liveView.setTag(1);
                liveView.loop(true);
            }
        } else {
            // Tag 0 lets a later live bind start the animation again after this cancel.
            liveView.setTag(0);
            liveView.cancelAnimation();
            liveView.setVisibility(View.GONE);
        }

        // The same listener object is reused across all binds of this holder.
        itemLayout.setOnClickListener(itemClickListener);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecommendAnchorInfo info = anchorInfo;
            Utils.hideKeyboard(activity);
            // Live anchors open the stream screen on the history-record route; others open
            // CardActivity with the uid as an int.
            if (info.getLive_status() == 1) {
                ActivityLauncher.openPullStreamOnRoute(activity, info.getRoomid(), AudioShowActivityUtil.UserRoute.HISTORY_RECORD_ITEM.getValue());
                Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Room").withPage("RecordRoomList").withAction("EnterRoom").withType(EventType.Click).withParam("roomid", info.getRoomid()).build());
            } else {
                Intent intent = new Intent(activity, CardActivity.class);
                // An empty uid starts nothing; a non-empty one must be an integer after trimming,
                // e.g. " 1024 " becomes 1024.
                if (!TextUtils.isEmpty(info.getUid())) {
                    intent.putExtra("id", Integer.valueOf(info.getUid().trim()));
                    activity.startActivity(intent);
                }
            }
        }
    };
}
