/*
 * Adapter over host.giftGroupList that shows each GiftItem3's count in a TextView and tags the
 * view with the item, so ItemClickListener can read it back.
 */
package com.alsania.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsania.show.model.GiftItem3;

class ItemListAdapter extends BaseAdapter {

	final AudioShowChatView host;

	ItemListAdapter(AudioShowChatView host) {
		this.host = host;
	}

	public int getCount() {
		return host.giftGroupList.size();
	}

	public Object getItem(int position) {
		// getItem returns the item's name, while the row itself displays its count.
		return ((GiftItem3) host.giftGroupList.get(position)).name;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// menuItemParams is applied only to a freshly inflated row; recycled rows keep it, and
		// every bind attaches a new ItemClickListener and the current tag.
		if (convertView == null) {
			convertView = View.inflate(host.activity, 2130903496, null);
			convertView.setLayoutParams(host.menuItemParams);
		}
		TextView textView = (TextView) convertView;
		textView.setText(((GiftItem3) host.giftGroupList.get(position)).count + "");
		textView.setTag(host.giftGroupList.get(position));
		convertView.setOnClickListener(new ItemClickListener(this));
		return convertView;

	}

}
