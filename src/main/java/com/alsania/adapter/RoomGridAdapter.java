/*
 * Renders rooms two per row, with each row one RoomThemeItemNew. setRoomList stores the list and
 * the display type and recomputes the row count that getCount returns. getView slices that row's
 * rooms out with getRowRooms and hands them, the video list and 5 dp spacing to the row view. The
 * function type and play listener reach a row only when it is first inflated, so they take effect
 * on rows created after they are set.
 */
package com.alsania.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.show.bean.VideoItem;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.view.hall.RoomThemeItemNew;

import java.util.ArrayList;

public class RoomGridAdapter extends BaseAdapter {
	private Activity activity;
	private int functionType;// 传给每一行的功能类型
	private ArrayList<ShowRoomInfo> rooms;
	private ArrayList<VideoItem> videoItems;
	private int displayType;
	private RoomListAdapter.OnPlayVideoListener playVideoListener;
	/**
	 * Changes only in setRoomList; before that call the grid has no rows.
	 */
	private int rowCount = 0;// 总行数
	private int roomsPerRow = 2;// 一行的个数

	public RoomGridAdapter(Activity act, ArrayList<VideoItem> videoItems) {
		activity = act;
		this.videoItems = videoItems;
	}

	@Override
	public int getCount() {
		return rowCount;
	}

	/**
	 * rowCount is rooms divided by roomsPerRow, rounded up. For example, 5 rooms at 2 per row
	 * gives 2 + 1 = 3 rows. A null or empty list sets rowCount to 0. This
	 * method does not call notifyDataSetChanged.
	 */
	public void setRoomList(ArrayList<ShowRoomInfo> roomList, int displayType) {
		rooms = roomList;
		this.displayType = displayType;
		rowCount = 0;
		if (roomList != null) {
			if (roomList.size() > 0) {
				int count = roomList.size();
				if (count % roomsPerRow == 0) {
					rowCount = count / roomsPerRow;
				} else {
					rowCount = count / roomsPerRow + 1;
				}
			}
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	// 获取第index行的数据
	private ArrayList<ShowRoomInfo> getRowRooms(int index, ArrayList<ShowRoomInfo> rooms) {
		ArrayList<ShowRoomInfo> rowRooms = new ArrayList<>();
		// Row 2 starts at room 4; with 5 rooms it holds only room 4, since index 5 fails the size
		// check.
		int rowStartIndex = index * roomsPerRow;
		for (int i = 0; i < roomsPerRow; i++) {
			if (rooms.size() > rowStartIndex + i)
				rowRooms.add(rooms.get(rowStartIndex + i));
		}
		return rowRooms;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoomThemeItemNew roomItem;
		if (null == convertView) {
			RoomThemeItemNew entertainment_anchor_item = (RoomThemeItemNew) LayoutInflater
					.from(activity.getBaseContext()).inflate(R.layout.room_list_adapter_anchor_new, parent, false);
			convertView = entertainment_anchor_item;
			roomItem = entertainment_anchor_item;
			// Set only at inflation; recycled rows keep the values they were created with.
			roomItem.setFunctionType(functionType);
			roomItem.setPlayVideoListener(playVideoListener);
		} else {
			roomItem = ((RoomThemeItemNew) convertView);
		}

		// Activity, videos and room data are applied on every bind because the view may be
		// recycled from another row.
		roomItem.setActivity(activity);
		roomItem.setVideoItemList(videoItems);
		roomItem.setAnchorData(getRowRooms(position, rooms), DensityUtil.dpToPx(activity, 5), displayType, false,
				position, false);
		return convertView;
	}

	public void setFunctionType(int functionType) {
		this.functionType = functionType;
	}

	public void setPlayVideoListener(RoomListAdapter.OnPlayVideoListener playVideoListener) {
		this.playVideoListener = playVideoListener;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
