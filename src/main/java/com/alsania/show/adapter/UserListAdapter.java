/*
 * Lists GiftItem3 rows, each an avatar loaded from picUrl, a name and a count in parentheses. A
 * row click goes through UserClickListener to the panel fragment or the chat activity. Both
 * constructors set one owner and share init, which also gets the ImageLoader once per adapter.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.audio.AudioShowPanelFragment;
import com.alsania.show.model.GiftItem3;
import com.alsania.ui.R;
import com.alsania.ui.notificationbox.ChatActivity;

import java.util.List;

public class UserListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List items;
	private ImageLoader imageLoader;
	AudioShowPanelFragment listener;
	ChatActivity chatActivity;

	public UserListAdapter(List items, Context context, AudioShowPanelFragment listener) {
		this.listener = listener;
		init(items, context);
	}

	public UserListAdapter(List items, Context context, ChatActivity chatActivity) {
		this.chatActivity = chatActivity;
		init(items, context);
	}

	private void init(List items, Context context) {
		this.items = items;
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(this.context);
	}

	@Override
	public int getCount() {
		// A null list is shown as empty instead of failing.
		if(items == null)return 0;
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
		UserViewHolder holder = null;
		if (convertView == null) {
			holder = new UserViewHolder(this);
			convertView = inflater.inflate(R.layout.show_gift_count_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.user_list_adapter_name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		}
		// The holder is always read back from the tag, even just after a new view stored it, so
		// fresh and recycled views are bound the same way.
		holder = (UserViewHolder) convertView.getTag();
		GiftItem3 item = (GiftItem3) items.get(position);
		imageLoader.displayImage(item.picUrl, holder.avatar);
		holder.name.setText(item.name);
		// A count of 5 is shown as (5).
		holder.count.setText("(" + item.count + ")");
		// A new listener on each bind carries this row's current item, since recycled views move
		// between rows.
		convertView.setOnClickListener(new UserClickListener(this, item));
		return convertView;
	}

}
