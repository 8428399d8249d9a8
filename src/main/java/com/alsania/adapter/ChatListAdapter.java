/*
 * Chat history list adapter: it shows one placeholder row when its list is null or empty, and one
 * row per ChatHistoryRecord otherwise. Two view types keep placeholder and record rows from being
 * recycled into each other. For record rows getView loads the avatar, sets a click on it for most
 * senders, and fills name, price, time and content text plus a badge. setItems or setData replaces
 * the list and refreshes.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.database.ActionCounter;
import com.alsania.model.ChatHistoryRecord;
import com.alsania.utils.SmileyParser;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;

import java.util.Date;
import java.util.List;

public class ChatListAdapter extends BaseAdapter {
	private List items;

	Context context;
	ActionCounter listener;
	ImageLoader imageLoader;
	LayoutInflater inflater;

	private SmileyParser nameFormatter;
	/**
	 * Read once at construction; rows whose i() equals this id hide nameText.
	 */
	int selfId = 0;

	public ChatListAdapter(Context context, List<ChatHistoryRecord> items,
			ActionCounter listener) {
		this.context = context;
		this.items = items;
		nameFormatter = new SmileyParser(context);
		this.listener = listener;
		imageLoader = ImageLoader.getInstance(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selfId = UserManager.a(context).i();
	}

	/**
	 * Returns null for a null or empty list; otherwise index must be in range.
	 */
	public ChatHistoryRecord getItemAt(int index) {
		if (items == null || items.size() == 0) {
			return null;
		}

		return (ChatHistoryRecord) items.get(index);
	}

	public void setItems(List<ChatHistoryRecord> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void setData(List<ChatHistoryRecord> items) {
		setItems(items);
	}

	@Override
	public int getCount() {
		if (items == null || items.size() == 0) {
			// Reports one row for an empty list so the placeholder view can be shown.
			return 1;
		} else {
			return items.size();
		}
	}

	@Override
	public Object getItem(int i) {
		return getItemAt(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the placeholder and type 1 a record; the choice depends on the whole list, not
		// on the position.
		if (items == null || items.size() == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		int viewType = getItemViewType(i);

		if (view == null) {
			switch (viewType) {
			case 1:
				if (view == null) {
					view = inflater.inflate(2130903164, null);
					new ChatItemViewHolder(this, view);
				}
				break;

			case 0: // 都没有数据
				view = inflater.inflate(2130903290, null);
				view.setTag(2131296937, Integer.valueOf(1));
				break;

			default:
				break;
			}
		}

		if (viewType == 1) {
			ChatItemViewHolder holder = (ChatItemViewHolder) view.getTag();
			ChatHistoryRecord message = (ChatHistoryRecord) items.get(i);

			if (message != null) {
				imageLoader.displayImage(message.g(), holder.avatarImage,
						2130838574,
						new ProfileImageListener(this, holder.avatarImage));
				// Three listed b() values get no avatar click, and the listener is cleared so none
				// is left over from a recycled row.
				if (message.b() != 1000038 && message.b() != 1000042
						&& message.b() != 1000048) {
					holder.avatarImage
							.setOnClickListener(new UserCardClickListener(this,
									message));
				} else {
					holder.avatarImage.setOnClickListener(null);
				}

				// Visibility 8 is View.GONE and 0 is View.VISIBLE; nameText shows e() only when it
				// is positive and the row is not the current user's own.
				if (message.i() == selfId)
					holder.nameText.setVisibility(8);
				else if (message.e() > 0) {
					holder.nameText.setVisibility(0);
					holder.nameText.setText((new StringBuilder()).append(
							message.e()).append("").toString());
				} else {
					holder.nameText.setVisibility(8);
				}

				// The checks run in order, so l() == 6 wins over k(); for example l() = 6 with k()
				// = 2 still shows the first string.
				if (message.l() == 6)
					holder.priceText
							.setText(nameFormatter.a(context
									.getString(2131362106)));
				else if (message.k() == 2)
					holder.priceText
							.setText(2131362107);
				else if (message.k() == 3)
					holder.priceText
							.setText(2131362103);
				else
					holder.priceText
							.setText(nameFormatter.a(message.j()));
				// m() is taken as seconds and scaled to milliseconds before formatting.
				holder.timeText.setText(Utils.c(new Date(message.m() * 1000L)));
				holder.contentText.setText(message.d());
				if (message.a() == 1 || message.i() == 3000096) {
					holder.badgeIcon.setVisibility(0);
					// This tag is keyed by the same id used to find badgeIcon and mirrors its
					// visibility: 1 when shown, 0 when hidden. The placeholder row also carries 1
					// under this key.
					view.setTag(2131296937, Integer.valueOf(1));
				} else {
					holder.badgeIcon.setVisibility(8);
					view.setTag(2131296937, Integer.valueOf(0));
				}
			}

		}
		return view;
	}

}
