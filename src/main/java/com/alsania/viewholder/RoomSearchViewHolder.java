/*
 * Binds a ShowRoomInfo search result: circular avatar, level icon, nickname, online dot and room
 * number. bind puts the room info on the root view as its tag and attaches one shared click
 * listener, which reads that tag back on click, so the tapped view decides which room opens. A
 * click logs a tracking event with the bound position as rank, hides the keyboard and opens the
 * room's stream.
 */
package com.alsania.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alsania.config.ActivityLauncher;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.R;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.HeightScaledDefaultListener;
import com.alsania.utils.Utils;

//搜索页的主播
public class RoomSearchViewHolder extends RecyclerView.ViewHolder {

    private View rootView;
    private ImageView avatarView;
    private ImageView levelView;
    private TextView nicknameView;
    private View onlineView;
    private TextView roomIdView;
    private Activity activity;
    private ImageLoader imageLoader;
    /**
     * Last bound adapter position, sent as cal_rank when the row is clicked.
     */
    private int position;

    public RoomSearchViewHolder(Activity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        imageLoader = ImageLoader.getInstance(activity);
        this.rootView = itemView;
        avatarView = itemView.findViewById(R.id.iv_photo);
        levelView = itemView.findViewById(R.id.iv_level);
        nicknameView = itemView.findViewById(R.id.tv_search_nickname);
        roomIdView = itemView.findViewById(R.id.tv_room_id);
        onlineView = itemView.findViewById(R.id.view_online);
    }

    public void bind(final ShowRoomInfo anchor, int position) {
        this.position = position;
        loadAvatar(anchor.avatar, avatarView);
        imageLoader.displayImage(anchor.level_url, levelView, new HeightScaledDefaultListener(levelView, DensityUtil.dpToPx(15.0F)));
        nicknameView.setText(anchor.nickname);
        // The online dot shows only for live_status 1.
        if (anchor.live_status == 1) {
            onlineView.setVisibility(View.VISIBLE);
        } else {
            onlineView.setVisibility(View.GONE);
        }
        rootView.setTag(anchor);
        rootView.setOnClickListener(clickListener);
        // The label is a fixed room-number prefix followed by the id, e.g. roomid 8801 gives the
        // prefix then 8801.
        roomIdView.setText("房间号：" + anchor.roomid);
    }

    private void loadAvatar(String avatar, ImageView iv_photo) {
        // The placeholder shows while loading, and the bitmap is sized to 50 dp square with the
        // circle crop applied after.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon_fate_avatar_default)
                .override(DensityUtil.dpToPx(50.0F), DensityUtil.dpToPx(50.0F));

        RequestOptions circleTransform = RequestOptions.circleCropTransform();
        Glide.with(activity)
                .asBitmap()
                .load(avatar)
                .apply(options)
                .apply(circleTransform)
                .into(iv_photo);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The room comes from the clicked view's tag set in bind, not from a field.
            ShowRoomInfo anchor = (ShowRoomInfo) v.getTag();
            Tracker.getInstance().track(TrackEventBuilder.create().withCategory("RoomSearch").withPage("Search").withAction("Room").withType(EventType.Click).withParam("cal_rank", String.valueOf(position)).withParam("roomId", anchor.roomid).build());
            Utils.hideKeyboard(activity);
            ActivityLauncher.openPullStreamOnRoute(activity, anchor.roomid, AudioShowActivityUtil.UserRoute.SEARCH_RESULT.getValue());
        }
    };
}
