/*
 * Shows the rooms of a list of themes as rows of one or two rooms, with a poster row in second
 * place. setRoomThemes flattens every theme's room list into rooms and sets the row count. getView
 * maps each list row to room indices and binds them through AnchorHolder, which sizes each tile
 * from the screen width. Tapping an avatar reads the room id stored as its tag and opens that room
 * through ActivityLauncher.
 */
package com.galtenix.checkVersion.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ActivityLauncher;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.show.bean.ShowRoomThemeInfo;
import com.alsania.ui.R;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;

public class HallRoomAdapter extends BaseAdapter implements View.OnClickListener {

    private int rowCount;

    /**
     * True when the stored login info gives one anchor per row; read once in the constructor, so
     * it holds for this adapter's lifetime.
     */
    private boolean singleColumn;

    public ArrayList<ShowRoomInfo> rooms = new ArrayList<>();

    private Activity activity;

    private ImageLoader imageLoader;

    public HallRoomAdapter(Activity activity) {
        this.activity = activity;
        imageLoader = ImageLoader.getInstance(activity);
        singleColumn = PrefsStore.getLoginInfo().getRowAnchorNum() == 1;
    }

    public void setRoomThemes(LinkedList<ShowRoomThemeInfo> roomThemes) {
        // Each call starts over: rooms from earlier calls are dropped, and themes with a null room
        // list add nothing. For example, two columns with 5 rooms give (5+1)/2 = 3 room rows plus
        // the poster, so 4; one column gives 6.
        rooms.clear();
        rowCount = 0;

        if (roomThemes != null && roomThemes.size() > 0) {
            for (int i = 0; i < roomThemes.size(); i++) {
                if (roomThemes.get(i).roominfolist != null) {
                    rooms.addAll(roomThemes.get(i).roominfolist);
                }
            }
        }
        // One extra row for the poster; no rooms give no rows at all
        rowCount = rooms.isEmpty() ? 0 : (singleColumn ? rooms.size() : (rooms.size() + 1) / 2) + 1;
    }

    @Override
    public int getCount() {
        return rowCount;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The second row is the poster
        if (position == 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The poster row is inflated anew each time. Its image is the screen width less two 5 dp
        // margins, and its height is 85/375 of that width; for example, 360 px wide gives 81 px.
        if (getItemViewType(i) == 1) {
            view = LayoutInflater.from(activity).inflate(R.layout.home_vest_hall_poster_layout, viewGroup, false);
            int supportImageWidth;
            supportImageWidth = Utils.getScreenWidth() - DensityUtil.dpToPx(5.0F) * 2;
            view.findViewById(R.id.iv_poster).getLayoutParams().width = supportImageWidth;
            view.findViewById(R.id.iv_poster).getLayoutParams().height = supportImageWidth * 85 / 375;
            return view;
        }
        // Because the poster has its own view type, a recycled view here comes from an item row
        // and carries a RowHolder tag.
        RowHolder rowHolder;

        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.home_vest_hall_item_layout, viewGroup, false);
            rowHolder = new RowHolder(view);
            view.setTag(rowHolder);
        } else {
            rowHolder = (RowHolder) view.getTag();
        }

        // Rows after the poster are shifted by one
        int position = i == 0 ? i : i - 1;

        // Turns the row index into the first room index: for example, with two columns, list row 3
        // becomes row 2 after the poster shift and then room 4, and its right slot would be room
        // 5.
        position = singleColumn ? position : 2 * position;
        LogUtil.debug(this.getClass().getName(), "position is " + i);
        LogUtil.debug(this.getClass().getName(), "position1 is " + position);
        LogUtil.debug(this.getClass().getName(), "RoomList size is " + rooms.size());
        rowHolder.leftAnchor.bindRoom(rooms.get(position));

        // The right slot is hidden in one-column mode, and also when position1 reaches
        // rooms.size(), as in the last row of an odd room count.
        if (singleColumn) {
            rowHolder.rightAnchor.setAnchorVisibility(View.GONE);
        } else {
            int position1 = position + 1;
            if (position1 < rooms.size()) {
                rowHolder.rightAnchor.setAnchorVisibility(View.VISIBLE);
                rowHolder.rightAnchor.bindRoom(rooms.get(position1));
            } else {
                rowHolder.rightAnchor.setAnchorVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // The tag is the room id that bindRoom set on the avatar.
        int roomId = (int) view.getTag();
        ActivityLauncher.openPullStreamOnRoute(activity, roomId, AudioShowActivityUtil.UserRoute.HOME_VEST_HALL_PAGE.getValue());
    }

    private class RowHolder {

        private AnchorHolder leftAnchor;

        private AnchorHolder rightAnchor;

        public RowHolder(View view) {
            leftAnchor = new AnchorHolder(view.findViewById(R.id.anchor1));
            rightAnchor = new AnchorHolder(view.findViewById(R.id.anchor2));
        }
    }

    private class AnchorHolder {

        RelativeLayout anchorLayout;

        ImageView avatarView;

        View bottomBg;

        TextView userNumView;

        TextView nicknameView;

        public AnchorHolder(View view) {
            anchorLayout = view.findViewById(R.id.rl_anchor);
            avatarView = view.findViewById(R.id.iv_anchor_avatar);
            bottomBg = view.findViewById(R.id.view_bottom_bg);
            userNumView = view.findViewById(R.id.tv_user_num);
            nicknameView = view.findViewById(R.id.tv_nickname);
        }

        /**
         * Hides or shows the tile and its nickname together.
         */
        public void setAnchorVisibility(int visibility) {
            anchorLayout.setVisibility(visibility);
            nicknameView.setVisibility(visibility);
        }

        public void bindRoom(ShowRoomInfo roomInfo) {
            int supportImageWidth;
            // Two-column tiles split the screen width less three 5 dp gaps; for example, 720 px
            // with 5 dp = 10 px gives (720 - 30) / 2 = 345 px, so the tile is 345*161/180 = 308 px
            // tall and its bottom band 59 px. One column uses the width less two gaps.
            supportImageWidth = (Utils.getScreenWidth() - DensityUtil.dpToPx(5.0F) * 3) / 2;
            if (singleColumn) {
                supportImageWidth = Utils.getScreenWidth() - DensityUtil.dpToPx(5.0F) * 2;
            }
            anchorLayout.getLayoutParams().width = supportImageWidth;
            anchorLayout.getLayoutParams().height = supportImageWidth * 161 / 180;
            bottomBg.getLayoutParams().width = supportImageWidth;
            bottomBg.getLayoutParams().height = supportImageWidth * 31 / 180;
            imageLoader.displayImage(roomInfo.avatar, avatarView, R.drawable.hall_default_bg);
            // Stored so that onClick can read the room id; the adapter itself is the click
            // listener.
            avatarView.setTag(roomInfo.roomid);
            avatarView.setOnClickListener(HallRoomAdapter.this);
            userNumView.setText(roomInfo.member_num);
            nicknameView.setText(roomInfo.nickname);
        }

    }

}
