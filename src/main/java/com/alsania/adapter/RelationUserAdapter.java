/*
 * Binds UserItem rows into relation_item_1_view. getView inflates the layout once per recycled
 * row, caches its views in a RelationUserViewHolder tag and loads the avatar with an
 * AvatarImageListener3 that rounds it. It then fills the age, constellation, signature and price,
 * and shows follow and chat buttons when showAction is set. The avatar and both buttons share one
 * RelationItemClickListener, which reads the item and the position from view tags set here.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.UserItem;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.alsania.utils.NumberFormatter;

import java.util.List;

public class RelationUserAdapter extends BaseAdapter {
	/**
	 * context and host are package-private because RelationItemClickListener reads them to start
	 * activities and to dispatch relation changes.
	 */
	Context context;
	ImageLoader imageLoader;
	private List items;
	private View.OnClickListener clickListener = new RelationItemClickListener(this);
	private boolean showAction;
	Object host;

	public RelationUserAdapter(Context context, List items, Object host, boolean showAction) {
		this.context = context;
		this.items = items;
		this.host = host;
		this.showAction = showAction;
		this.imageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		// Precondition: items is non-null, since its size is read directly.
		return this.items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return this.items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelationUserViewHolder holder;
		if (convertView == null) {
			holder = new RelationUserViewHolder(this);
			convertView = View.inflate(context, R.layout.relation_item_1_view, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatarImage);
			holder.nameView = (TextView) convertView.findViewById(R.id.nicknameText);
			holder.countView = (TextView) convertView.findViewById(R.id.genderBirthday);
			holder.distanceView = (TextView) convertView.findViewById(R.id.descriptionText);
			holder.signatureView = (TextView) convertView.findViewById(R.id.signatureText);
			holder.priceView = (TextView) convertView.findViewById(R.id.priceText);
			holder.relationButton = (Button) convertView.findViewById(R.id.follow_button);
			holder.chatButton = (Button) convertView.findViewById(R.id.chat_button);
			convertView.setTag(holder);
		} else {
			holder = (RelationUserViewHolder) convertView.getTag();
		}
		UserItem item = (UserItem) this.items.get(position);
		imageLoader.displayImage(item.getAvatar(), holder.avatar,
				new AvatarImageListener3(this, holder.avatar));
		holder.avatar.setTag(R.id.tag_ufid, Integer.valueOf(item.getUid()));
		holder.avatar.setOnClickListener(clickListener);

		if (showAction) {
			holder.relationButton.setVisibility(View.VISIBLE);
			// Relation 0 and 1 share one drawable, and 2 and 3 each get their own; other values
			// set none, so the button keeps its last background.
			if (0 == item.getRelation() || 1 == item.getRelation()) {
				holder.relationButton.setBackgroundResource(R.drawable.bt_pay_attention_cancel);
			} else if (2 == item.getRelation()) {
				holder.relationButton.setBackgroundResource(R.drawable.relation_find);
			} else if (3 == item.getRelation()) {
				holder.relationButton.setBackgroundResource(R.drawable.bt_pay_attention);
			}
			holder.relationButton.setOnClickListener(clickListener);
			// The listener reads this position under R.id.follow_button and the item under
			// R.id.chat_button; the chat button gets only the item, so its clicks arrive with
			// position 0.
			holder.relationButton.setTag(R.id.follow_button, Integer.valueOf(position));
			holder.relationButton.setTag(R.id.chat_button, item);

			holder.chatButton.setVisibility(View.VISIBLE);
			holder.chatButton.setBackgroundResource(R.drawable.relation_chat);
			holder.chatButton.setTag(R.id.chat_button, item);
			holder.chatButton.setOnClickListener(clickListener);
		}
		// Both branches show the same age; gender 1 only picks a different background.
		if (item.getGender() == 1) {
			holder.countView.setBackgroundResource(R.drawable.feed_hover);
			holder.countView.setText("" + Utils.getAge(item.getBirthday()));
		} else {
			holder.countView.setBackgroundResource(R.drawable.feed);
			holder.countView.setText("" + Utils.getAge(item.getBirthday()));
		}
		holder.nameView.setText(item.getNickname());
		// Field names differ from their content: distanceView shows the constellation and
		// priceView the price formatted by NumberFormatter.formatCount.
		holder.distanceView.setText(Utils.getConstellation(item.getBirthday()));
		holder.signatureView.setText(item.getSignature());
		holder.priceView.setText(NumberFormatter.formatCount(item.getPrice()));

		// Without this item tag, RelationItemClickListener would ignore avatar clicks.
		holder.avatar.setTag(R.id.chat_button, item);
		return convertView;
	}
}
