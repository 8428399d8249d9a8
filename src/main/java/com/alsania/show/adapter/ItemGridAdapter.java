/*
 * Fills a grid with FaceItem icons and sends the tapped face to an AudioShowPanelFragment. Each
 * cell is bound through an ItemGridViewHolder kept in its tag. The cell's container gets an
 * ItemSendListener that calls callback.appendFace with that cell's item.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsania.model.FaceItem;
import com.alsania.show.audio.AudioShowPanelFragment;
import com.alsania.show.model.GiftItem;
import com.alsania.ui.R;

import java.util.List;

public class ItemGridAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Raw list that must hold FaceItem objects, since getView casts each element. It may be null,
	 * and getCount then reports zero items.
	 */
	private List items;
	private LayoutInflater inflater;
	private GridView gridView;
	private GiftItem listener;
	/**
	 * Package-visible so ItemSendListener can reach appendFace through the adapter.
	 */
	AudioShowPanelFragment callback;

	public ItemGridAdapter(List lists, GiftItem item, Context context,
			AudioShowPanelFragment callback, GridView gridView) {
		items = lists;
		this.context = context;
		this.callback = callback;
		this.gridView = gridView;
		this.listener = item;

		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return items == null ? 0 : items.size();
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
	public View getView(int position, View convertview, ViewGroup viewgroup) {
		ItemGridViewHolder holder;
		if (convertview == null) {
			holder = new ItemGridViewHolder(this);
			convertview = this.inflater.inflate(R.layout.item_grid_item, null);
			holder.icon = (ImageView) convertview
					.findViewById(R.id.giftpack_icon);
			holder.container = (RelativeLayout) convertview
					.findViewById(R.id.giftpack_container);
			convertview.setTag(holder);
		} else {
			holder = (ItemGridViewHolder) convertview.getTag();
		}
		FaceItem item = (FaceItem) items.get(position);
		holder.icon.setBackgroundResource(item.getResId());
		// The click target is the container, not the icon. It is replaced on every bind so a
		// recycled cell sends the face it now shows.
		holder.container.setOnClickListener(new ItemSendListener(this, item));

		return convertview;
	}

}
