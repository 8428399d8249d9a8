/*
 * Shows CategoryItem rows as an image plus a name in selectable_list_item, and highlights the row
 * whose id equals selectedId. setSelectedId and setItems only store values, so the caller must
 * call notifyDataSetChanged afterwards for the list to redraw.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.CategoryItem;
import com.alsania.ui.R;

import java.util.List;

public class SelectableListAdapter extends BaseAdapter {
	private Context context;
	private List items;
	ImageLoader imageLoader;
	/**
	 * Defaults to 0, so an item with id 0 is highlighted until another id is set.
	 */
	private int selectedId;

	public SelectableListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.imageLoader = ImageLoader.getInstance(context);
	}

	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report 0 rows.
		if (this.items == null || this.items.size() <= 0) {
			return 0;
		}
		return this.items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectableViewHolder holder;
		if (convertView == null) {
			holder = new SelectableViewHolder(this);
			// Inflating against parent with attachToRoot false keeps the layout's root params
			// without adding the view to the parent.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.selectable_list_item, parent, false);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.selectable_list_item_layout);
			holder.image = (ImageView) convertView.findViewById(R.id.selectable_list_item_image);
			holder.text = (TextView) convertView.findViewById(R.id.selectable_list_item_text);
			convertView.setTag(holder);
		} else {
			holder = (SelectableViewHolder) convertView.getTag();
		}

		CategoryItem item = (CategoryItem) items.get(position);
		holder.text.setText(item.getName());
		imageLoader.displayImage(item.getImageUrl(), holder.image);
		// For example, with selectedId 5 only the item whose id is 5 gets the selected drawable.
		if (item.getId() == selectedId) { // 被选中;
			holder.layout.setBackgroundResource(R.drawable.selectable_list_item_selected);
		} else {
			// Resource 0 removes the background, clearing a highlight left on a recycled row.
			holder.layout.setBackgroundResource(0);
		}

		return convertView;
	}
}
