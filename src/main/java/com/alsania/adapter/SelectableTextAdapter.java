/*
 * Lists OptionItem entries as selectable text rows. Each row's label shows item.text, and the
 * label's parent view is marked selected when item.checked is true. That parent view also gets the
 * OptionItem as its tag, so code holding the view can reach the item. Recycled rows are reused
 * through a SelectableTextViewHolder tag.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsania.model.OptionItem;
import com.alsania.ui.R;

import java.util.ArrayList;

public class SelectableTextAdapter extends BaseAdapter{
	private ArrayList items;
	private LayoutInflater inflater;
	
	public SelectableTextAdapter(Context context, ArrayList items){
		inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	/**
	 * Every element must be an OptionItem, or this cast throws ClassCastException.
	 */
	public OptionItem getDataItem(int index){
		return (OptionItem)items.get(index);
	}
	
	/**
	 * The list passed to the constructor must not be null, because size is called on it directly.
	 */
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return this.getDataItem(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		OptionItem item = this.getDataItem(position);
		
		if(convertView==null){
			SelectableTextViewHolder holder = new SelectableTextViewHolder(this);
			convertView = inflater.inflate(R.layout.duty_count_item, null);
			holder.label = (TextView)convertView.findViewById(R.id.count_tv);
			// The label's parent is used as the selectable container, so this depends on count_tv
			// being nested inside the view that shows selection.
			holder.container = (View)(holder.label.getParent());
			convertView.setTag(holder);
		}
		
		// The holder is read back from the tag for new rows and recycled rows alike, so the
		// binding below runs the same way in both cases.
		SelectableTextViewHolder holder = (SelectableTextViewHolder)convertView.getTag();
		
		holder.container.setSelected(item.checked);
		holder.label.setText(item.text);
		holder.container.setTag(item);
		
		return convertView;
	}

}
