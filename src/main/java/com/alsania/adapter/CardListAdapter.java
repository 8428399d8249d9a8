/*
 * Binds a list of PersonInfo entries to card rows of card_item_layout, reusing each row's
 * CardViewHolder through the view tag. Each bound avatar carries the person's user id as a tag and
 * shares one CardClickListener, which reads that tag to open the person's card and reaches back
 * through the adapter for its context.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.PersonInfo;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.List;

public class CardListAdapter extends BaseAdapter {

	/**
	 * One listener serves every row; it tells rows apart only by the tag set in getView, so it
	 * holds no per-row state.
	 */
	private View.OnClickListener clickListener = new CardClickListener(this);

	Context context;
	/**
	 * Raw list; getView casts each element to PersonInfo, so an element of any other type throws
	 * ClassCastException.
	 */
	private List items;
	private ImageLoader imageLoader;

	public CardListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		imageLoader = ImageLoader.getInstance(context);
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return items == null?0:items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CardViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new CardViewHolder(this);

			convertView = View.inflate(context, R.layout.card_item_layout, null);

			viewHolder.avatar = (ImageView) convertView
					.findViewById(R.id.card_avatar);
			viewHolder.ageText = (TextView) convertView
					.findViewById(R.id.card_age);
			viewHolder.levelText = (TextView) convertView
					.findViewById(R.id.card_level);
			viewHolder.countText = (TextView) convertView
					.findViewById(R.id.card_count);
			viewHolder.contentText = (TextView) convertView
					.findViewById(R.id.card_content);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.card_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CardViewHolder) convertView.getTag();
		}

		PersonInfo bean = (PersonInfo) items.get(position);
		this.imageLoader.displayImage(bean.getAvatar(), viewHolder.avatar);
		// Set on every bind so a recycled avatar never keeps the previous person's id.
		viewHolder.avatar.setTag(R.id.card_avatar, bean.getUserId());
		viewHolder.avatar.setOnClickListener(clickListener);
		viewHolder.nameText.setText(bean.getNickname());
		// Only gender 1 gets the male symbol and background; every other value, including 0 or
		// unknown codes, falls to the female branch.
		if (bean.getGender() == 1) {
			// 用户是男性
			viewHolder.ageText.setText(Utils.getAge(bean.getBirthday())
					+ " ♂");
			viewHolder.ageText
					.setBackgroundResource(R.drawable.android_younews_card_sex_male);
		} else {
			viewHolder.ageText.setText(Utils.getAge(bean.getBirthday())
					+ " ♀");
			viewHolder.ageText
					.setBackgroundResource(R.drawable.android_younews_card_sex_female);
		}

		viewHolder.levelText.setText(Utils.getConstellation(bean.getBirthday()));
		viewHolder.countText.setText(convertView.getResources().getString(R.string.interaction)
				+ bean.getInteractionCount());
		viewHolder.contentText.setText(bean.getContent());

		return convertView;
	}
}
