/*
 * Shows media items two per list row. Each cell has a cover, title, description, view and like
 * counts, and in modes 1 and 2 a badge for the media type. In mode 1 the first cell is always an
 * upload entry, and every item shifts one cell to the right. Modes 2 and 3 place items from index
 * 0. Data arrives as a ready list through setItems or as JSON text through setData. Mode 1 and 2
 * cells click through MediaItemClickListener, which reads this adapter's activity, mode, prefs and
 * listener; other modes use MediaSelectListener to return the tapped item.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.MediaInfo;
import com.alsania.model.UserInfo4;
import com.alsania.ui.R;
import com.alsania.utils.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MediaGridAdapter extends BaseAdapter {
	/**
	 * Fields without modifiers are read directly by the click listeners in this package.
	 */
	Activity activity;
	/**
	 * Must be set through setListener before a click, because clicks read its user id and max
	 * video count.
	 */
	UserInfo4 listener;
	/**
	 * 1 = upload cell plus items, 2 = items opened through MediaItemClickListener, any other value
	 * = items that are picked and returned; getCount gives rows only for 1, 2 and 3.
	 */
	int mode;
	/**
	 * Read on the upload click to decide whether to warn about a mobile network.
	 */
	SettingsManager prefs;
	private List items;
	private ImageLoader imageLoader;
	private int screenWidth;

	/**
	 * One LayoutParams instance is set on both cells of every row.
	 */
	LinearLayout.LayoutParams itemLayout;

	public MediaGridAdapter(Activity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
		prefs = SettingsManager.getInstance();
		screenWidth = this.activity.getWindowManager().getDefaultDisplay()
				.getWidth();
		imageLoader = ImageLoader
				.getInstance(activity.getApplicationContext());
		itemLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Cells are 10 px narrower than half the screen and exactly half the screen high; a 1080
		// px wide screen gives 530 by 540.
		itemLayout.width = screenWidth / 2 - 10;
		itemLayout.height = screenWidth / 2;
	}

	public void setListener(UserInfo4 listener) {
		this.listener = listener;
	}

	public void setItems(List items) {
		this.items = items;
		// 当更改数据的时候通知数据发生变化
		notifyDataSetChanged();
	}

	/**
	 * The list as a profile carries it (UserInfo4.getTalentList): a JSON array of media items.
	 * Text that is no such array gives an empty list.
	 */
	public void setData(String json) {
		List list = new ArrayList();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				// Each array element is read as text and passed to MediaInfo.josnToBean; null
				// results are skipped.
				MediaInfo info = MediaInfo.josnToBean(array.optString(i));
				if (info != null)
					list.add(info);
			}
		} catch (Exception e) {
			// If parsing throws partway through, the items parsed before the failure are still
			// published below.
			e.printStackTrace();
		}
		// Always replaces the list and notifies, even when nothing was parsed.
		setItems(list);
	}

	/**
	 * Counts rows: cells halved and rounded up. Unlike ListGridAdapter, mode 1 always adds the
	 * upload cell, so an empty mode 1 list still shows one row, and 4 items give 5 cells and 3
	 * rows.
	 */
	@Override
	public int getCount() {
		int result = 0;
		if (items != null) {
			// mode 1 reserves an extra cell for the upload entry
			if (mode == 1)
				result = items.size() + 1;
			else if (mode == 2
					|| mode == 3)
				result = items.size();
			if (result % 2 == 0)
				result = result / 2;
			else
				result = result / 2 + 1;
		}
		return result;
	}

	/**
	 * Returns the row position, because each row holds two items.
	 */
	@Override
	public Object getItem(int pos) {
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		MediaItemHolder holder;
		// The holder is built only for a newly inflated row; a recycled row brings it back through
		// its tag.
		if (convertView == null) {
			holder = new MediaItemHolder(this);
			convertView = View.inflate(activity.getApplicationContext(),
					R.layout.media_grid_item, null);
			holder.rowLeft = (RelativeLayout) convertView
					.findViewById(R.id.row_left);
			holder.rowContainerLeft = (LinearLayout) convertView
					.findViewById(R.id.row_container_left);
			holder.coverLeft = (ImageView) convertView
					.findViewById(R.id.cover_left);
			holder.badgeLeft = (ImageView) convertView
					.findViewById(R.id.badge_left);
			holder.playLeft = (ImageView) convertView
					.findViewById(R.id.play_left);
			holder.nameLeft = (TextView) convertView
					.findViewById(R.id.name_left);
			holder.descLeft = (TextView) convertView
					.findViewById(R.id.desc_left);
			holder.viewCountLeft = (TextView) convertView
					.findViewById(R.id.viewcount_left);
			holder.likeCountLeft = (TextView) convertView
					.findViewById(R.id.likecount_left);
			holder.rowRight = (RelativeLayout) convertView
					.findViewById(R.id.row_right);
			holder.coverRight = (ImageView) convertView
					.findViewById(R.id.cover_right);
			holder.nameRight = (TextView) convertView
					.findViewById(R.id.name_right);
			holder.badgeRight = (ImageView) convertView
					.findViewById(R.id.badge_right);
			holder.playRight = (ImageView) convertView
					.findViewById(R.id.play_right);
			holder.descRight = (TextView) convertView
					.findViewById(R.id.desc_right);
			holder.viewCountRight = (TextView) convertView
					.findViewById(R.id.viewcount_right);
			holder.likeCountRight = (TextView) convertView
					.findViewById(R.id.likecount_right);
			// Both cells take the shared size computed in the constructor.
			holder.rowLeft.setLayoutParams(itemLayout);
			holder.rowRight.setLayoutParams(itemLayout);
			convertView.setTag(holder);
		} else {
			holder = (MediaItemHolder) convertView.getTag();
		}

		// Row pos covers cells 2*pos and 2*pos+1. In mode 1, cell c shows items[c - 1], so row 2
		// with 4 items shows items[3] on the left and hides the right cell.
		int indexL = pos * 2;
		if (mode == 1) {
			// Left cell: the upload entry at cell 0, otherwise items[indexL - 1].
			if ((indexL - 1) < items.size()) {
				if (indexL == 0) {
					// The upload cell hides the container, badge, play icon and description and
					// clears the name, any of which a recycled row may still show.
					holder.rowLeft.setVisibility(View.VISIBLE);
					holder.rowContainerLeft.setVisibility(View.GONE);
					holder.badgeLeft.setVisibility(View.GONE);
					holder.playLeft.setVisibility(View.GONE);
					holder.descLeft.setVisibility(View.GONE);
					holder.nameLeft.setText("");
					holder.coverLeft
							.setImageResource(R.drawable.upload_media_cover);
					// Clears the tag stored under R.id.indexProperty on the recycled cover view.
					holder.coverLeft.setTag(R.id.indexProperty, null);
					// Null media tells MediaItemClickListener to take the upload path.
					holder.rowLeft
							.setOnClickListener(new MediaItemClickListener(
									this, null));
				} else {
					// Restores the parts the upload cell hid, since this row view may have held it
					// before.
					holder.rowLeft.setVisibility(View.VISIBLE);
					holder.rowContainerLeft.setVisibility(View.VISIBLE);
					holder.badgeLeft.setVisibility(View.VISIBLE);
					holder.playLeft.setVisibility(View.VISIBLE);
					MediaInfo item = (MediaInfo) items.get(indexL - 1);
					// Type 1 gets the video badge; any other type gets the album icon.
					if (item.getType() == 1) {
						holder.badgeLeft
								.setBackgroundResource(R.drawable.bg_video_badge);
					} else {
						holder.badgeLeft
								.setBackgroundResource(R.drawable.ic_album);
					}
					// A null or empty description hides the text view, so stale text from a
					// recycled row never shows.
					if (!TextUtils.isEmpty(item.getDescription())) {
						holder.descLeft.setVisibility(View.VISIBLE);
						holder.descLeft.setText(item.getDescription());
					} else {
						holder.descLeft.setVisibility(View.GONE);
					}
					// Appending "" turns the count into a string before it reaches setText.
					holder.viewCountLeft.setText(item.getViewCount() + "");
					holder.likeCountLeft.setText(item.getLikeCount() + "");
					imageLoader.displayImage(item.getImageUrl(), holder.coverLeft);
					holder.nameLeft.setText(item.getTitle());
					holder.rowLeft
							.setOnClickListener(new MediaItemClickListener(this, item));
				}
			} else {
				// The left cell is GONE only when the right cell is empty too, because the right
				// index is always one higher.
				holder.rowLeft.setVisibility(View.GONE);
			}

			// Right cell: items[indexL].
			if (indexL < items.size()) {
				holder.rowRight.setVisibility(View.VISIBLE);
				MediaInfo item = (MediaInfo) items.get(indexL);
				if (item.getType() == 1) {
					holder.badgeRight
							.setBackgroundResource(R.drawable.bg_video_badge);
				} else {
					holder.badgeRight
							.setBackgroundResource(R.drawable.ic_album);
				}
				if (!TextUtils.isEmpty(item.getDescription())) {
					holder.descRight.setVisibility(View.VISIBLE);
					holder.descRight.setText(item.getDescription());
				} else {
					holder.descRight.setVisibility(View.GONE);
				}
				holder.viewCountRight.setText(item.getViewCount() + "");
				holder.likeCountRight.setText(item.getLikeCount() + "");
				imageLoader.displayImage(item.getImageUrl(), holder.coverRight);
				holder.nameRight.setText(item.getTitle());
				holder.rowRight
						.setOnClickListener(new MediaItemClickListener(this, item));
			} else {
				holder.rowRight.setVisibility(View.GONE);
			}
		} else if (mode == 2) {

			// Mode 2 places items from index 0: left items[indexL], right items[indexL + 1].
			if (indexL < items.size()) {
				holder.rowLeft.setVisibility(View.VISIBLE);
				MediaInfo item = (MediaInfo) items.get(indexL);
				if (item.getType() == 1) {
					holder.badgeLeft
							.setBackgroundResource(R.drawable.bg_video_badge);
				} else {
					holder.badgeLeft
							.setBackgroundResource(R.drawable.ic_album);
				}
				if (!TextUtils.isEmpty(item.getDescription())) {
					holder.descLeft.setVisibility(View.VISIBLE);
					holder.descLeft.setText(item.getDescription());
				} else {
					holder.descLeft.setVisibility(View.GONE);
				}
				holder.viewCountLeft.setText(item.getViewCount() + "");
				holder.likeCountLeft.setText(item.getLikeCount() + "");
				imageLoader.displayImage(item.getImageUrl(), holder.coverLeft);
				holder.nameLeft.setText(item.getTitle());
				holder.rowLeft
						.setOnClickListener(new MediaItemClickListener(this, item));
			} else {
				holder.rowLeft.setVisibility(View.GONE);
			}

			if ((indexL + 1) < items.size()) {
				holder.rowRight.setVisibility(View.VISIBLE);
				MediaInfo item = (MediaInfo) items.get(indexL + 1);
				if (item.getType() == 1) {
					holder.badgeRight
							.setBackgroundResource(R.drawable.bg_video_badge);
				} else {
					holder.badgeRight
							.setBackgroundResource(R.drawable.ic_album);
				}
				if (!TextUtils.isEmpty(item.getDescription())) {
					holder.descRight.setVisibility(View.VISIBLE);
					holder.descRight.setText(item.getDescription());
				} else {
					holder.descRight.setVisibility(View.GONE);
				}
				holder.viewCountRight.setText(item.getViewCount() + "");
				holder.likeCountRight.setText(item.getLikeCount() + "");
				imageLoader.displayImage(item.getImageUrl(), holder.coverRight);
				holder.nameRight.setText(item.getTitle());
				holder.rowRight
						.setOnClickListener(new MediaItemClickListener(this, item));
			} else {
				holder.rowRight.setVisibility(View.GONE);
			}
		} else {
			// Any other mode works like mode 2, but sets no badge background and returns the
			// tapped item through MediaSelectListener.
			if (indexL < items.size()) {
				holder.rowLeft.setVisibility(View.VISIBLE);
				MediaInfo item = (MediaInfo) items.get(indexL);
				if (!TextUtils.isEmpty(item.getDescription())) {
					holder.descLeft.setVisibility(View.VISIBLE);
					holder.descLeft.setText(item.getDescription());
				} else {
					holder.descLeft.setVisibility(View.GONE);
				}
				holder.viewCountLeft.setText(item.getViewCount() + "");
				holder.likeCountLeft.setText(item.getLikeCount() + "");
				imageLoader.displayImage(item.getImageUrl(), holder.coverLeft);
				holder.nameLeft.setText(item.getTitle());
				holder.rowLeft
						.setOnClickListener(new MediaSelectListener(this, item));
			} else {
				holder.rowLeft.setVisibility(View.GONE);
			}

			if ((indexL + 1) < items.size()) {
				holder.rowRight.setVisibility(View.VISIBLE);
				MediaInfo item = (MediaInfo) items.get(indexL + 1);
				if (!TextUtils.isEmpty(item.getDescription())) {
					holder.descRight.setVisibility(View.VISIBLE);
					holder.descRight.setText(item.getDescription());
				} else {
					holder.descRight.setVisibility(View.GONE);
				}
				holder.viewCountRight.setText(item.getViewCount() + "");
				holder.likeCountRight.setText(item.getLikeCount() + "");
				imageLoader.displayImage(item.getImageUrl(), holder.coverRight);
				holder.nameRight.setText(item.getTitle());
				holder.rowRight
						.setOnClickListener(new MediaSelectListener(this, item));
			} else {
				holder.rowRight.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
