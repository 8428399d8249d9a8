/*
 * Lists the rooms of a theme, up to two per row, with an optional first row holding one
 * big-picture room and an optional poster carousel row at posterPosition. setThemes takes the
 * rooms of the last theme that has any and computes itemCount. It counts the poster row only if
 * setPosters has already supplied posters and a position above 0. getItemViewType marks the poster
 * position as type 1, and getView shifts later positions back by one and slices rooms with
 * getRowItems. The poster row is built by createPosterHeader as a pager with one dot per poster
 * and an auto-advance timer.
 */
package com.alsania.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alsania.config.ImageLoader2;
import com.alsania.config.ResourceConfig;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.show.bean.ShowRoomThemeInfo;
import com.alsania.show.bean.VideoItem;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.view.MyViewPager;
import com.alsania.view.hall.RoomThemeItemNew;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.math.NumberUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class RoomListAdapter extends BaseAdapter {
	private Activity activity;
	private LinkedList<ShowRoomThemeInfo> themes;
	private List<ShowRoomInfo> currentRooms;
	private JSONArray posterArray;
	private View headerView;
	private MyViewPager posterPager;
	private int posterPosition = -1;//海报所在的位置，-1 代表不展示
	private ArrayList<View> posterViews;
	private RadioGroup dotGroup;
	private RadioGroup.LayoutParams dotLayoutParams;
	private int itemCount = 0;
	/**
	 * Taken from the first room of the chosen theme; it makes row 0 hold a single room and every
	 * later row start one room earlier.
	 */
	private boolean bigPicture = false;
	private final ArrayList<VideoItem> videoItems;

	public RoomListAdapter(Activity act, ArrayList<VideoItem> videoItems) {
		activity = act;
		this.videoItems = videoItems;
	}

	public void setPosters(JSONArray posterArray, int position) {
		this.posterArray = posterArray;
		posterPosition = position;
	}

	public void setThemes(LinkedList<ShowRoomThemeInfo> themes) {
		this.themes = themes;
		// Each theme with rooms overwrites currentRooms, bigPicture and itemCount, so the last
		// such theme is the one displayed; themes without rooms leave them unchanged.
		for (ShowRoomThemeInfo theme : themes) {
			if (theme.roominfolist != null && theme.roominfolist.size() > 0) {
				currentRooms = theme.roominfolist;
				LogUtil.info("setShowRoomThemeInfo", "setShowRoomThemeInfo:" + currentRooms.get(0).isBigPictureRecommendation());
				//添加大图推荐标识
				if (currentRooms != null && currentRooms.size() > 0) {
					bigPicture = currentRooms.get(0).isBigPictureRecommendation();
				} else {
					bigPicture = false;
				}

				int roomCount = theme.roominfolist.size();
				int rowCount;
				if (bigPicture) {
					// With a big first row, 5 rooms give 1 + 2 = 3 rows (room 0, rooms 1–2, rooms
					// 3–4), and 4 rooms also give 3 rows, the last holding room 3; otherwise the
					// count is rooms over two, rounded up.
					rowCount = 1 + (roomCount / 2);
				} else {
					rowCount = roomCount / 2 + (roomCount % 2 == 0 ? 0 : 1);
				}

				// The poster row counts only when posters exist and posterPosition is above 0, the
				// same test getItemViewType uses.
				if (posterArray != null && posterArray.length() > 0 && posterPosition > 0) {
					rowCount++;
				}

				theme.listViewItemCount = rowCount;
				// Fixed at 0; getView relies on this to find the last row.
				theme.minListViewPosition = 0;
				itemCount = rowCount;
				LogUtil.info("setShowRoomThemeInfo", "setShowRoomThemeInfo:" + itemCount);
			}
		}
	}

	//获取每一行的数据
	private ArrayList<ShowRoomInfo> getRowItems(int index, List<ShowRoomInfo> rooms, int position, boolean bigPicture) {
		ArrayList<ShowRoomInfo> rowRooms = new ArrayList();
		// With a big first row, index 1 starts at room 1 and index 2 at room 3, since room 0 sits
		// alone in row 0; index 0 would give -1, which the next check replaces with 0 at position
		// 0.
		int rowStartIndex = bigPicture ? index * 2 - 1 : index * 2;//行开始的下标
		if (position == 0 && bigPicture) {
			rowStartIndex = 0;
		}
		// A row holds one item only for the big-picture row at position 0 and two otherwise;
		// indices past the list end are skipped, and a null or empty list yields an empty row.
		int rowCount = (position == 0 && bigPicture) ? 1 : 2;//该行的item个数
		if (rooms != null && rooms.size() > 0) {
			for (int i = 0; i < rowCount; i++) {
				if (rooms.size() > rowStartIndex + i)
					rowRooms.add(rooms.get(rowStartIndex + i));
			}
		}
		return rowRooms;

	}

	public interface OnPlayVideoListener {
		/**
		 * 播放视频
		 */
		void onPlayVideo(TextureView playTo, ShowRoomInfo showRoomInfo, String id);
	}

	/**
	 * Applied only to row views inflated after setPlayListener is called.
	 */
	private OnPlayVideoListener playListener;


	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public int getViewTypeCount() {
		// Poster and room rows are recycled separately, so a poster view is never handed to the
		// room branch as convertView.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (posterArray != null && posterArray.length() > 0 &&posterPosition > 0 && position == posterPosition) {
			return 1;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (type == 0) { // 显示正常数据
			RoomThemeItemNew roomItem;
			if (null == convertView) {
				RoomThemeItemNew entertainment_anchor_item = (RoomThemeItemNew) LayoutInflater
						.from(activity.getBaseContext()).inflate(R.layout.room_list_adapter_anchor_new, parent, false);
				convertView = entertainment_anchor_item;
				roomItem = entertainment_anchor_item;
				roomItem.setFunctionType(1);
				roomItem.setPlayVideoListener(playListener);
			} else {
				roomItem = ((RoomThemeItemNew) convertView);
			}

			//海报之后的行需要减一，才能对应实际数据的位置
			int index = (posterPosition > 0 && position >= posterPosition) ? position - 1 : position;
			roomItem.setActivity(activity);
			boolean isLastRow = false;
			// With posterPosition 2, position 3 maps to room row 2.
			ArrayList<ShowRoomInfo> rowRooms = getRowItems(index, currentRooms, position, bigPicture);
			// An empty row returns the view without rebinding it.
			if (rowRooms.size() > 0) {
				for (ShowRoomInfo room : rowRooms) {
					// A numeric level_url is replaced in the shared bean by the grade image path,
					// so later binds of the same room skip the conversion.
					if (NumberUtils.isNumber(room.level_url)) {
						room.level_url = ResourceConfig.getShallGradeImage(Integer.parseInt(room.level_url));
					}
				}
				if (themes != null) {
					// Only the first theme is checked; since setThemes sets minListViewPosition to
					// 0, the last row is position listViewItemCount - 1.
					ShowRoomThemeInfo theme = themes.get(0);
					if (theme != null && position == theme.minListViewPosition + theme.listViewItemCount - 1) {
						isLastRow = true;
					}
				}
				roomItem.setVideoItemList(videoItems);
				LogUtil.info("getItemViewType", "getItemViewType:" + position + ",roomid" + bigPicture + ",showIdInfo:" + currentRooms.size());
				// Only position 0 passes the big-picture flag on to the row view.
				if (position == 0) {
					roomItem.setAnchorData(rowRooms, DensityUtil.dpToPx(activity, 5), 1, isLastRow, position, bigPicture);
				} else {
					roomItem.setAnchorData(rowRooms, DensityUtil.dpToPx(activity, 5), 1, isLastRow, position, false);
				}
			}
			return convertView;

		} else {
			// A recycled poster row is returned as it is, without rebuilding it from the current
			// posters.
			if (convertView == null) {
				convertView = createPosterHeader(parent);
			}
		}

		return convertView;
	}

	/**
	 * Read only while poster views are built, so it must be set before the poster row is first
	 * created.
	 */
	private View.OnClickListener posterClickListener;

	public void setPosterClickListener(View.OnClickListener posterClickListener) {
		this.posterClickListener = posterClickListener;
	}

	@SuppressLint("ClickableViewAccessibility")
	private View createPosterHeader(ViewGroup parent) {
		//停止之前的海报轮播
		if (null != posterPager) {
			posterPager.stopAutoFlowTimer();
		}
		// Each call replaces headerView, posterPager and dotGroup with those of a new header.
		headerView = LayoutInflater.from(activity).inflate(R.layout.live_room_pager, parent, false);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(63));
		headerView.setLayoutParams(layoutParams);
		posterPager = headerView.findViewById(R.id.viewpager);
		dotGroup = headerView.findViewById(R.id.radioGroup);
		dotGroup.setVisibility(View.VISIBLE);

		// The pager and posterViews are emptied before refilling, because posterViews is kept
		// across headers.
		posterPager.setAdapter(null);
		posterPager.removeAllViews();
		if (null == posterViews) {
			posterViews = new ArrayList<>();
		} else {
			posterViews.clear();
		}

		addPosterViews();
		dotGroup.removeAllViews();
		// The 5 dp dot size is set once and reused by every header.
		if (dotLayoutParams == null) {
			dotLayoutParams = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			dotLayoutParams.width = DensityUtil.dpToPx(activity, 5);
			dotLayoutParams.height = DensityUtil.dpToPx(activity, 5);
		}
		dotLayoutParams.rightMargin = DensityUtil.dpToPx(activity, 6);
		int count = posterViews.size();
		// One dot per poster, counted before any duplication below.
		for (int i = 0; i < count; i++) {
			RadioButton button = new RadioButton(activity);
			button.setButtonDrawable(new BitmapDrawable());
			button.setBackgroundResource(R.drawable.ridao_state_hall);
			button.setLayoutParams(dotLayoutParams);
			dotGroup.addView(button);
		}
		// With 2 or 3 posters the views are added a second time, giving 4 or 6 pages against 2 or
		// 3 dots; onPageSelected maps a page to its dot by modulo, so with 3 posters page 4 checks
		// dot 1.
		if (posterViews.size() == 2 || posterViews.size() == 3)
			addPosterViews();
		// The first dot starts checked to match the start page chosen below.
		RadioButton button = (RadioButton) dotGroup.getChildAt(0);
		button.setChecked(true);
		PosterPagerAdapter myViewPagerAdapter = new PosterPagerAdapter(activity, posterViews);
		posterPager.setOnPageChangeListener(new MyViewPager.PageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				if (dotGroup.getChildAt(position % dotGroup.getChildCount()) != null) {
					((RadioButton) (dotGroup.getChildAt(position % dotGroup
							.getChildCount()))).setChecked(true);
				}
			}
		});
		posterPager.setAdapter(myViewPagerAdapter);
		// The start page is a multiple of both the page count and the dot count, so the modulo
		// lands on dot 0: with 3 posters, 6 pages give page 3000 and dot 0.
		posterPager.setCurrentItem(posterViews.size() * 500, 1);
		// The timer runs until the next createPosterHeader call stops it.
		posterPager.startAutoFlowTimer();
		return headerView;
	}

	private void addPosterViews() {
		for (int i = 0; i < posterArray.length(); i++) {
			// Each entry's image field gives the URL loaded into the poster, which has 10 dp side
			// margins and its avatar hidden.
			JSONObject posterObj = posterArray.optJSONObject(i);
			View posterView = View.inflate(activity, R.layout.area_board_poster, null);
			ImageView ivPoster = posterView.findViewById(R.id.iv_poster_bg);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivPoster.getLayoutParams();
			layoutParams.leftMargin = DensityUtil.dpToPx(10);
			layoutParams.rightMargin = DensityUtil.dpToPx(10);
			posterView.findViewById(R.id.iv_avatar).setVisibility(View.GONE);
			String posterUrl = posterObj.optString("image");
			ImageLoader2.loadWithError(activity, posterUrl, DensityUtil.dpToPx(10), ivPoster);
			// The click listener reads the poster's JSON object from the view tag.
			if (posterClickListener != null) {
				posterView.setOnClickListener(posterClickListener);
			}
			posterView.setTag(posterObj);
			posterViews.add(posterView);

		}
	}

	public void setPlayListener(OnPlayVideoListener playListener) {
		this.playListener = playListener;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
