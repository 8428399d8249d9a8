/*
 * Shows ranking entries numbered from 4 upward, one row per RankListInfos wrapper, with avatar,
 * level icon, name and, for role type 1, a room number and a live animation. Tapping a row acts by
 * role type: type 2 opens the user's card after a login check, type 1 opens the room stream, and
 * both send a click event tagged with the rank type and subtype. Rows of any other role type do
 * nothing when tapped.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.RankListInfo;
import com.alsania.domain.RankListInfos;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.ImageLoader2;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.IconImageListener;

import java.util.List;

public class RankListAdapter extends BaseAdapter {
    /**
     * Must be non-null while the adapter is in use, since getCount and getItem call it without a
     * null check.
     */
    private List<RankListInfos> rankInfos = null;
    private Activity activity = null;
    private LayoutInflater inflater;
    /**
     * Both values are fixed at construction and go into every tracking event and the room route.
     */
    private int subtype;// 榜单类型
    private int rankTypeId;// 一级分类


    public RankListAdapter(Activity activity, List<RankListInfos> rankInfos, int subtype, int rankTypeId) {
        this.activity = activity;
        this.rankInfos = rankInfos;
        this.inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.subtype = subtype;
        this.rankTypeId = rankTypeId;
    }


    public void setRankInfos(List<RankListInfos> rankInfos) {
        this.rankInfos = rankInfos;
        notifyDataSetChanged();
    }

    /**
     * Same as setRankInfos; both replace the list and refresh.
     */
    public void setItems(List<RankListInfos> rankInfos) {
        setRankInfos(rankInfos);
    }

    @Override
    public int getCount() {
        return rankInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return rankInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankHolder holder;
        if (convertView == null) {
            holder = new RankHolder();
            convertView = inflater.inflate(R.layout.anchorrankadapter_layout,
                    null);
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.iv_anchor_rank_img);
            holder.giftText = (TextView) convertView
                    .findViewById(R.id.iv_anchor_rank_gift);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.iv_anchor_rank_name);
            holder.levelIcon = (ImageView) convertView
                    .findViewById(R.id.iv_anchor_rank_lev);
            holder.roomInfoText = (TextView) convertView
                    .findViewById(R.id.iv_anchor_room_info);
            holder.roomText = (TextView) convertView
                    .findViewById(R.id.iv_anchor_room);
            holder.liveAnim = (LottieAnimationView) convertView
                    .findViewById(R.id.iv_anchor_rank_live_anim);
            convertView.setTag(holder);
        } else {
            holder = (RankHolder) convertView.getTag();
        }
        // Final so the click listener created below captures this row's entry.
        final RankListInfo info = rankInfos.get(position).getInfo();

        // A recycled row may carry an older background or text, so both are cleared before the
        // number is set.
        holder.giftText.setBackgroundDrawable(null);
        holder.giftText.setText("");
        // Displayed numbers begin at 4: position 0 shows "4", position 6 shows "10".
        holder.giftText.setText("" + (position + 4));
        holder.giftText.setTextColor(Color.parseColor("#999999"));
        // The avatar goes through ImageLoader2.loadCircle, while the level icon uses the shared
        // loader with IconImageListener.
        ImageLoader2.loadCircle(activity, info.getAvatar(), holder.avatar);
        ImageLoader.getInstance(activity).displayImage(info.getCredit_url(), holder.levelIcon, new IconImageListener(holder.levelIcon, activity));
        holder.nameText.setText(info.getUsername());
        if (info.getRole_type() == 1) {// 主播用户需要显示房间号
            holder.roomInfoText.setVisibility(View.VISIBLE);
            holder.roomText.setVisibility(View.VISIBLE);
            holder.roomText.setText(activity.getResources().getString(R.string.tex_room_no));
            holder.roomInfoText.setText(info.getRoomid() + "");
            if (info.getLiveStatus() == 1) {//正在直播
                holder.liveAnim.setVisibility(View.VISIBLE);
                holder.liveAnim.setAnimation("lottie/live.json");
                holder.liveAnim.playAnimation();
                holder.liveAnim.loop(true);
            } else {//未在直播
                holder.liveAnim.setVisibility(View.GONE);
            }
        } else {
            // Every branch sets the animation's visibility, so a recycled row of a non-live or
            // non-room entry never keeps an animation shown.
            holder.roomText.setVisibility(View.GONE);
            holder.roomInfoText.setVisibility(View.GONE);
            holder.liveAnim.setVisibility(View.GONE);
        }
        // A fresh listener is attached on every bind, replacing the one from the row's earlier
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (info.getRole_type() == 2) {
                    // When this returns true the click ends here, with no tracking and no
                    // navigation.
                    if (LoginListDialogActivity.startActivity(activity)) {
                        return;
                    }
                    trackUserClick(info);
                    Intent intent = new Intent();
                    intent.setClass(activity, CardActivity.class);
                    Bundle bundle = new Bundle();
                    // The user id travels in a Bundle under the key "id".
                    bundle.putInt("id", info.getUid());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else if (info.getRole_type() == 1) {
                    // The room is opened from the entry's room id and media URL, with a route
                    // built from rankTypeId and subtype.
                    trackRoomClick(info);
                    //房间跳转
                    ActivityLauncher.openPullStreamWithMedia((Context) activity,
                            info.getRoomid(),
                            info.getMedia_url(),
                            AudioShowActivityUtil.UserRoute.getRankUserRoute(rankTypeId, subtype));
                }
            }
        });
        return convertView;
    }

    /**
     * Both tracking methods send category "Ranking", page "RankingList" and a Click type; they
     * differ in the action name and the id parameter, room id here and uid in trackUserClick.
     */
    private void trackRoomClick(RankListInfo info) {
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Ranking")
                .withPage("RankingList")
                .withAction("Room")
                .withType(EventType.Click)
                .withParam("rankTypeId", rankTypeId)
                .withParam("subtype", subtype)
                .withParam("roomId", info.getRoomid())
                .build());
    }

    private void trackUserClick(RankListInfo info) {
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Ranking")
                .withPage("RankingList")
                .withAction("User")
                .withType(EventType.Click)
                .withParam("rankTypeId", rankTypeId)
                .withParam("subtype", subtype)
                .withParam("uid", info.getUid())
                .build());
    }

    /**
     * Holds the row's child views so recycled rows skip the lookups.
     */
    private class RankHolder {
        private ImageView avatar, levelIcon;
        private TextView nameText, roomInfoText, giftText, roomText;
        private LottieAnimationView liveAnim;
    }
}
