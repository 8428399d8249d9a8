/*
 * Adapts the panel's giftList to an adapter view with one row per gift. Each row is newly inflated
 * and bound to the gift's image, name, owned count and, when the gift needs one, a VIP-level icon.
 * A tap on a row goes to a GiftItemClickListener built for that position. getItem and getItemId
 * return null and 0, so callers read gifts from giftList by position.
 */
package com.alsania.ui.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class ChatMenuAdapter extends BaseAdapter {
	final AudioShowChatView panel;
	ChatMenuAdapter(AudioShowChatView panel){
		this.panel=panel;
	}
	@Override
	public int getCount() {
		return panel.giftList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = View.inflate(panel.activity, 2130903375, null);
		ImageView gift_img = (ImageView)convertView.findViewById(2131297854);
		ImageView vip_img = (ImageView)convertView.findViewById(2131298116);
		TextView numberView=(TextView)convertView.findViewById(2131298117);
		TextView gift_name = (TextView)convertView.findViewById(2131297856);
		// The listener takes the gift at this position when the row is built.
		convertView.setOnClickListener(new GiftItemClickListener(panel,position));
		// A required VIP level of 0 means no VIP icon. Any other level shows the icon at the URL
		// the settings cache gives for that level.
		if (panel.giftList.get(position).getRequiredVipLevel() != 0) {
			vip_img.setVisibility(View.VISIBLE);
			panel.imageLoader.displayImage(panel.settingsCache.getVipIconUrl(
							panel.giftList.get(position).getRequiredVipLevel(), 0),
					vip_img);
		}
		panel.imageLoader.displayImage(
				panel.giftList.get(position).getImageUrl(), gift_img);
		// The count shows only when it is positive; 0 or less hides the counter view.
		if (panel.giftList.get(position).getOwnedCount() > 0){
			// Concatenating with an empty string turns the count into its decimal text, so 3
			// becomes "3".
			numberView.setText(""+panel.giftList.get(position).getOwnedCount());
		} else
			numberView.setVisibility(View.GONE);

		gift_name
				.setText(panel.giftList.get(position).getName());
		return convertView;
	}
}
