/*
 * Shows a list of MenuItem2 entries as icon-and-label rows, using the same row layout as the
 * category list, and reports clicks to an AudioShowMenu. getView reuses recycled rows through a
 * ChooserViewHolder kept in the row's tag. Each bind attaches a new ChooserClickListener that
 * calls onMenuClick with the row position.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.show.model.MenuItem2;
import com.alsania.ui.R;
import com.alsania.view.AudioShowMenu;

import java.util.List;

public class ChooserAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Raw list; every element must be a MenuItem2, because getView casts each one.
	 */
	private List items;
	private LayoutInflater inflater;
	/**
	 * Package-visible so ChooserClickListener can reach it through the adapter.
	 */
	AudioShowMenu listener;
	public ChooserAdapter(AudioShowMenu chooserDialogFragment,Context context,List lists){
		this.listener = chooserDialogFragment;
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
		ChooserViewHolder chooserviewholder;
        // With no recycled row, one is inflated and its child views are cached in the tag for
        // later binds.
        if(view == null){
            chooserviewholder = new ChooserViewHolder(this);
            view = inflater.inflate(R.layout.category_list_item, null);
            chooserviewholder.icon = (ImageView)view.findViewById(R.id.category_icon);
            chooserviewholder.label = (TextView)view.findViewById(R.id.category_label);
            view.setTag(chooserviewholder);
        } else{
            chooserviewholder = (ChooserViewHolder)view.getTag();
        }
        MenuItem2 menuitem = (MenuItem2)items.get(position);
        chooserviewholder.icon.setBackgroundResource(menuitem.getIconRes());
        chooserviewholder.label.setText(menuitem.getLabel());
        // Replaced on every bind so a recycled row reports its current position.
        view.setOnClickListener(new ChooserClickListener(this,position));
        return view;
	}

}
