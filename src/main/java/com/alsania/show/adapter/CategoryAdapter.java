/*
 * Shows a list of MenuItem2 entries as rows with an icon and a label, and reports which row was
 * clicked to a ChestBoxLandFragment. getView reuses recycled rows through a CategoryViewHolder
 * kept in the row's tag. Each bind attaches a new CategoryClickListener that calls back into the
 * listener field.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.show.audio.ChestBoxLandFragment;
import com.alsania.show.model.MenuItem2;
import com.alsania.ui.R;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Raw list; every element must be a MenuItem2, because getView casts each one.
	 */
	private List items;
	private LayoutInflater inflater;
	/**
	 * Package-visible so CategoryClickListener can reach onItemClick through the adapter.
	 */
	ChestBoxLandFragment listener;
	public CategoryAdapter(ChestBoxLandFragment categoryDialogFragment,Context context,List lists){
		this.listener = categoryDialogFragment;
		this.context = context;
		items = lists;
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	@Override
	public int getCount() {
		
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		CategoryViewHolder categoryviewholder;
        // A null view means no recycled row exists, so one is inflated and its child views are
        // looked up once and cached in the tag.
        if(view == null){
            categoryviewholder = new CategoryViewHolder(this);
            view = inflater.inflate(R.layout.category_list_item, null);
            categoryviewholder.icon = (ImageView)view.findViewById(R.id.category_icon);
            categoryviewholder.label = (TextView)view.findViewById(R.id.category_label);
            view.setTag(categoryviewholder);
        } else{
            categoryviewholder = (CategoryViewHolder)view.getTag();
        }
        MenuItem2 menuitem = (MenuItem2)items.get(position);
        categoryviewholder.icon.setBackgroundResource(menuitem.getIconRes());
        categoryviewholder.label.setText(menuitem.getLabel());
        // Set on every bind, because a recycled row would otherwise keep the position of the item
        // it showed before.
        view.setOnClickListener(new CategoryClickListener(this,position));
        return view;
	}

}
