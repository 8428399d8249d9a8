/*
 * Binds MenuItem2 entries, each an icon resource and a text, to grid cells and attaches an
 * ItemClickListener to every cell. Each constructor sets one of pageListener or viewListener and
 * leaves the other null. Both fields are package-visible, so the click listener can reach them.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.show.audio.AudioShowMenuFragment;
import com.alsania.show.model.MenuItem2;
import com.alsania.ui.R;
import com.alsania.view.AudioShowPanel;

import java.util.List;

public class ShowItemAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private List items;
	AudioShowMenuFragment pageListener;
	AudioShowPanel viewListener;

	public ShowItemAdapter(AudioShowMenuFragment listener, Context context, List items) {
		this.pageListener = listener;
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public ShowItemAdapter(AudioShowPanel listener, Context context, List items) {
		this.viewListener = listener;
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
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
		ItemViewHolder holder = null;
		if (convertView == null) {
			holder = new ItemViewHolder(this);
			// Inflated with a null parent, so the cell is created unattached; the grid adds it
			// after getView returns.
			convertView = inflater.inflate(R.layout.chestbox_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.show_item_adapter_icon);
			holder.title = (TextView) convertView.findViewById(R.id.show_item_adapter_name);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		MenuItem2 item = (MenuItem2) items.get(position);
		// The icon resource is applied as the view's background, not its image content.
		holder.icon.setBackgroundResource(item.getIconRes());
		holder.title.setText(item.getText());
		// A new listener is attached on every bind, because a recycled cell may now show another
		// position and the old listener would still carry the old one.
		convertView.setOnClickListener(new ItemClickListener(this, position));
		return convertView;
	}

}
