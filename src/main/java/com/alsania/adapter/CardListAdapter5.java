/*
 * Shows a flat list of PrivilegeInfo cards as a two-column grid, one list row per pair of items.
 * The constructor sizes both cells once from the screen width. setItems swaps the list and
 * refreshes it, and getCount turns the item count into a row count. getView maps row p to items 2p
 * and 2p+1, filling each cell or hiding it. The mode passed at construction fixes both cell height
 * and whether the use and detail buttons show, and every filled cell's buttons send clicks to the
 * one listener, tagged with their item.
 */
package com.alsania.adapter;

import com.alsania.ui.R;
import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.show.model.PrivilegeInfo;
import com.alsania.utils.SettingsManager;

import java.util.List;

public class CardListAdapter5 extends BaseAdapter {
	private Activity activity;
	private List items;
	/**
	 * Mode 1 gives taller cells and shows the buttons; any other value gives shorter cells with
	 * the buttons hidden.
	 */
	private int mode;
	private SettingsManager themeManager;
	/**
	 * Display width in pixels, read once in the constructor and used only for the cell sizes
	 * below.
	 */
	private int screenWidth;
	private View.OnClickListener clickListener;
	/**
	 * One params instance per side is set on the container of every inflated row, so all rows
	 * share the same sizes.
	 */
	LinearLayout.LayoutParams leftParams;
	LinearLayout.LayoutParams rightParams;
	
	public CardListAdapter5(Activity activity, int mode, View.OnClickListener listener) {
		this.clickListener = listener;
		this.activity = activity;
		this.mode = mode;
		
		themeManager = SettingsManager.getInstance();
		screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
		leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each cell is half the width minus 15 px, and the right cell has a 10 px left margin; at
		// 1080 px wide that is 525 + 10 + 525 = 1060 px, with height 540 px in mode 1 and 500 px
		// otherwise.
		if(mode == 1) {
			leftParams.width = screenWidth / 2 - 15;
			leftParams.height = screenWidth / 2;
			rightParams.width = screenWidth / 2 - 15;
			rightParams.height = screenWidth / 2;
			rightParams.leftMargin = 10;
		} else {
			leftParams.width = screenWidth / 2 - 15;
			leftParams.height = screenWidth / 2 - 40;
			rightParams.width = screenWidth / 2 - 15;
			rightParams.height = screenWidth / 2 - 40;
			rightParams.leftMargin = 10;
		}
	}

	/**
	 * Keeps the given list reference and asks the list view to redraw; entries must be
	 * PrivilegeInfo, since getView casts each one.
	 */
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		if(items != null) {
			// Rounds up so an odd last item still gets a row: 5 items give 5/2 + 1 = 3 rows, 4
			// give 2, and a null list gives 0.
			count = items.size() % 2 == 0 ? items.size() / 2 : items.size() / 2 + 1; 
		} 
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index itself, not an item; click handling reads the item from the button
		// tag instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup group) {
		// The font is loaded from assets on every call and is applied only to titles.
		Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/NewRankBoardRankNumberFont.ttf");
		
		CardViewHolder4 holder = null;
		// A new row inflates the layout, caches its views in a holder stored as the view tag and
		// attaches the shared size params; a recycled row reuses its holder and params.
		if (view == null) {
			holder = new CardViewHolder4(this);
			view = View.inflate(activity.getApplicationContext(), R.layout.vip_card_item_card5, null);
			holder.leftContainer = (RelativeLayout)view.findViewById(R.id.vip_card_left_container);
			holder.leftBadge = (TextView)view.findViewById(R.id.vip_card_left_badge);
			holder.leftUserTag = (TextView)view.findViewById(R.id.text_view_left_user_tag);
			holder.leftTitle = (TextView)view.findViewById(R.id.text_view_left_card_title);
			holder.leftValidity = (TextView)view.findViewById(R.id.text_view_left_card_validity);
			holder.leftUseButton = (TextView)view.findViewById(R.id.button_left_use_card);
			holder.leftDetailButton = (TextView)view.findViewById(R.id.button_left_card_detail);
			holder.rightContainer = (RelativeLayout)view.findViewById(R.id.vip_card_right_container);
			holder.rightBadge = (TextView)view.findViewById(R.id.vip_card_right_badge);
			holder.rightUserTag = (TextView)view.findViewById(R.id.text_view_right_user_tag);
			holder.rightTitle = (TextView)view.findViewById(R.id.text_view_right_card_title);
			holder.rightValidity = (TextView)view.findViewById(R.id.text_view_right_card_validity);
			holder.rightUseButton = (TextView)view.findViewById(R.id.button_right_use_card);
			holder.rightDetailButton = (TextView)view.findViewById(R.id.button_right_card_detail);
			
			holder.leftContainer.setLayoutParams(leftParams);
			holder.rightContainer.setLayoutParams(rightParams);
			
			view.setTag(holder);	
		} else {
			holder = (CardViewHolder4)view.getTag();
		}
		
		// Row p covers items 2p and 2p+1; with 5 items, row 2 gives pos 4, so the left cell shows
		// item 4 and the right cell is hidden because 5 is not below the size.
		int pos = position * 2;
		if(pos < this.items.size()) {
			holder.leftContainer.setVisibility(View.VISIBLE);
			PrivilegeInfo item = (PrivilegeInfo)this.items.get(pos);
			// Each view in a filled cell is set on every bind, because a recycled row still
			// carries the previous item's text, visibility and tags.
			holder.leftBadge.setVisibility(View.GONE);
			// Use state 1 switches the button to the cancel label and background and shows the
			// badge; any other state shows the plain use label and hides the badge.
			if(item.getUseState() == 1) {
				holder.leftUseButton.setText("取消使用");
				holder.leftUseButton.setBackgroundResource(R.drawable.card_cancel_button);
				holder.leftBadge.setVisibility(View.VISIBLE);
			} else {
				holder.leftBadge.setVisibility(View.GONE);
				holder.leftUseButton.setText("使用");
				holder.leftUseButton.setBackgroundResource(R.drawable.card_use_button);
			}
			
			if(!TextUtils.isEmpty(item.getTitle())){
				holder.leftTitle.setText(item.getTitle());
				holder.leftTitle.getPaint().setFakeBoldText(true);
				holder.leftTitle.setVisibility(View.VISIBLE);
				holder.leftTitle.setTypeface(typeface);
			} else {
				holder.leftTitle.setVisibility(View.GONE);
			}
			
			// Only whether a user label exists matters here; the tag always shows the same fixed
			// text, not the label itself.
			if(!TextUtils.isEmpty(item.getUserLabel())) {
				holder.leftUserTag.setVisibility(View.VISIBLE);
				holder.leftUserTag.setText("用户靓号");
			} else {
				holder.leftUserTag.setVisibility(View.GONE);
			}
			
			// Validity shows only for a positive day count; 0 or a negative count hides it.
			if(item.getValidDays() > 0) {
				holder.leftValidity.setVisibility(View.VISIBLE);
				holder.leftValidity.setText("有效期：" + item.getValidDays() + "天");
			} else {
				holder.leftValidity.setVisibility(View.GONE);
			}
			
			// The item is stored as the tag so the shared listener can tell from the clicked view
			// which card was pressed.
			holder.leftUseButton.setOnClickListener(this.clickListener);
			holder.leftUseButton.setTag(item);
			
			holder.leftDetailButton.setOnClickListener(this.clickListener);
			holder.leftDetailButton.setTag(item);

			if(this.mode == 1) {
				holder.leftUseButton.setVisibility(View.VISIBLE);
				holder.leftDetailButton.setVisibility(View.VISIBLE);
			} else {
				holder.leftUseButton.setVisibility(View.GONE);
				holder.leftDetailButton.setVisibility(View.GONE);
			}
		} else {
			holder.leftContainer.setVisibility(View.GONE);
		}
		
		// The right cell repeats the left cell's binding for item pos + 1.
		if(pos + 1 < this.items.size()) {
			holder.rightContainer.setVisibility(View.VISIBLE);
			PrivilegeInfo item = (PrivilegeInfo)this.items.get(pos + 1);
			holder.rightBadge.setVisibility(View.GONE);
			if(item.getUseState() == 1) {
				holder.rightUseButton.setText("取消使用");
				holder.rightUseButton.setBackgroundResource(R.drawable.card_cancel_button);
				holder.rightBadge.setVisibility(View.VISIBLE);
			} else {
				holder.rightBadge.setVisibility(View.GONE);
				holder.rightUseButton.setText("使用");
				holder.rightUseButton.setBackgroundResource(R.drawable.card_use_button);
			}
			
			if(!TextUtils.isEmpty(item.getTitle())){
				holder.rightTitle.setText(item.getTitle());
				holder.rightTitle.getPaint().setFakeBoldText(true);
				holder.rightTitle.setVisibility(View.VISIBLE);
				holder.rightTitle.setTypeface(typeface);
			} else {
				holder.rightTitle.setVisibility(View.GONE);
			}
			
			if(!TextUtils.isEmpty(item.getUserLabel())) {
				holder.rightUserTag.setVisibility(View.VISIBLE);
				holder.rightUserTag.setText("用户靓号");
			} else {
				holder.rightUserTag.setVisibility(View.GONE);
			}
			
			if(item.getValidDays() > 0) {
				holder.rightValidity.setVisibility(View.VISIBLE);
				holder.rightValidity.setText("有效期：" + item.getValidDays() + "天");
			} else {
				holder.rightValidity.setVisibility(View.GONE);
			}
			
			holder.rightUseButton.setOnClickListener(this.clickListener);
			holder.rightUseButton.setTag(item);
			
			holder.rightDetailButton.setOnClickListener(this.clickListener);
			holder.rightDetailButton.setTag(item);

			if(this.mode == 1) {
				holder.rightUseButton.setVisibility(View.VISIBLE);
				holder.rightDetailButton.setVisibility(View.VISIBLE);
			} else {
				holder.rightUseButton.setVisibility(View.GONE);
				holder.rightDetailButton.setVisibility(View.GONE);
			}
		} else {
			// Hidden with GONE like the left cell, so the last row of an odd-sized list shows a
			// single card.
			holder.rightContainer.setVisibility(View.GONE);
		}
		
		return view;
	}
}
