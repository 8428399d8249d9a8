/*
 * Binds UserItem rows into relation_item_1_view. getView inflates the layout once per recycled
 * row, keeps its views in an ItemHolderWithButtons tag and loads the avatar with an
 * AvatarImageListener4. It then fills the age, constellation, signature and price. When showAction
 * is set it also shows follow and chat buttons, and the avatar and both buttons carry the item and
 * the row position in view tags.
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

public class RelationFansAdapter extends BaseAdapter {
	Context context;
	ImageLoader imageLoader;
	private List items;
	/**
	 * One instance is shared by every row's avatar and buttons, so row data has to travel in the
	 * view tags set in getView.
	 */
	private View.OnClickListener clickListener = new UserActionClickListener(this);
	private boolean showAction;
	Object host;

	public RelationFansAdapter(Context context, List items, Object host, boolean showAction) {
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
		ItemHolderWithButtons holder;
		if (convertView == null) {
			holder = new ItemHolderWithButtons(this);
			convertView = View.inflate(context, R.layout.relation_item_1_view, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatarImage);
			holder.nameView = (TextView) convertView.findViewById(R.id.nicknameText);
			holder.genderView = (TextView) convertView.findViewById(R.id.genderBirthday);
			holder.fansView = (TextView) convertView.findViewById(R.id.descriptionText);
			holder.levelView = (TextView) convertView.findViewById(R.id.signatureText);
			holder.signatureView = (TextView) convertView.findViewById(R.id.priceText);
			holder.followButton = (Button) convertView.findViewById(R.id.follow_button);
			holder.chatButton = (Button) convertView.findViewById(R.id.chat_button);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolderWithButtons) convertView.getTag();
		}
		UserItem item = (UserItem) this.items.get(position);
		imageLoader.displayImage(item.getAvatar(), holder.avatar,
				new AvatarImageListener4(this, holder.avatar));
		// tag_ufid carries the uid, while the R.id.chat_button tag set at the end of getView
		// carries the whole item.
		holder.avatar.setTag(R.id.tag_ufid, Integer.valueOf(item.getUid()));
		holder.avatar.setOnClickListener(clickListener);

		if (showAction) {
			holder.followButton.setVisibility(View.VISIBLE);
			// Relation 0 and 1 share one drawable, and 2 and 3 each get their own; any other value
			// sets none, so the button keeps the background it last had.
			if (0 == item.getRelation() || 1 == item.getRelation()) {
				holder.followButton.setBackgroundResource(R.drawable.bt_pay_attention_cancel);
			} else if (2 == item.getRelation()) {
				holder.followButton.setBackgroundResource(R.drawable.relation_find);
			} else if (3 == item.getRelation()) {
				holder.followButton.setBackgroundResource(R.drawable.bt_pay_attention);
			}
			holder.followButton.setOnClickListener(clickListener);
			// The follow button carries the row position under R.id.follow_button and the item
			// under R.id.chat_button; the chat button carries only the item.
			holder.followButton.setTag(R.id.follow_button, Integer.valueOf(position));
			holder.followButton.setTag(R.id.chat_button, item);

			holder.chatButton.setVisibility(View.VISIBLE);
			holder.chatButton.setBackgroundResource(R.drawable.relation_chat);
			holder.chatButton.setTag(R.id.chat_button, item);
			holder.chatButton.setOnClickListener(clickListener);
		}
		// Both branches show the same age computed from the birthday; gender 1 only changes the
		// background drawable.
		if (item.getGender() == 1) {
			holder.genderView.setBackgroundResource(R.drawable.feed_hover);
			holder.genderView.setText("" + Utils.getAge(item.getBirthday()));
		} else {
			holder.genderView.setBackgroundResource(R.drawable.feed);
			holder.genderView.setText("" + Utils.getAge(item.getBirthday()));
		}
		holder.nameView.setText(item.getNickname());
		// View names do not match their content: fansView shows the constellation, levelView the
		// signature, and signatureView the price formatted by NumberFormatter.formatCount.
		holder.fansView.setText(Utils.getConstellation(item.getBirthday()));
		holder.levelView.setText(item.getSignature());
		holder.signatureView.setText(NumberFormatter.formatCount(item.getPrice()));

		holder.avatar.setTag(R.id.chat_button, item);
		return convertView;
	}
}
