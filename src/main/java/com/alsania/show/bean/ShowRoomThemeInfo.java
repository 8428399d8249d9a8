package com.alsania.show.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One themed group of the hall's room list: its title row and its rooms. minListViewPosition and
 * listViewItemCount are set by RoomListAdapter when it lays the group out in rows.
 */
public class ShowRoomThemeInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int theme_id;
	public int theme_ranking;
	public String theme_title;
	public String title_color;
	public int isRecommendAnchor;
	public List<ShowRoomInfo> roominfolist;
	public int minListViewPosition;
	public int listViewItemCount;
}
