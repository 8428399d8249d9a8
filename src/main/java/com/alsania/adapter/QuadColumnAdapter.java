/*
 * Shows Moment items four per row as square photo cells with optional duration labels, optionally
 * led by an add button. When photoType is 1 and there are fewer than maxCount items, the first
 * slot is the add button and every later slot k shows item k-1; otherwise slot k shows item k.
 * getCount and getView must agree on this shift. Each cell gets an ItemClickListener2 holding an
 * item position, and that listener reads activity, items, maxCount and the other package fields of
 * this adapter.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.Moment;
import com.alsania.ui.R;

import java.util.List;

/**
 * 四列式的图片列表
 * 
 */

public class QuadColumnAdapter extends BaseAdapter {
	Context context;
	Activity activity;
	List items;
	/**
	 * 1 enables the add button; ItemClickListener2 also forwards this value to
	 * PhotoScrollActivity.
	 */
	int photoType;
	/**
	 * relation, fnickname, fuid and gender are read by ItemClickListener2 and passed on as
	 * PhotoScrollActivity extras.
	 */
	int relation;
	String fnickname;
	int fuid;
	int gender;

	/**
	 * Derived from photoType in the constructor, so the initializer value is always overwritten.
	 */
	private boolean showAddButton = true; // 是否显示添加按钮
	/**
	 * Item limit: once it is reached, the add slot disappears and a tap on the first cell acts as
	 * a photo tap.
	 */
	int maxCount;

	private LayoutInflater inflater;
	ImageLoader imageLoader;
	/**
	 * Shared by all rows; the first column has no left margin and each of the others has one edge
	 * gap.
	 */
	LinearLayout.LayoutParams firstColumnParams, otherColumnParams;

	public QuadColumnAdapter(Context context, List items,Activity activity, int photoType, int maxCount) {
		this.maxCount = maxCount;
		this.context = context;
		this.items = items;
		this.activity = activity;
		this.photoType = photoType;
		if (this.photoType == 1) {
			showAddButton = true;
		} else {
			showAddButton = false;
		}
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(context);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int edgeSize = context.getResources().getDimensionPixelOffset(R.dimen.item_edge_size);
		// Four squares and three gaps fill the screen width, e.g. (1080 - 3*12)/4 = 261 px per
		// cell, and 4*261 + 3*12 = 1080.
		int width = (wm.getDefaultDisplay().getWidth() - edgeSize * 3) / 4;
		firstColumnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		firstColumnParams.width = width;
		firstColumnParams.height = width;
		firstColumnParams.topMargin = edgeSize;
		otherColumnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		otherColumnParams.width = width;
		otherColumnParams.height = width;
		otherColumnParams.topMargin = edgeSize;
		otherColumnParams.leftMargin = edgeSize;
	}

	public void setItems(List items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	/**
	 * Alias of setItems.
	 */
	public void setData(List items) {
		setItems(items);
	}

	@Override
	public int getCount() {
		// Returned unchanged when items is null.
		int count = 1;
		if (items != null) {
			int itemSize;
			if (showAddButton) {
				// The add slot counts only while below the limit, e.g. maxCount 9 with 5 items
				// gives 6 slots, while 9 items give 9.
				if (items.size() < maxCount) {
					itemSize = items.size() + 1;
				} else {
					itemSize = items.size();
				}
			} else {
				itemSize = items.size();
			}
			// Rounds slots up to whole rows: 6 slots give 2 rows, 9 slots give 3 and 0 slots give
			// 0.
			if (itemSize % 4 == 0) {
				count = itemSize / 4; // 行条目的个数
			} else {
				count = itemSize / 4 + 1; // 行条目的个数
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuadViewHolder holder;
		if (convertView == null) {
			holder = new QuadViewHolder(this);
			convertView = inflater.inflate(R.layout.item_photo_list, null);
			holder.photo1 = (ImageView) convertView.findViewById(R.id.pic_item_photo_list_picture1);
			holder.photo2 = (ImageView) convertView.findViewById(R.id.pic_item_photo_list_picture2);
			holder.photo3 = (ImageView) convertView.findViewById(R.id.pic_item_photo_list_picture3);
			holder.photo4 = (ImageView) convertView.findViewById(R.id.pic_item_photo_list_picture4);
			holder.duration1 = (TextView) convertView.findViewById(R.id.pic_item_photo_list_duration1);
			holder.duration2 = (TextView) convertView.findViewById(R.id.pic_item_photo_list_duration2);
			holder.duration3 = (TextView) convertView.findViewById(R.id.pic_item_photo_list_duration3);
			holder.duration4 = (TextView) convertView.findViewById(R.id.pic_item_photo_list_duration4);
			// Sizing goes on each photo's parent view, and only once per inflated row.
			ViewParent parent1 = holder.photo1.getParent();
			((View) parent1).setLayoutParams(firstColumnParams);
			ViewParent parent2 = holder.photo2.getParent();
			((View) parent2).setLayoutParams(otherColumnParams);
			ViewParent parent3 = holder.photo3.getParent();
			((View) parent3).setLayoutParams(otherColumnParams);
			ViewParent parent4 = holder.photo4.getParent();
			((View) parent4).setLayoutParams(otherColumnParams);
			convertView.setTag(holder);
		} else {
			holder = (QuadViewHolder) convertView.getTag();
		}
		int index = 0;
		// All labels are reset first because the branches below mostly only switch them on, so a
		// recycled row would otherwise keep labels from earlier moments.
		holder.duration1.setVisibility(View.GONE);
		holder.duration2.setVisibility(View.GONE);
		holder.duration3.setVisibility(View.GONE);
		holder.duration4.setVisibility(View.GONE);
		// With the add slot present, index is the slot number of the first cell. When the list is
		// full there is no add slot, so the +1 makes photo1 read items[index-1] = items[4p]; e.g.
		// for a full list, row 1 has index 5 and its cells show items 4 to 7.
		if (!showAddButton || items.size() < maxCount) {
			index = position * 4;
		} else {
			index = position * 4 + 1;
		}
		// In add mode the cells show items index-1 to index+2. E.g. with 5 items and maxCount 9,
		// row 0 shows the add button then items 0, 1 and 2; row 1 (index 4) shows items 3 and 4,
		// then two hidden cells.
		if (showAddButton) {
			if (index - 1 < items.size()) {
				// Only row 0 below the limit holds the add button, and its listener gets position
				// 0, which ItemClickListener2 treats as the add tap for the first cell.
				if (position == 0&&items.size() < maxCount) {
					// 添加按钮
					holder.photo1.setImageResource(R.drawable.ic_you_add_gray);
					holder.photo1.setTag(null);
					holder.photo1.setOnClickListener(new ItemClickListener2(this, index));
				} else {
					// index-1 is never negative here, because on row 0 index is 1 when the list is
					// at or past the limit.
					Moment selectMoment = (Moment) items.get(index - 1);
					holder.photo1.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(selectMoment.getAudioUrl()) && selectMoment.getDuration() > 0) {
						holder.duration1.setVisibility(View.VISIBLE);
						// Shows the duration followed by a double-quote mark, e.g. 12 becomes 12";
						// only moments with an audio URL and a positive duration get the label.
						holder.duration1.setText(selectMoment.getDuration() + "\"");
					} else {
						holder.duration1.setVisibility(View.GONE);
					}
					imageLoader.displayImage(selectMoment.getUrl(), holder.photo1);
					// Passes the item index, not the slot index, so clicks address items directly.
					holder.photo1.setOnClickListener(new ItemClickListener2(this, index - 1));
				}
			} else {
				holder.photo1.setVisibility(View.GONE);
			}
			if (index < items.size()) {
				Moment mPhoto2 = (Moment) items.get(index);
				holder.photo2.setOnClickListener(new ItemClickListener2(this, index));
				if (!TextUtils.isEmpty(mPhoto2.getAudioUrl()) && mPhoto2.getDuration() > 0) {
					holder.duration2.setVisibility(View.VISIBLE);
					holder.duration2.setText(mPhoto2.getDuration() + "\"");
				}
				holder.photo2.setVisibility(View.VISIBLE);
				this.imageLoader.displayImage(mPhoto2.getUrl(), holder.photo2);
			} else {
				holder.photo2.setVisibility(View.GONE);
			}
			if (index + 1 < items.size()) {
				Moment mPhoto3 = (Moment) items.get(index + 1);
				holder.photo3.setOnClickListener(new ItemClickListener2(this, index + 1));
				holder.photo3.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(mPhoto3.getAudioUrl()) && mPhoto3.getDuration() > 0) {
					holder.duration3.setVisibility(View.VISIBLE);
					holder.duration3.setText(mPhoto3.getDuration() + "\"");
				}
				this.imageLoader.displayImage(mPhoto3.getUrl(), holder.photo3);
			} else {
				holder.photo3.setVisibility(View.GONE);
			}
			if (index + 2 < items.size()) {
				Moment mPhoto4 = (Moment) items.get(index + 2);
				holder.photo4.setOnClickListener(new ItemClickListener2(this, index + 2));
				holder.photo4.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(mPhoto4.getAudioUrl()) && mPhoto4.getDuration() > 0) {
					holder.duration4.setVisibility(View.VISIBLE);
					holder.duration4.setText(mPhoto4.getDuration() + "\"");
				}
				this.imageLoader.displayImage(mPhoto4.getUrl(), holder.photo4);
			} else {
				holder.photo4.setVisibility(View.GONE);
			}
		} else {
			// Without the add button, cells map straight to items 4p to 4p+3.
			if (index < items.size()) {
				Moment selectMoment = (Moment) items.get(index);
				holder.photo1.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(selectMoment.getAudioUrl()) && selectMoment.getDuration() > 0) {
					holder.duration1.setVisibility(View.VISIBLE);
					holder.duration1.setText(selectMoment.getDuration() + "\"");
				}
				this.imageLoader.displayImage(selectMoment.getUrl(), holder.photo1);
				holder.photo1.setOnClickListener(new ItemClickListener2(this, index));
			} else {
				holder.photo1.setVisibility(View.GONE);
			}
			if (index + 1 < items.size()) {
				Moment mPhoto2 = (Moment) items.get(index + 1);
				holder.photo2.setOnClickListener(new ItemClickListener2(this, index + 1));
				holder.photo2.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(mPhoto2.getAudioUrl()) && mPhoto2.getDuration() > 0) {
					holder.duration2.setVisibility(View.VISIBLE);
					holder.duration2.setText(mPhoto2.getDuration() + "\"");
				}
				this.imageLoader.displayImage(mPhoto2.getUrl(), holder.photo2);
			} else {
				holder.photo2.setVisibility(View.GONE);
			}
			if (index + 2 < items.size()) {
				Moment mPhoto3 = (Moment) items.get(index + 2);
				holder.photo3.setOnClickListener(new ItemClickListener2(this, index + 2));
				holder.photo3.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(mPhoto3.getAudioUrl()) && mPhoto3.getDuration() > 0) {
					holder.duration3.setVisibility(View.VISIBLE);
					holder.duration3.setText(mPhoto3.getDuration() + "\"");
				}
				this.imageLoader.displayImage(mPhoto3.getUrl(), holder.photo3);
			} else {
				holder.photo3.setVisibility(View.GONE);
			}
			if (index + 3 < items.size()) {
				Moment mPhoto4 = (Moment) items.get(index + 3);
				holder.photo4.setOnClickListener(new ItemClickListener2(this, index + 3));
				holder.photo4.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(mPhoto4.getAudioUrl()) && mPhoto4.getDuration() > 0) {
					holder.duration4.setVisibility(View.VISIBLE);
					holder.duration4.setText(mPhoto4.getDuration() + "\"");
				}
				this.imageLoader.displayImage(mPhoto4.getUrl(), holder.photo4);
			} else {
				holder.photo4.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
