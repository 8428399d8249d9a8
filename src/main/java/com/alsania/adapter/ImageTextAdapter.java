/*
 * Adapts a list of ImageTextItem entries into rows that show an icon loaded through the
 * ImageLoader and a text label. getView inflates item_image_text only when no recycled view is
 * offered and keeps both child views in an ImageTextViewHolder tag, so later binds only reset the
 * image and text.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.ImageTextItem;
import com.alsania.ui.R;

import java.util.List;

public class ImageTextAdapter extends BaseAdapter {

	private Context context;
	private List items;
	ImageLoader imageLoader;
	
	public ImageTextAdapter(Context c, List items) {
		context = c;
		this.items = items;
		imageLoader = ImageLoader.getInstance(context);
	}
	
	/**
	 * Swaps the backing list without notifying; call notifyDataSetChanged afterwards so the list
	 * redraws.
	 */
	public void setItems(List items){
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		ImageTextViewHolder viewHolder = null;
		// The item is fetched before the recycle check, so an element that is not an ImageTextItem
		// throws here on every bind.
		ImageTextItem userItem = (ImageTextItem) items.get(position);
		if (convertView == null) {
			v = View.inflate(context, R.layout.item_image_text, null);
			viewHolder = new ImageTextViewHolder(this);

			viewHolder.icon = (ImageView) v.findViewById(R.id.audio_show_gift_dialog_item_medal);
			viewHolder.label = (TextView) v.findViewById(R.id.audio_show_gift_dialog_item_medal_name);
			v.setTag(viewHolder);

		} else {
			v = convertView;
			viewHolder = (ImageTextViewHolder) v.getTag();
		}
		// Both image and text are bound on every call because a recycled row still shows the
		// previous item's content.
		imageLoader.displayImage(userItem.getImageUrl(), viewHolder.icon);
		viewHolder.label.setText(userItem.getText());
		return v;
	}

}
