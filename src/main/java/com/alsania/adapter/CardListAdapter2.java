/*
 * Lays out a list of PrivilegeInfo entries two to a row. setItems stores the list and refreshes
 * the view, and getCount turns the item count into a row count. getView maps row position p to
 * items 2p and 2p+1 and fills the left and right halves of a recycled privilege_card_item view,
 * using a CardListHolder kept in the view's tag. The display type fixed at construction sets the
 * card height and whether the button strip shows. Every card button carries its PrivilegeInfo as a
 * tag for the one shared click listener.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.graphics.Color;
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
import com.alsania.utils.SettingsManager;

import java.util.List;

public class CardListAdapter2 extends BaseAdapter {
	
	private Activity activity;
    private SettingsManager utils = null;
    private int screenWidth;
	
	private List items;
	private View.OnClickListener clickListener;
	private ImageLoader imageLoader;
	/**
	 * A value of 1 selects 150dp cards with the button strip shown; any other value gives 115dp
	 * cards with the strip hidden.
	 */
	private int displayType;
  
	public CardListAdapter2(Activity a, int type, View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		this.activity = a;
		this.displayType = type;
		utils = SettingsManager.getInstance();
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		imageLoader = ImageLoader.getInstance(a.getApplicationContext());
	}
	
	/**
	 * The list is kept by reference, not copied, and must hold PrivilegeInfo objects because
	 * getView casts each element; passing null makes getCount report zero rows.
	 */
	public void setItems(List list){
		items = list;
		this.notifyDataSetChanged();
	}
  
	@Override
	public int getCount() {
		int count = 0;
		if (items != null){
			// Rounds up so an odd last item gets a row of its own: 5 items give 5/2+1 = 3 rows,
			// and 4 items give 2.
			int realCount = items.size();
			// two items per row
			count = realCount % 2 ==0? realCount/2: realCount/2 + 1;
		}
		return count;
	}
  
	/**
	 * Returns the row position rather than a PrivilegeInfo, since a row can hold two items.
	 */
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
		CardListHolder holder = null;
		// The view lookups and the card height are done only when a new row view is inflated. A
		// recycled view reuses the holder from its tag and keeps the height set here, which holds
		// because displayType never changes after construction.
		if (convertView == null) {
			holder = new CardListHolder(this);	
			convertView = View.inflate(activity.getApplicationContext(), R.layout.privilege_card_item, null);	
			
			holder.leftContainer = (RelativeLayout) convertView.findViewById(R.id.privilege_medal_item_left_layout);
			holder.leftImage = (ImageView) convertView.findViewById(R.id.privilege_medal_item_left_image);
			holder.leftUsedBadge = (TextView)convertView.findViewById(R.id.privilege_medal_item_left_status_label);
			holder.leftDescView = (TextView)convertView.findViewById(R.id.privilege_medal_item_left_name_view);
			holder.leftValidityView = (TextView)convertView.findViewById(R.id.privilege_medal_item_left_expire_label);
			holder.leftButtonsLayout = (LinearLayout)convertView.findViewById(R.id.privilege_card_item_left_buttons); 
			holder.leftCancelButton = (TextView)convertView.findViewById(R.id.privilege_medal_item_left_action_button); 
			holder.leftUseButton = (TextView)convertView.findViewById(R.id.privilege_card_item_left_use_button);
			
			holder.rightContainer = (RelativeLayout) convertView.findViewById(R.id.privilege_medal_item_right_layout);
			holder.rightImage = (ImageView) convertView.findViewById(R.id.privilege_medal_item_right_image);
			holder.rightUsedBadge = (TextView)convertView.findViewById(R.id.privilege_medal_item_right_status_label);
			holder.rightDescView = (TextView)convertView.findViewById(R.id.privilege_medal_item_right_name_view);
			holder.rightValidityView = (TextView)convertView.findViewById(R.id.privilege_medal_item_right_expire_label);
			holder.rightButtonsLayout = (LinearLayout)convertView.findViewById(R.id.privilege_card_item_right_buttons); 
			holder.rightCancelButton = (TextView)convertView.findViewById(R.id.privilege_medal_item_right_action_button); 
			holder.rightUseButton = (TextView)convertView.findViewById(R.id.privilege_card_item_right_use_button);
			
			if (displayType == 1){
				holder.leftContainer.getLayoutParams().height = DensityUtils.dip2px(activity,150f);
				holder.rightContainer.getLayoutParams().height = DensityUtils.dip2px(activity,150f);
			}else{
				holder.leftContainer.getLayoutParams().height = DensityUtils.dip2px(activity,115f);
				holder.rightContainer.getLayoutParams().height = DensityUtils.dip2px(activity,115f);
			}
			
			convertView.setTag(holder);	
		} else {
			holder = (CardListHolder) convertView.getTag();
		}
  
		//左边布局
		int leftIndex = position * 2;
		// Row 2 covers items 4 and 5. Because getCount rounds up, 2*position stays below the list
		// size for every counted row, so the left card is shown for each of those rows.
		if (leftIndex < items.size()){
			holder.leftContainer.setVisibility(View.VISIBLE);
			
			PrivilegeInfo m = (PrivilegeInfo)items.get(leftIndex);
			// Views are recycled, so every field is reset on each bind; otherwise a badge, text or
			// colour left by the previous item would show on this one.
			holder.leftUsedBadge.setVisibility(View.GONE);
			// Use status 1 shows the cancel label and the status badge; any other value shows the
			// use label and hides the badge.
			if (m.getUseStatus() == 1){//cancel
				holder.leftCancelButton.setText("取消");
				holder.leftCancelButton.setTextColor(Color.parseColor("#ff2439"));
				holder.leftCancelButton.setBackgroundResource(R.drawable.btn_cancel_use);
				holder.leftUsedBadge.setVisibility(View.VISIBLE);
			} else{//use
				holder.leftUsedBadge.setVisibility(View.GONE);
				holder.leftCancelButton.setText("使用");
				holder.leftCancelButton.setTextColor(Color.parseColor("#6db144"));
				holder.leftCancelButton.setBackgroundResource(R.drawable.btn_use);
			}
			imageLoader.displayImage(m.getImageUrl(), holder.leftImage);
			
			if (!TextUtils.isEmpty(m.getDescription())) {
				holder.leftDescView.setVisibility(View.VISIBLE);
				holder.leftDescView.setText(m.getDescription());
			}else{
				holder.leftDescView.setVisibility(View.GONE);
			}
			
			if (m.getValidDays() > 0)
			{
				holder.leftValidityView.setVisibility(View.VISIBLE);
				// The day count sits inside a font tag so that only the number and unit take the
				// highlight colour; a count of 0 or less hides this line.
				holder.leftValidityView.setText(Html.fromHtml("有效期：" + "<font color = \"#e22f5a\">" + m.getValidDays() + "天"));
			}else{
				holder.leftValidityView.setVisibility(View.GONE);
			}
			
			// Both buttons on both sides share one listener, so each button's tag holds its
			// PrivilegeInfo for the listener to read back.
			holder.leftCancelButton.setOnClickListener(clickListener);
			holder.leftCancelButton.setTag(m);
			holder.leftUseButton.setOnClickListener(clickListener);
			holder.leftUseButton.setTag(m);
			if (displayType == 1){
				holder.leftButtonsLayout.setVisibility(View.VISIBLE);
			}else{
				holder.leftButtonsLayout.setVisibility(View.GONE);
			}
			
		}else{
			holder.leftContainer.setVisibility(View.GONE);
		}
		
		//右边布局
		int rightIndex = position * 2 + 1;
		// With 5 items, row 2 gives index 5, which is past the end, so only the left card shows.
		if (rightIndex < items.size()){
			holder.rightContainer.setVisibility(View.VISIBLE);

			PrivilegeInfo m = (PrivilegeInfo)items.get(rightIndex);
			holder.rightUsedBadge.setVisibility(View.GONE);
			if (m.getUseStatus() == 1){//cancel
				holder.rightCancelButton.setText("取消");
				holder.rightCancelButton.setTextColor(Color.parseColor("#ff2439"));
				holder.rightCancelButton.setBackgroundResource(R.drawable.btn_cancel_use);
				holder.rightUsedBadge.setVisibility(View.VISIBLE);
			} else{//use
				holder.rightUsedBadge.setVisibility(View.GONE);
				holder.rightCancelButton.setText("使用");
				holder.rightCancelButton.setTextColor(Color.parseColor("#6db144"));
				holder.rightCancelButton.setBackgroundResource(R.drawable.btn_use);
			}
			imageLoader.displayImage(m.getImageUrl(), holder.rightImage);
			
			if (!TextUtils.isEmpty(m.getDescription())) {
				holder.rightDescView.setVisibility(View.VISIBLE);
				holder.rightDescView.setText(m.getDescription());
			}else{
				holder.rightDescView.setVisibility(View.GONE);
			}
			
			if (m.getValidDays() > 0)
			{
				holder.rightValidityView.setVisibility(View.VISIBLE);
				holder.rightValidityView.setText(Html.fromHtml("有效期：" + "<font color = \"#e22f5a\">" + m.getValidDays() + "天"));
			}else{
				holder.rightValidityView.setVisibility(View.GONE);
			}
			
			holder.rightCancelButton.setOnClickListener(clickListener);
			holder.rightCancelButton.setTag(m);
			holder.rightUseButton.setOnClickListener(clickListener);
			holder.rightUseButton.setTag(m);
			if (displayType ==1){
				holder.rightButtonsLayout.setVisibility(View.VISIBLE);
			}else{
				holder.rightButtonsLayout.setVisibility(View.GONE);
			}
			
		}else{
			// INVISIBLE keeps the empty right slot's space in the layout, unlike the GONE used on
			// the left side.
			holder.rightContainer.setVisibility(View.INVISIBLE);
		}
  
		return convertView;
  
	}


}
