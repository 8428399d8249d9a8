/*
 * Grid of nearby users laid out as a list in which each row shows up to four square cells.
 * getCount returns the number of rows, and row i shows items 4i to 4i+3, hiding cells past the end
 * of the list. Cell size is computed from the screen width at construction and applied through two
 * shared LayoutParams objects when a row is first inflated. Each visible cell shows the user's
 * avatar, distance and gender sign, and opens that user's card through a CardOpenListener when
 * tapped.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.NearbyUser;
import com.alsania.ui.R;
import com.alsania.view.CustomTextView;

import java.util.List;

public class NearbyGridAdapter extends BaseAdapter {
	Context context;
	ImageLoader imageLoader;
	LayoutInflater inflater;
	private List items;
	/**
	 * firstParams has no left margin because its cell starts the row; the other three cells share
	 * itemParams, whose left margin spaces them apart.
	 */
	LinearLayout.LayoutParams firstParams, itemParams;
	public NearbyGridAdapter(Context context, List items){
		this.context = context;
		this.items = items;
		imageLoader = ImageLoader.getInstance(context);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int margin = context.getResources().getDimensionPixelOffset(R.dimen.nearby_item_margin);
		// Four cells and three gaps fill the width; e.g. a 1080 px screen with a 12 px margin
		// gives (1080 - 36) / 4 = 261 px per side, and integer division drops any remainder.
		int size = (wm.getDefaultDisplay().getWidth() - margin * 3) / 4;
		firstParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		firstParams.width = size;
		firstParams.height = size;
		firstParams.topMargin = margin;
		itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		itemParams.width = size;
		itemParams.height = size;
		itemParams.topMargin = margin;
		itemParams.leftMargin = margin;
	}
	@Override
	public int getCount() {
		// Rounds up to whole rows: 9 users give 9 / 4 = 2 full rows plus a partial one, so 3; 8
		// users give 2; an empty list gives 0.
		int c = items.size();
		if (c % 4 == 0) {
			return c / 4;
		} else {
			return (c / 4) + 1;
		}
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		NearbyGridViewHolder holder;
		NearbyUser nu = null;
		if (convertView == null) {
			holder = new NearbyGridViewHolder(this);
			convertView = inflater.inflate(R.layout.nearby_list_grid_item, null);
			holder.firstImage = (ImageView) convertView.findViewById(R.id.nearby_first_img);
			holder.secondImage = (ImageView) convertView.findViewById(R.id.nearby_second_img);
			holder.thirdImage = (ImageView) convertView.findViewById(R.id.nearby_third_img);
			holder.fourthImage = (ImageView) convertView.findViewById(R.id.nearby_fourth_img);
			holder.firstDistance = (CustomTextView) convertView.findViewById(R.id.nearby_first_distance);
			holder.secondDistance = (CustomTextView) convertView.findViewById(R.id.nearby_second_distance);
			holder.thirdDistance = (CustomTextView) convertView.findViewById(R.id.nearby_third_distance);
			holder.fourthDistance = (CustomTextView) convertView.findViewById(R.id.nearby_fourth_distance);
			holder.firstGender = (CustomTextView) convertView.findViewById(R.id.nearby_first_gender);
			holder.secondGender = (CustomTextView) convertView.findViewById(R.id.nearby_second_gender);
			holder.thirdGender = (CustomTextView) convertView.findViewById(R.id.nearby_third_gender);
			holder.fourthGender = (CustomTextView) convertView.findViewById(R.id.nearby_fourth_gender);
			holder.firstCell = (RelativeLayout) convertView.findViewById(R.id.nearby_first_cell);
			holder.secondCell = (RelativeLayout) convertView.findViewById(R.id.nearby_second_cell);
			holder.thirdCell = (RelativeLayout) convertView.findViewById(R.id.nearby_third_cell);
			holder.fourthCell = (RelativeLayout) convertView.findViewById(R.id.nearby_fourth_cell);
			// Layout params are set only when a row is first inflated, and reused rows keep them,
			// so cell sizes stay fixed for this adapter's lifetime.
			holder.firstCell.setLayoutParams(firstParams);
			holder.secondCell.setLayoutParams(itemParams);
			holder.thirdCell.setLayoutParams(itemParams);
			holder.fourthCell.setLayoutParams(itemParams);
			convertView.setTag(holder);
		} else {
			holder = (NearbyGridViewHolder) convertView.getTag();
		}
		// Text colours for the gender sign: female is used for gender 2 and male for every other
		// value.
		int male = Color.parseColor("#2a92fd");
		int female = Color.parseColor("#ff85b6");
		// Each of the four blocks checks its own slot against the list size; e.g. with 9 users,
		// row 2 shows item 8 in the first cell and hides the other three.
		if (index*4 < items.size()) {
			nu = (NearbyUser) items.get(index*4);
			holder.firstCell.setVisibility(View.VISIBLE);
			imageLoader.displayImage(nu.getAvatar(), holder.firstImage);
			if (nu.getGender() == 2) {
				// The distance is shown as given, followed by "km " with a trailing space.
				holder.firstDistance.setText(nu.getDistance() + "km ");
				holder.firstGender.setText("\u2640");
				holder.firstGender.setTextColor(female);
			} else {
				holder.firstDistance.setText(nu.getDistance() + "km ");
				holder.firstGender.setText("\u2642");
				holder.firstGender.setTextColor(male);
			}
			// A new listener on each bind ties the tap to this slot's user id even when the row is
			// reused.
			holder.firstCell.setOnClickListener(new CardOpenListener(this, nu.getUserId()));
		} else {
			// GONE lets a partial last row drop its empty cells; a reused full row gets them back
			// through setVisibility(VISIBLE) above.
			holder.firstCell.setVisibility(View.GONE);
		}
		if (index*4 + 1 < items.size()) {
			nu = (NearbyUser) items.get(index*4+1);
			holder.secondCell.setVisibility(View.VISIBLE);
			imageLoader.displayImage(nu.getAvatar(), holder.secondImage);
			if (nu.getGender() == 2) {
				holder.secondDistance.setText(nu.getDistance() + "km ");
				holder.secondGender.setText("\u2640");
				holder.secondGender.setTextColor(female);
			} else {
				holder.secondDistance.setText(nu.getDistance() + "km ");
				holder.secondGender.setText("\u2642");
				holder.secondGender.setTextColor(male);
			}
			holder.secondCell.setOnClickListener(new CardOpenListener(this, nu.getUserId()));
		} else {
			holder.secondCell.setVisibility(View.GONE);
		}
		if (index*4 + 2 < items.size()) {
			nu = (NearbyUser) items.get(index*4+2);
			holder.thirdCell.setVisibility(View.VISIBLE);
			imageLoader.displayImage(nu.getAvatar(), holder.thirdImage);
			if (nu.getGender() == 2) {
				holder.thirdDistance.setText(nu.getDistance() + "km ");
				holder.thirdGender.setText("\u2640");
				holder.thirdGender.setTextColor(female);
			} else {
				holder.thirdDistance.setText(nu.getDistance() + "km ");
				holder.thirdGender.setText("\u2642");
				holder.thirdGender.setTextColor(male);
			}
			holder.thirdCell.setOnClickListener(new CardOpenListener(this, nu.getUserId()));
		} else {
			holder.thirdCell.setVisibility(View.GONE);
		}
		if (index*4 + 3 < items.size()) {
			nu = (NearbyUser) items.get(index*4+3);
			holder.fourthCell.setVisibility(View.VISIBLE);
			imageLoader.displayImage(nu.getAvatar(), holder.fourthImage);
			if (nu.getGender() == 2) {
				holder.fourthDistance.setText(nu.getDistance() + "km ");
				holder.fourthGender.setText("\u2640");
				holder.fourthGender.setTextColor(female);
			} else {
				holder.fourthDistance.setText(nu.getDistance() + "km ");
				holder.fourthGender.setText("\u2642");
				holder.fourthGender.setTextColor(male);
			}
			holder.fourthCell.setOnClickListener(new CardOpenListener(this, nu.getUserId()));
		} else {
			holder.fourthCell.setVisibility(View.GONE);
		}
		return convertView;
	}
}
