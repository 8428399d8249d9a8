/*
 * Shows a list of text items, one per row, in the help_title_tv view of two_strings_help_item
 * rows, reusing recycled rows through a TextViewHolder tag.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsania.ui.R;

import java.util.ArrayList;

public class TextListAdapter3 extends BaseAdapter{
	/**
	 * Must not be null, because getCount calls size directly; every element is cast to
	 * CharSequence when a row is filled.
	 */
	private ArrayList items;
	private LayoutInflater inflater;
	private Context context;
	
	public TextListAdapter3(Context context, ArrayList items){
		this.context = context;
		this.items = items;
		
		inflater = (LayoutInflater)context.getSystemService(
			Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public int getCount() {
		return items.size();
	}

	public Object getItem(int index) {
		return items.get(index);
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(int index, View cached, ViewGroup parent) {
		TextViewHolder holder;
		
		if(cached == null){
			holder = new TextViewHolder(this);
			// Inflated without a parent, and the holder is stored as the tag so that recycled rows
			// skip the lookup.
			cached = inflater.inflate(R.layout.two_strings_help_item, null);
			
			holder.label = (TextView)cached.findViewById(R.id.help_title_tv);
			cached.setTag(holder);
		}else{
			holder = (TextViewHolder)cached.getTag();
		}
		
		// An element that is not a CharSequence makes this cast throw ClassCastException.
		holder.label.setText((CharSequence)items.get(index));
		
		return cached;
	}
}
