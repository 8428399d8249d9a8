/*
 * Lays out media items two per list row, with a fixed cell height, and attaches a click listener
 * to each cell according to mode. In mode 1 the first cell is an upload entry while the list holds
 * fewer than maxCount items, which shifts every item one cell to the right. Modes 2 and 3 place
 * items straight from index 0. Modes 1 and 2 click through ListItemClickListener, which reads this
 * adapter's package fields directly; mode 3 uses ListSelectClickListener to hand the item back to
 * the caller. setListener must be called before a media cell in mode 1 or 2 is clicked, because
 * that click reads the listener's user id.
 */
package com.alsania.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.MediaInfo;
import com.alsania.model.UserInfo4;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtils;

import java.util.List;

public class ListGridAdapter extends BaseAdapter {
	/**
	 * Fields without modifiers are read directly by the click listeners in this package.
	 */
	BaseActivity activity;
	UserInfo4 listener;
	/**
	 * Raw list of MediaInfo; getView casts each element, so an element of any other type fails
	 * there.
	 */
	List items;
	/**
	 * Passed to the upload screen as the "aid" extra.
	 */
	int albumId;
	/**
	 * 1 = upload cell plus items, 2 = items that open the player, 3 = items that are picked and
	 * returned; any other value gives zero rows.
	 */
	private int mode = 1;
	/**
	 * Passed to the upload screen as the "max_video" extra.
	 */
	int maxVideos;
	/**
	 * Cap on items in mode 1: once the list reaches this size the upload cell disappears; a value
	 * of 0 hides it as well.
	 */
	int maxCount;

	private int itemHeight;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public ListGridAdapter(BaseActivity activity, List items, int mode,
			int albumId, int maxVideos, int max) {
		maxCount = max;
		this.activity = activity;
		this.items = items;
		this.mode = mode;
		this.maxVideos = maxVideos;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(activity);
		// Half of the screen width less 15 dp (converted by DensityUtils), using integer division;
		// if the margin comes to 45 px on a 1080 px wide display, the height is (1080 - 45) / 2 =
		// 517.
		itemHeight = (activity.getWindowManager().getDefaultDisplay()
				.getWidth() - DensityUtils.dip2px(activity, 15.0F)) / 2;
		this.albumId = albumId;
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
	 * Alias for setItems.
	 */
	public void setData(List items) {
		setItems(items);
	}

	/**
	 * Counts rows, not items: first the number of cells, then half of that rounded up. Mode 1 with
	 * 3 items and maxCount 5 has 4 cells and 2 rows; at 5 items it has 5 cells and 3 rows, and the
	 * last row holds one item.
	 */
	@Override
	public int getCount() {
		int result = 0;
		if (items != null) {
			// mode 1 adds an upload cell while below the limit
			if (mode == 1) {
				if (items.size() < maxCount)
					result = items.size() + 1;
				else
					result = items.size();
			}
			else if (mode == 2
					|| mode == 3)
				result = items.size();
			// Rounds up so an odd cell count still gets its own last row.
			if (result % 2 == 0)
				result = result / 2;
			else
				result = result / 2 + 1;
		}
		return result;
	}

	/**
	 * Returns the row position rather than an item, because each row holds two items.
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
		// Views are inflated and looked up only for a new row; a recycled row already carries its
		// holder as its tag.
		if (convertView == null) {
			GridItemHolder holder = new GridItemHolder(this);
			convertView = inflater.inflate(R.layout.list_grid_item, null);
			holder.coverLeft = (ImageView) convertView
					.findViewById(R.id.cover_left);
			holder.coverRight = (ImageView) convertView
					.findViewById(R.id.cover_right);
			holder.rowLeft = convertView.findViewById(R.id.row_left);
			holder.rowRight = convertView.findViewById(R.id.row_right);
			holder.infoLeft = convertView.findViewById(R.id.info_left);
			holder.infoRight = convertView.findViewById(R.id.info_right);
			holder.titleLeft = (TextView) convertView
					.findViewById(R.id.title_left);
			holder.titleRight = (TextView) convertView
					.findViewById(R.id.title_right);
			holder.subtitleLeft = (TextView) convertView
					.findViewById(R.id.subtitle_left);
			holder.subtitleRight = (TextView) convertView
					.findViewById(R.id.subtitle_right);
			// Both cells get the computed height once, when the row is created.
			holder.rowLeft.getLayoutParams().height = itemHeight;
			holder.rowRight.getLayoutParams().height = itemHeight;
			convertView.setTag(holder);
		}

		GridItemHolder holder = (GridItemHolder) convertView.getTag();

		int indexL;
		// Below the cap, cell 0 is the upload cell and indexL counts cells. In mode 1 at the cap,
		// indexL is shifted by one so that items[indexL-1] still starts at item 0.
		if (mode != 1 || items.size() < maxCount) {
			// Below the cap, row 1 with 3 items gives indexL 2: the left cell shows items[1] and
			// the right cell shows items[2].
			indexL = pos * 2;
		} else {
			// At the cap with maxCount 5 and 5 items, row 0 gives indexL 1 (items[0] and
			// items[1]), and row 2 gives indexL 5 (items[4] on the left, right cell hidden).
			indexL = pos * 2 + 1;
		}

		switch (mode) {
		case 1:
			// Mode 1 puts items[indexL - 1] on the left and items[indexL] on the right; at the cap
			// indexL is odd, so only row 0 below the cap reaches the upload cell.
			if ((indexL - 1) < items.size()) {
				if ((indexL == 0) && (items.size() < maxCount)) {
					Resources res = activity.getResources();
					// The upload cell hides the title and subtitle; media cells make them visible
					// again because rows are recycled.
					holder.infoLeft.setVisibility(View.GONE);
					Bitmap bmp = BitmapFactory.decodeResource(res,
							R.drawable.upload_media_cover);
					holder.coverLeft.setImageBitmap(bmp);
					// Clears any tag left on this recycled cover view.
					holder.coverLeft.setTag(null);
					// A listener with null media makes the click open the upload screen or report
					// that the album is full.
					holder.rowLeft
							.setOnClickListener(new ListItemClickListener(this, null));
				} else {
					holder.rowLeft.setVisibility(View.VISIBLE);
					holder.infoLeft.setVisibility(View.VISIBLE);
					MediaInfo item = (MediaInfo) items.get(indexL - 1);
					holder.subtitleLeft.setText(item.getDescription());
					holder.titleLeft.setText(item.getTitle());
					holder.rowLeft
							.setOnClickListener(new ListItemClickListener(this, item));
					imageLoader.displayImage(item.getImageUrl(), holder.coverLeft);
				}
			} else {
				// INVISIBLE keeps the cell's space, so the right cell stays in its column.
				holder.rowLeft.setVisibility(View.INVISIBLE);
			}

			if (indexL < items.size()) {
				holder.rowRight.setVisibility(View.VISIBLE);
				MediaInfo item = (MediaInfo) items.get(indexL);
				holder.subtitleRight.setText(item.getDescription());
				holder.titleRight.setText(item.getTitle());
				holder.rowRight
						.setOnClickListener(new ListItemClickListener(this, item));
				imageLoader.displayImage(item.getImageUrl(), holder.coverRight);
			} else {
				holder.rowRight.setVisibility(View.INVISIBLE);
			}
			break;
		case 2:
			// Modes 2 and 3 start at index 0: left items[indexL], right items[indexL + 1]; an odd
			// count leaves the last right cell invisible.
			if (indexL < items.size()) {
				holder.rowLeft.setVisibility(View.VISIBLE);
				holder.infoLeft.setVisibility(View.VISIBLE);
				MediaInfo item = (MediaInfo) items.get(indexL);
				holder.subtitleLeft.setText(item.getDescription());
				holder.titleLeft.setText(item.getTitle());
				holder.rowLeft
						.setOnClickListener(new ListItemClickListener(this, item));
				imageLoader.displayImage(item.getImageUrl(), holder.coverLeft);
			} else {
				holder.rowLeft.setVisibility(View.INVISIBLE);
			}

			if ((indexL + 1) < items.size()) {
				holder.rowRight.setVisibility(View.VISIBLE);
				MediaInfo item = (MediaInfo) items.get(indexL + 1);
				holder.subtitleRight.setText(item.getDescription());
				holder.titleRight.setText(item.getTitle());
				holder.rowRight
						.setOnClickListener(new ListItemClickListener(this, item));
				imageLoader.displayImage(item.getImageUrl(), holder.coverRight);
			} else {
				holder.rowRight.setVisibility(View.INVISIBLE);
			}
			break;
		case 3:
			if (indexL < items.size()) {
				holder.rowLeft.setVisibility(View.VISIBLE);
				holder.infoLeft.setVisibility(View.VISIBLE);
				MediaInfo item = (MediaInfo) items.get(indexL);
				holder.subtitleLeft.setText(item.getDescription());
				holder.titleLeft.setText(item.getTitle());
				// Mode 3 cells return the tapped item to the caller instead of opening it.
				holder.rowLeft.setOnClickListener(new ListSelectClickListener(
						this, item));
				imageLoader.displayImage(item.getImageUrl(), holder.coverLeft);
			} else {
				holder.rowLeft.setVisibility(View.INVISIBLE);
			}

			if ((indexL + 1) < items.size()) {
				holder.rowRight.setVisibility(View.VISIBLE);
				MediaInfo item = (MediaInfo) items.get(indexL + 1);
				holder.subtitleRight.setText(item.getDescription());
				holder.titleRight.setText(item.getTitle());
				holder.rowRight.setOnClickListener(new ListSelectClickListener(
						this, item));
				imageLoader.displayImage(item.getImageUrl(), holder.coverRight);
			} else {
				holder.rowRight.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Caches one ListGridAdapter row: a left and a right cell, each with its cover, info area, title
	 * and subtitle.
	 */
	static class GridItemHolder {
		final ListGridAdapter adapter;
		View rowLeft;
		View infoLeft;
		ImageView coverLeft;
		TextView titleLeft;
		TextView subtitleLeft;
		View rowRight;
		View infoRight;
		ImageView coverRight;
		TextView titleRight;
		TextView subtitleRight;

		GridItemHolder(ListGridAdapter adapter) {
			this.adapter = adapter;
		}
	}
}
