/*
 * Shows PrivilegeInfo items as a two-column image grid, one list row per pair. getCount rounds the
 * item count up to a number of rows. getView binds row p to items 2p and 2p+1, loading each cover
 * image through the shared ImageLoader and showing the name. The mode fixes the cell height in dp
 * and whether each cell's bottom bar of buttons shows. Both buttons in a filled cell send clicks
 * to the one listener, with the item as the tag.
 */
package com.alsania.adapter;

import com.alsania.ui.R;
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
import com.alsania.show.model.PrivilegeInfo;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.ImageViewListener;
import com.alsania.utils.SettingsManager;

import java.util.List;

// card list adapter as image grid
public class ImageGridAdapter extends BaseAdapter {
	private Activity activity;
	private List items;
	/**
	 * Mode 1 gives 150 dp cells with the bottom bar shown; any other value gives 115 dp cells with
	 * it hidden.
	 */
	private int mode;
	private SettingsManager themeManager;
	private int screenWidth;
	private View.OnClickListener clickListener;
	private ImageLoader imageLoader;
	
	public ImageGridAdapter(Activity activity, int mode, View.OnClickListener listener) {
		this.clickListener = listener;
		this.activity = activity;
		this.mode = mode;
		
		themeManager = SettingsManager.getInstance();
		screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
		imageLoader = ImageLoader.getInstance(activity.getApplicationContext());
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		if(items != null) {
			// Rounds up, so 3 items give 2 rows; a null list gives 0.
			count = items.size() % 2 == 0 ? items.size() / 2 : items.size() / 2 + 1; 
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
	public View getView(int position, View view, ViewGroup group) {
		ImageGridViewHolder holder = null;
		if (view == null) {
			holder = new ImageGridViewHolder(this);
			view = View.inflate(activity.getApplicationContext(), R.layout.vip_card_item_card6, null);
			holder.leftContainer = (RelativeLayout)view.findViewById(R.id.vip_card_left_container);
			holder.leftCover = (ImageView)view.findViewById(R.id.image_view_left_card_title);
			holder.leftBadge = (ImageView)view.findViewById(R.id.vip_card_left_badge);
			holder.leftTitle = (TextView)view.findViewById(R.id.text_view_left_user_tag);
			holder.leftBottomBar = (LinearLayout)view.findViewById(R.id.card_bottom_bar_left);
			holder.leftDetailButton = (TextView)view.findViewById(R.id.button_left_use_card);
			holder.leftMoreButton = (TextView)view.findViewById(R.id.button_left_card_detail);
			holder.rightContainer = (RelativeLayout)view.findViewById(R.id.vip_card_right_container);
			holder.rightCover = (ImageView)view.findViewById(R.id.image_view_right_card_title);
			holder.rightBadge = (ImageView)view.findViewById(R.id.vip_card_right_badge);
			holder.rightTitle = (TextView)view.findViewById(R.id.text_view_right_user_tag);
			holder.rightBottomBar = (LinearLayout)view.findViewById(R.id.card_bottom_bar_right);
			holder.rightDetailButton = (TextView)view.findViewById(R.id.button_right_use_card);
			holder.rightMoreButton = (TextView)view.findViewById(R.id.button_right_card_detail);
			
			// Heights are written into each container's own layout params once, when the row is
			// inflated; only the height is set, so width stays as the layout defines it.
			if(mode == 1) {
				holder.leftContainer.getLayoutParams().height = DensityUtils.dipToPx(activity, 150.0f);
				holder.rightContainer.getLayoutParams().height = DensityUtils.dipToPx(activity, 150.0f);
			} else {
				holder.leftContainer.getLayoutParams().height = DensityUtils.dipToPx(activity, 115.0f);
				holder.rightContainer.getLayoutParams().height = DensityUtils.dipToPx(activity, 115.0f);
			}
			
			view.setTag(holder);	
		} else {
			holder = (ImageGridViewHolder)view.getTag();
		}
		
		// Row p uses items 2p and 2p+1; for example, row 1 with 3 items shows item 2 on the left
		// and leaves the right cell empty.
		int pos = position * 2;
		if(pos < this.items.size()) {
			holder.leftContainer.setVisibility(View.VISIBLE);
			PrivilegeInfo item = (PrivilegeInfo)this.items.get(pos);
			// Set visible for every filled cell on each bind.
			holder.leftBadge.setVisibility(View.VISIBLE);
			
	    	// The listener is built around the same ImageView, so its callbacks act on the cover
	    	// being bound; each bind of a recycled row requests the new item's URL.
	    	imageLoader.displayImage(item.getImageUrl(), holder.leftCover, new ImageViewListener(
	    			holder.leftCover));
			
			if(!TextUtils.isEmpty(item.getName())){
				holder.leftTitle.setVisibility(View.VISIBLE);
				holder.leftTitle.setText(item.getName());
			} else {
				holder.leftTitle.setVisibility(View.GONE);
			}
			
			// Tagging with the item lets the shared listener find the card from the clicked view.
			holder.leftDetailButton.setOnClickListener(this.clickListener);
			holder.leftDetailButton.setTag(item);
			
			holder.leftMoreButton.setOnClickListener(this.clickListener);
			holder.leftMoreButton.setTag(item);
			
			// Visibility is set on every bind, because a recycled row keeps its previous state.
			if(this.mode == 1) {
				holder.leftBottomBar.setVisibility(View.VISIBLE);
			} else {
				holder.leftBottomBar.setVisibility(View.GONE);
			}
		} else {
			holder.leftContainer.setVisibility(View.GONE);
		}
		
		if(pos + 1 < this.items.size()) {
			holder.rightContainer.setVisibility(View.VISIBLE);
			PrivilegeInfo item = (PrivilegeInfo)this.items.get(pos + 1);
			holder.rightBadge.setVisibility(View.VISIBLE);
			
	    	imageLoader.displayImage(item.getImageUrl(), holder.rightCover, new ImageViewListener(
	    			holder.rightCover));
			
			if(!TextUtils.isEmpty(item.getName())){
				holder.rightTitle.setVisibility(View.VISIBLE);
				holder.rightTitle.setText(item.getName());
			} else {
				holder.rightTitle.setVisibility(View.GONE);
			}
			
			holder.rightDetailButton.setOnClickListener(this.clickListener);
			holder.rightDetailButton.setTag(item);
			
			holder.rightMoreButton.setOnClickListener(this.clickListener);
			holder.rightMoreButton.setTag(item);
			
			if(this.mode == 1) {
				holder.rightBottomBar.setVisibility(View.VISIBLE);
			} else {
				holder.rightBottomBar.setVisibility(View.GONE);
			}
		} else {
			// INVISIBLE keeps the empty right cell taking up its space in the row, unlike the left
			// cell, which uses GONE.
			holder.rightContainer.setVisibility(View.INVISIBLE);
		}
		
		return view;
	}
}
