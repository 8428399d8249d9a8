/*
 * Shows NewsItem records as rows of an image and text: each row shows the item's image through
 * ImageLoader, its title, its note, and its date formatted by Utils.formatTimeAgo. The list is set
 * once in the constructor, and the class has no method to replace it. getView reuses recycled rows
 * through an ImageTextViewHolder2 kept in the row's tag.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.NewsItem;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.List;

public class ImageTextAdapter2 extends BaseAdapter {
	private Context context;
	/**
	 * Elements are cast to NewsItem in getView; a null list is treated as empty by getCount.
	 */
	private List items;
	ImageLoader imageLoader;
	LayoutInflater inflater;

	public ImageTextAdapter2(Context context, List items) {
		this.context = context;
		this.items = items;
		imageLoader = ImageLoader.getInstance(context);
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		// Returns the index itself as an Integer, not the NewsItem at that index.
		return index;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		View view;
        ImageTextViewHolder2 holder;
        if (convertView == null) {
        	view = inflater.inflate(R.layout.news_listview_item, null);

            holder = new ImageTextViewHolder2(this);
            holder.photoView = (ImageView) view.findViewById(R.id.img_view);
            holder.nameView = (TextView) view.findViewById(R.id.title_tv);
            // This view shows the item's note text.
            holder.distanceView = (TextView) view.findViewById(R.id.detail_tv);
            holder.timeView = (TextView) view.findViewById(R.id.time_tv);
            
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ImageTextViewHolder2) view.getTag();
        }
		
		
		
		// When the index is outside the list, for example index 3 with three items, the row is
		// returned without being filled and still shows whatever a recycled row held.
		if (items != null && items.size() > 0 && index < items.size()) {
			NewsItem item = (NewsItem) items.get(index);
			imageLoader.displayImage(item.getImage(), holder.photoView);
			holder.nameView.setText(item.getTitle());
			holder.timeView.setText(Utils.formatTimeAgo(item.getDate()));
			holder.distanceView.setText(item.getNote());
		}

		return view;
	}

	
}
