/*
 * Lays out PrivilegeInfo entries two per row, binding a cover, badge, title, validity days and two
 * buttons for each half. getCount turns the item count into rows, and getView maps row p to items
 * 2p and 2p+1, reusing views through a PairViewHolder kept in the row's tag. Both buttons of every
 * cell share the one click listener given to the constructor and carry their PrivilegeInfo as a
 * tag, so the listener reads the item from the tapped view. columnMode 1 picks 170 dp cells with
 * the tag strip shown; any other value gives 130 dp cells and hides it.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.model.PrivilegeInfo;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.ImageViewListener;
import com.alsania.utils.SettingsManager;

import java.util.List;

/**
 * 两列样式
 */
public class PairItemAdapter extends BaseAdapter {
	/**
	 * Raw list whose elements getView casts to PrivilegeInfo; null yields zero rows.
	 */
	private List items;
	private ImageLoader imageLoader;
	private Activity activity;
	private SettingsManager appManager;
	private int screenWidth;
	private View.OnClickListener clickListener;
	/**
	 * 1 selects the tall layout with tags; it is checked once per inflated row for heights and on
	 * every bind for tag visibility.
	 */
	private int columnMode;


	public PairItemAdapter(Activity act, int columnMode, View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		activity = act;
		this.columnMode = columnMode;
		appManager = SettingsManager.getInstance();
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		imageLoader = ImageLoader.getInstance(act.getApplicationContext());
	}
	
	/**
	 * Replaces the data by reference and asks the list to redraw.
	 */
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (items != null) {
			// Rounds up so an odd count gets a last row with only a left cell, e.g. 5 items give
			// 5/2+1 = 3 rows.
			if (items.size() % 2 == 0) {
				return items.size() / 2;
			} else {
				return items.size() / 2 + 1;
			}
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the row position itself rather than an element, since one row stands for two
		// items.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PairViewHolder mHolder;
		// Heights are set only when the row is inflated, so a recycled row keeps the heights from
		// when it was built.
		if (convertView == null) {
			mHolder = new PairViewHolder(this);
			convertView = View.inflate(activity.getApplicationContext(), R.layout.item_store_2, null);
			mHolder.leftContainer = (RelativeLayout) convertView.findViewById(R.id.itemPairLeft);
			mHolder.leftCover = (ImageView) convertView.findViewById(R.id.imgCover1);
			mHolder.leftBadge = (ImageView) convertView.findViewById(R.id.imgBadge1);
			mHolder.leftTitle = (TextView) convertView.findViewById(R.id.txtTitle1);
			mHolder.leftValidity = (TextView) convertView.findViewById(R.id.txtValidity1);
			mHolder.leftTagLayout = (LinearLayout) convertView.findViewById(R.id.itemStoreTag1);
			mHolder.leftButton1 = (TextView) convertView.findViewById(R.id.btnBuy1);
			mHolder.leftButton2 = (TextView) convertView.findViewById(R.id.btnGive1);

			mHolder.rightContainer = (RelativeLayout) convertView.findViewById(R.id.itemPairRight);
			mHolder.rightCover = (ImageView) convertView.findViewById(R.id.imgCover2);
			mHolder.rightBadge = (ImageView) convertView.findViewById(R.id.imgBadge2);
			mHolder.rightTitle = (TextView) convertView.findViewById(R.id.txtTitle2);
			mHolder.rightValidity = (TextView) convertView.findViewById(R.id.txtValidity2);
			mHolder.rightTagLayout = (LinearLayout) convertView.findViewById(R.id.itemStoreTag2);
			mHolder.rightButton1 = (TextView) convertView.findViewById(R.id.btnBuy2);
			mHolder.rightButton2 = (TextView) convertView.findViewById(R.id.btnGive2);
			if (this.columnMode == 1) {
				mHolder.leftContainer.getLayoutParams().height = DensityUtils.dip2px(activity, 170.0F);
				mHolder.rightContainer.getLayoutParams().height = DensityUtils.dip2px(activity, 170.0F);
			} else {
				mHolder.leftContainer.getLayoutParams().height = DensityUtils.dip2px(activity, 130.0F);
				mHolder.rightContainer.getLayoutParams().height = DensityUtils.dip2px(activity, 130.0F);
			}

			convertView.setTag(mHolder);
		} else {
			mHolder = (PairViewHolder) convertView.getTag();
		}

		int firstIndex = position * 2; // items中的首个下标
		int secondIndex = position * 2 + 1; // items中的第二个下标

		if (firstIndex < items.size()) {
			mHolder.leftContainer.setVisibility(View.VISIBLE);

			PrivilegeInfo privilege1 = (PrivilegeInfo) items.get(firstIndex);

			mHolder.leftBadge.setVisibility(View.GONE);
			imageLoader.displayImage(privilege1.getBadgeUrl(), mHolder.leftBadge);
			mHolder.leftBadge.setVisibility(View.VISIBLE);

			// The cover load gets an ImageViewListener bound to the cover view; the badge load
			// passes none.
			imageLoader.displayImage(privilege1.getCoverUrl(), mHolder.leftCover, new ImageViewListener(mHolder.leftCover));
			if (!TextUtils.isEmpty(privilege1.getTitle())) {
				mHolder.leftTitle.setVisibility(View.VISIBLE);
				mHolder.leftTitle.setText(privilege1.getTitle());
			} else {
				mHolder.leftTitle.setVisibility(View.GONE);
			}
			if (privilege1.getValidDays() > 0) {
				mHolder.leftValidity.setVisibility(View.VISIBLE);
				// Builds HTML so the day count and unit render in the given font color; a
				// non-positive count hides the line instead.
				mHolder.leftValidity.setText(Html.fromHtml("有效期：" + "<font color = \"#e22f5a\">" + privilege1.getValidDays() + "天"));
			} else {
				mHolder.leftValidity.setVisibility(View.GONE);
			}


			mHolder.leftButton1.setOnClickListener(clickListener);
			// The tag lets the shared listener tell which privilege was tapped, and it is reset on
			// every bind so a recycled button points at the current item.
			mHolder.leftButton1.setTag(privilege1);
			mHolder.leftButton2.setOnClickListener(clickListener);
			mHolder.leftButton2.setTag(privilege1);
			if (this.columnMode == 1) {
				mHolder.leftTagLayout.setVisibility(View.VISIBLE);
			} else {
				mHolder.leftTagLayout.setVisibility(View.GONE);
			}

		} else {
			mHolder.leftContainer.setVisibility(View.GONE);
		}

		// Row p's right cell is item 2p+1, e.g. row 2 shows items 4 and 5.
		if (secondIndex < items.size()) {
			mHolder.rightContainer.setVisibility(View.VISIBLE);

			PrivilegeInfo privilege2 = (PrivilegeInfo) items.get(secondIndex);
			mHolder.rightBadge.setVisibility(View.GONE);
			imageLoader.displayImage(privilege2.getBadgeUrl(), mHolder.rightBadge);
			mHolder.rightBadge.setVisibility(View.VISIBLE);

			imageLoader.displayImage(privilege2.getCoverUrl(), mHolder.rightCover, new ImageViewListener(mHolder.rightCover));
			if (!TextUtils.isEmpty(privilege2.getTitle())) {
				mHolder.rightTitle.setVisibility(View.VISIBLE);
				mHolder.rightTitle.setText(privilege2.getTitle());
			} else {
				mHolder.rightTitle.setVisibility(View.GONE);
			}
			if (privilege2.getValidDays() > 0) {
				mHolder.rightValidity.setVisibility(View.VISIBLE);
				mHolder.rightValidity.setText(Html.fromHtml("有效期：" + "<font color = \"#e22f5a\">" + privilege2.getValidDays() + "天"));
			} else {
				mHolder.rightValidity.setVisibility(View.GONE);
			}


			mHolder.rightButton1.setOnClickListener(clickListener);
			mHolder.rightButton1.setTag(privilege2);
			mHolder.rightButton2.setOnClickListener(clickListener);
			mHolder.rightButton2.setTag(privilege2);
			if (this.columnMode == 1) {
				mHolder.rightTagLayout.setVisibility(View.VISIBLE);
			} else {
				mHolder.rightTagLayout.setVisibility(View.GONE);
			}
		} else {
			// INVISIBLE keeps the right cell's space in the layout, whereas the missing left cell
			// uses GONE and frees it.
			mHolder.rightContainer.setVisibility(View.INVISIBLE);
		}




		return convertView;
	}
	
	
}
