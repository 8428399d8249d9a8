package com.alsania.show.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.audio.AudioShowPanelFragment;
import com.alsania.show.model.GiftItem2;
import com.alsania.ui.R;
import com.alsania.ui.notificationbox.ChatActivity;

import java.util.List;

/**
 * One page of the old room's gift and prop grid (GiftItem2 cells: icon, name, price); a tap goes to
 * PropClickListener, which selects the cell and tells the panel or the chat. With a page position
 * (the bag tab opened on a given item), that page's first tap also sets the panel's selected index.
 */
public class PropItemGridAdapter extends BaseAdapter {
	final List items;
	final String tabName;
	final Context context;
	final GridView gridView;
	AudioShowPanelFragment listener;
	ChatActivity chatActivity;
	int selectedPos = -1;
	String filterValue;

	public PropItemGridAdapter(List items, String tabName, Context context, AudioShowPanelFragment listener, GridView gridView) {
		this.items = items;
		this.tabName = tabName;
		this.context = context;
		this.listener = listener;
		this.gridView = gridView;
	}

	public PropItemGridAdapter(List items, String tabName, Context context, ChatActivity chatActivity, GridView gridView) {
		this.items = items;
		this.tabName = tabName;
		this.context = context;
		this.chatActivity = chatActivity;
		this.gridView = gridView;
	}

	public PropItemGridAdapter(int position, List items, String tabName, String filterValue, Context context,
			AudioShowPanelFragment listener, GridView gridView) {
		this(items, tabName, context, listener, gridView);
		this.selectedPos = position;
		this.filterValue = filterValue;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView != null ? convertView : View.inflate(context, R.layout.show_prop_item, null);
		GiftItem2 item = (GiftItem2) items.get(position);
		ImageLoader.getInstance(context).displayImage(item.getImageUrl(), (ImageView) cell.findViewById(R.id.iv_gift_item));
		((TextView) cell.findViewById(R.id.tv_gift_item_name)).setText(item.getName());
		((TextView) cell.findViewById(R.id.tv_gift_item_price)).setText(String.valueOf(item.getPrice()));
		cell.findViewById(R.id.gift_item_selected).setVisibility(
				filterValue != null && filterValue.equals(item.getId()) ? View.VISIBLE : View.INVISIBLE);
		cell.setOnClickListener(new PropClickListener(this, item, position));
		return cell;
	}
}
