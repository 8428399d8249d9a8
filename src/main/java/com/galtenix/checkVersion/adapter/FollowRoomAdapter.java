/*
 * Feeds a list with rows of up to two rooms each, handing each row's slice of the room list to a
 * RoomThemeItemNew view. setRooms stores the rooms and works out the row count; with no rooms, the
 * list shows a single empty-state row instead.
 */
package com.galtenix.checkVersion.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.view.hall.RoomThemeItemNew;

import java.util.ArrayList;

public class FollowRoomAdapter extends BaseAdapter {

    /**
     * Rows needed for the current rooms, rounded up: for example, 5 rooms in 2 columns give 2 full
     * rows plus 1, so 3. It is not recomputed when setRooms gets null or an empty list, and
     * getCount then ignores it.
     */
    private int rowCount = 0;
    private ArrayList<ShowRoomInfo> rooms;
    private int sourceType;

    private Activity activity;
    private int columnCount = 2;

    public FollowRoomAdapter(Activity act) {
        activity = act;
    }

    @Override
    public int getCount() {
        if (rooms != null && rooms.size() != 0) {
            return rowCount;
        }
        return 1;
    }

    public void setRooms(ArrayList<ShowRoomInfo> rooms, int sourceType) {
        this.rooms = rooms;
        this.sourceType = sourceType;
        if (rooms != null && rooms.size() > 0) {
            int count = rooms.size();
            if (count % columnCount == 0) {
                rowCount = count / columnCount;
            } else {
                rowCount = count / columnCount + 1;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * Returns up to columnCount rooms starting at index*columnCount; the last row may hold fewer,
     * for example row 2 of 5 rooms holds only room 4.
     */
    private ArrayList<ShowRoomInfo> getRowRooms(int index, ArrayList<ShowRoomInfo> rooms) {
        ArrayList<ShowRoomInfo> roomList = new ArrayList<ShowRoomInfo>();
        int rooms_index = (index) * columnCount;
        for (int i = 0; i < columnCount; i++) {
            if (rooms.size() > (rooms_index + i)) {
                roomList.add(rooms.get(rooms_index + i));
            }
        }
        return roomList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Type 0 is the empty-state row and type 1 a room row; the type depends only on whether any
     * rooms are set, not on position.
     */
    @Override
    public int getItemViewType(int position) {

        if (rooms != null && rooms.size() != 0) {
            return 1;
        }

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomThemeItemNew roomThemeItemNew;
        if (getItemViewType(position) == 0) {
            // The empty-state view is inflated anew on each call instead of reusing convertView.
            convertView = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.home_vest_follow_fragment_empty_layout, parent, false);
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.room_list_adapter_anchor_new, parent, false);
            roomThemeItemNew = (RoomThemeItemNew) convertView;
            // Set only when the item view is first inflated; a recycled view keeps the value it
            // already has.
            roomThemeItemNew.setFunctionType(1);
        } else {
            roomThemeItemNew = (RoomThemeItemNew) convertView;
        }

        roomThemeItemNew.setActivity(activity);
        roomThemeItemNew.setAnchorData(getRowRooms(position, rooms), DensityUtil.dpToPx(activity, 5.0F), sourceType, false, position , false);
        return convertView;
    }

}
