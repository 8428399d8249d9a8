/*
 * Feeds a history list that mixes anchor rows with date header rows, chosen per entry by
 * historyType. A value of 0 inflates a full anchor row with avatar, level icon, intro, follow
 * button and live animation, and any other value inflates a single date line. The follow button's
 * look comes from the anchor's relation. A tap on it records a tracking event and posts a
 * HistoryRecordEvent on the EventBus, without changing the row. Whether the live animation has
 * started is kept in the Lottie view's tag, so rebinding a live anchor does not restart it.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ImageLoader2;
import com.alsania.domain.eventbus.HistoryRecordEvent;
import com.alsania.show.bean.RecommendAnchorInfo;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.HeightScaledImageListener;
import com.alsania.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 推荐主播
 *
 */
public class RecommendAdapter extends BaseAdapter {
    List<RecommendAnchorInfo> anchors;
    private Context context;

    public RecommendAdapter(Context context, List<RecommendAnchorInfo> anchors) {
        this.context = context;
        this.anchors = anchors;
    }

    @Override
    public int getCount() {
        return anchors != null ? anchors.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getAnchor(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts are used: anchor rows and date headers.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // historyType is used directly as the view type, so it must be 0 or 1 to stay within
        // getViewTypeCount.
        return anchors.get(position).historyType;
    }

    public RecommendAnchorInfo getAnchor(int position) {
        return anchors.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RecommendAnchorInfo anchor = anchors.get(position);
        if (anchor.historyType == 0) {
            // Only anchor rows use a ViewHolder; header rows look up their one TextView on each
            // bind.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_search_item, parent, false);
                holder = new ViewHolder();
                holder.avatar = (ImageView) convertView.findViewById(R.id.iv_search_avatar);
                holder.nickname = (TextView) convertView.findViewById(R.id.tv_search_nickname);
                holder.level = (ImageView) convertView.findViewById(R.id.iv_search_level);
                holder.followed = (TextView) convertView.findViewById(R.id.tv_search_followed);
                holder.intro = (TextView) convertView.findViewById(R.id.tv_search_intro);
                holder.more = (ImageView) convertView.findViewById(R.id.iv_more);
                holder.live = (LottieAnimationView) convertView.findViewById(R.id.tv_live);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The more icon is always hidden in this list.
            holder.more.setVisibility(View.GONE);
            ImageLoader2.loadCircle(context, anchor.getAvatar(), holder.avatar);
            holder.nickname.setText(anchor.getNickname());
            holder.intro.setText(anchor.getIntro());

            final ImageView iv = holder.level;
            // The level icon URL is derived from the anchor's level, and HeightScaledImageListener
            // scales the icon to 13dp high.
            ImageLoader.getInstance(context).displayImage(Utils.getGradeIconUrl(anchor.level), iv,
                    new HeightScaledImageListener(iv, DensityUtil.dpToPx(13.0F)));
            // Relation 0 shows 关注 and relation 1 shows 回关, both in pink on the unfollowed
            // background. Relation 2 shows 已关注 and any other value shows 互粉, both in grey on the
            // followed background.
            switch (anchor.getRelation()) {
                case 0:
                    holder.followed.setBackgroundResource(R.drawable.icon_search_followed);
                    holder.followed.setText("关注");
                    holder.followed.setTextColor(Color.parseColor("#FF8BD5"));
                    break;
                case 1:
                    holder.followed.setBackgroundResource(R.drawable.icon_search_followed);
                    holder.followed.setText("回关");
                    holder.followed.setTextColor(Color.parseColor("#FF8BD5"));
                    break;
                case 2:
                    holder.followed.setBackgroundResource(R.drawable.icon_home_followed);
                    holder.followed.setText("已关注");
                    holder.followed.setTextColor(Color.parseColor("#acabab"));
                    break;
                default:
                    holder.followed.setBackgroundResource(R.drawable.icon_home_followed);
                    holder.followed.setText("互粉");
                    holder.followed.setTextColor(Color.parseColor("#acabab"));
                    break;
            }
            // The anchor is stored under the avatar id as the tag key, which keeps it apart from
            // the view's plain tag.
            holder.followed.setTag(R.id.iv_search_avatar, anchor);
            holder.followed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // type starts at 2. Relations 0 and 1 switch it to 1 and log FollowRoom, while
                    // every other relation keeps 2 and logs UnFollowRoom; for example, relation 3
                    // posts type 2.
                    int type = 2;
                    switch (anchor.getRelation()) {
                        case 0:
                        case 1:
                            type = 1;
                            Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Following")
                                    .withPage("RecordRoomList").withAction("FollowRoom")
                                    .withType(EventType.Click).withParam("roomid", anchor.getRoomid())
                                    .build());
                            break;
                        default:
                            Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Following")
                                    .withPage("RecordRoomList").withAction("UnFollowRoom")
                                    .withType(EventType.Click).withParam("roomid", anchor.getRoomid())
                                    .build());
                            break;
                    }
                    // The event carries the uid and the row position for whichever subscriber
                    // handles it; this listener does not change the button itself.
                    HistoryRecordEvent event = new HistoryRecordEvent(HistoryRecordEvent.Type.FOLLOW,
                            type, anchor.getUid(), position);
                    EventBus.getDefault().post(event);
                }
            });
            if (anchor.getLive_status() == 1) {
                // Tag 1 means the animation is already loaded and playing on this view. It is
                // loaded and started only when the tag is missing or holds another value.
                Object tag = holder.live.getTag();
                if ((tag == null || (tag != null && !tag.equals(1)))) {
                    holder.live.setVisibility(View.VISIBLE);
                    holder.live.setAnimation("lottie/live.json");
                    holder.live.playAnimation();
                    holder.live.setTag(1);
                    holder.live.loop(true);
                }
            } else {
                // Setting tag 0 lets the next live anchor bound to this recycled view start the
                // animation again.
                holder.live.setTag(0);
                holder.live.cancelAnimation();
                holder.live.setVisibility(View.GONE);
            }

        } else {
            // Header rows reuse the convert view as it is, since the view type keeps a header's
            // layout from going to an anchor row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_history_date_item, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_history_date);
            textView.setText(anchor.historyDate);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView avatar;
        TextView nickname;
        TextView followed;
        ImageView level;
        TextView intro;
        ImageView more;
        LottieAnimationView live;
    }
}
