/*
 * Renders a ranking of ArmyListParser entries as a header with the top three entries, followed by
 * one row per later entry. showType decides what each entry shows: types 2 and 3 use the room name
 * and avatar and enter the room on click, while any other type uses the user's name and avatar and
 * opens the user's page after a login check. Each podium slot gets its own click listener class,
 * and list rows get ShowRankClickListener, which reads the list by position at click time.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.R;
import com.alsania.auth.SsoHandler;
import com.alsania.show.model.ArmyListParser;
import com.alsania.view.ArmyBadgeView;

import java.util.ArrayList;

public class ShowListAdapter extends BaseAdapter
{
	/**
	 * Holds raw ArmyListParser entries. getCount reads the size without a null check, so a list
	 * must be given before the adapter is shown.
	 */
	ArrayList items = null;
	Context context;
	/**
	 * A value of 2 or 3 selects room display and room entry, and any other value selects user
	 * display. Click listeners read it here when clicked.
	 */
	int showType;
    /**
     * This is handed to the login dialog when a click needs the user to log in.
     */
    protected SsoHandler callback;

	public ShowListAdapter(Context context, ArrayList items,int showType, SsoHandler addCallback) {
		this.context = context;
		this.items = items;
		this.showType = showType;
        this.callback = addCallback;
	}
	/**
	 * Colors the characters from start to end. For example, with start 3, a 10-character text
	 * keeps its first 3 characters in the view's own color and colors the other 7.
	 * SPAN_EXCLUSIVE_INCLUSIVE also covers text appended at the end.
	 */
	private void setColoredText(TextView tv, String color, String text, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(builder);
    }
	/**
	 * List rows recycled after this keep the layout picked when they were inflated, and only rows
	 * inflated afterwards follow the new type.
	 */
	public void setData(ArrayList items,int showType) {
		this.items = items;
		this.showType = showType;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() 
	{
		// There is one header plus one row per entry beyond the first three, so 10 entries give 8
		// rows. Three or fewer entries give only the header row.
		int n = items.size();
		if(n < 3)
			return 1;
		return n - 2;
	}

	@Override
	public Object getItem(int arg0) 
	{
		if(items == null)
			return null;
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) 
	{
		return arg0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position 0 is the header (type 0), and every other position is a list row (type 1).
		int type = getItemViewType(position);
		
		if(type == 0) {
			ShowListViewHolder holder = null;
			// The header's views are looked up once here and kept in the holder tag for reuse.
			if(convertView == null) {
				holder = new ShowListViewHolder(this);
				convertView = LayoutInflater.from(context).inflate(R.layout.show_list_item_top, parent, false);
				holder.secondAvatar = (ImageView) convertView.findViewById(R.id.ranking_second_avatar_image);
				holder.firstAvatar = (ImageView) convertView.findViewById(R.id.ranking_first_avatar_image);
				holder.thirdAvatar = (ImageView) convertView.findViewById(R.id.ranking_third_avatar_image);
				holder.secondNameText = (TextView) convertView.findViewById(R.id.ranking_second_nickname_text);
				holder.thirdNameText = (TextView) convertView.findViewById(R.id.ranking_third_nickname_text);
				holder.firstNameText = (TextView) convertView.findViewById(R.id.ranking_first_nickname_text);
				holder.secondRankText = (TextView) convertView.findViewById(R.id.ranking_second_rank_text);
				holder.thirdRankText = (TextView) convertView.findViewById(R.id.ranking_third_rank_text);
				holder.firstRankText = (TextView) convertView.findViewById(R.id.ranking_first_rank_text);
				holder.secondCountText = (TextView) convertView.findViewById(R.id.ranking_second_value_text);
				holder.thirdCountText = (TextView) convertView.findViewById(R.id.ranking_third_value_text);
				holder.firstCountText = (TextView) convertView.findViewById(R.id.ranking_first_value_text);
				holder.secondContainer = (RelativeLayout) convertView.findViewById(R.id.ranking_second_container);
				holder.firstContainer = (RelativeLayout) convertView.findViewById(R.id.ranking_first_container);
				holder.thirdContainer = (RelativeLayout) convertView.findViewById(R.id.ranking_third_container);
				holder.secondBadge = (ArmyBadgeView) convertView.findViewById(R.id.ranking_second_rank_image);
				holder.firstBadge = (ArmyBadgeView) convertView.findViewById(R.id.ranking_first_rank_image);
				holder.thirdBadge = (ArmyBadgeView) convertView.findViewById(R.id.ranking_third_rank_image);
				convertView.setTag(holder);
			}else{
				holder = (ShowListViewHolder) convertView.getTag();
			}
			if(items.size() > 0 ) {

				// Slot one is bound from entry 0. Types 2 and 3 color the count from character 3,
				// and other types from character 4, so the leading characters keep the view's own
				// color.
				ArmyListParser data = (ArmyListParser)items.get(0);
				holder.firstBadge.setData(data.getBadgeLevel(), data.getUserName(), null);
				// The listener keeps the entry object itself rather than an index.
				holder.firstContainer.setOnClickListener(new ShowItemClickListener(this, data));
				if(showType == 2||showType == 3){
					ImageLoader.getInstance(context).displayImage(data.getRoomAvatar(), holder.firstAvatar, new RoundedImageListener(this, holder.firstAvatar));
					holder.firstNameText.setText(data.getRoomName());
					String text = String.format(context.getString(R.string.show_rank_gift),data.getValue());
					setColoredText(holder.firstCountText,"#f36a2e",text,3,text.length());
					holder.firstRankText.setVisibility(View.GONE);

				}else {
					ImageLoader.getInstance(context).displayImage(data.getUserAvatar(), holder.firstAvatar, new RoundedImageListener(this, holder.firstAvatar));
					holder.firstNameText.setText(data.getUserName());
					String text = String.format(context.getString(R.string.show_rank_contribution),data.getValue());
					setColoredText(holder.firstCountText,"#f36a2e",text,4,text.length());
					holder.firstRankText.setVisibility(View.GONE);
				}
			}
			// dataFirst holds entry 1 and dataSecond holds entry 2. Each stays null when the list
			// is too short, and its slot is then cleared.
			ArmyListParser dataFirst = null;
			ArmyListParser dataSecond = null;
			if(items.size() > 1){
				dataFirst = (ArmyListParser)items.get(1);
			}
			if(items.size() > 2) {
				dataSecond = (ArmyListParser) items.get(2);
			}
		if(dataFirst != null) {
			holder.secondBadge.setData(dataFirst.getBadgeLevel(), dataFirst.getUserName(), null);
			final int jid = dataFirst.getUserId();
			final String name = dataFirst.getUserName();
			final int rid = dataFirst.getRoomId();
			// The room id, user id and name are copied now, so a click uses them rather than
			// reading the list again.
			holder.secondContainer.setOnClickListener(new ShowUserClickListener(this, rid, jid, name));
			if(showType == 2||showType == 3){
				ImageLoader.getInstance(context).displayImage(dataFirst.getRoomAvatar(), holder.secondAvatar, new RoundedImageListener(this, holder.secondAvatar));
				holder.secondNameText.setText(dataFirst.getRoomName());
				String text = String.format(context.getString(R.string.show_rank_gift),dataFirst.getValue());
				setColoredText(holder.secondCountText,"#e53b77",text,3,text.length());
				holder.secondRankText.setVisibility(View.GONE);

			}else {
				ImageLoader.getInstance(context).displayImage(dataFirst.getUserAvatar(), holder.secondAvatar, new RoundedImageListener(this, holder.secondAvatar));
				holder.secondNameText.setText(dataFirst.getUserName());
				String text = String.format(context.getString(R.string.show_rank_contribution),dataFirst.getValue());
				setColoredText(holder.secondCountText,"#e53b77",text,4,text.length());
				holder.secondRankText.setVisibility(View.GONE);
			}
		} else {
			clearSlot(holder.secondBadge, holder.secondContainer, holder.secondAvatar, holder.secondNameText, holder.secondCountText);
		}
			if(dataSecond != null) {
				holder.thirdBadge.setData(dataSecond.getBadgeLevel(), dataSecond.getUserName(), null);
				final int jid = dataSecond.getUserId();
				final String name = dataSecond.getUserName();
				final int rid = dataSecond.getRoomId();
				// The third slot uses ShowSeatClickListener with the same copied values; its click
				// handling matches ShowUserClickListener.
				holder.thirdContainer.setOnClickListener(new ShowSeatClickListener(this, rid, jid, name));
				if(showType == 2||showType == 3){
					ImageLoader.getInstance(context).displayImage(dataSecond.getRoomAvatar(), holder.thirdAvatar, new RoundedImageListener(this, holder.thirdAvatar));
					holder.thirdNameText.setText(dataSecond.getRoomName());
					String text = String.format(context.getString(R.string.show_rank_gift),dataSecond.getValue());
					setColoredText(holder.thirdCountText,"#0f9190",text,3,text.length());
					holder.thirdRankText.setVisibility(View.GONE);

				}else {
					ImageLoader.getInstance(context).displayImage(dataSecond.getUserAvatar(), holder.thirdAvatar, new RoundedImageListener(this, holder.thirdAvatar));
					holder.thirdNameText.setText(dataSecond.getUserName());
					String text = String.format(context.getString(R.string.show_rank_contribution),dataSecond.getValue());
					setColoredText(holder.thirdCountText,"#0f9190",text,4,text.length());
					holder.thirdRankText.setVisibility(View.GONE);
				}
			} else {
				clearSlot(holder.thirdBadge, holder.thirdContainer, holder.thirdAvatar, holder.thirdNameText, holder.thirdCountText);
			}
		}else {
			ShowListViewHolder holder = null;
			if(convertView == null) {
				holder = new ShowListViewHolder(this);
				
				// List-row views are found only when more than 3 entries exist. The layout is
				// chosen from showType at inflate time, and the avatar and index views use the
				// same ids in either layout.
				if(items.size() > 3) {
					if(showType == 2||showType == 3){
						convertView = LayoutInflater.from(context).inflate(R.layout.show_list_item_others_seat, parent, false);
						convertView.findViewById(R.id.show_list_item_show_others_seat_container).setVisibility(View.VISIBLE);
						holder.listCountText = (TextView) convertView.findViewById(R.id.show_list_item_others_seat_count_text);
						holder.listNameText = (TextView) convertView.findViewById(R.id.show_list_item_others_seat_nickname_text);
						holder.listBadge = (ArmyBadgeView) convertView.findViewById(R.id.show_list_item_others_seat_rank_image);
					}else{
						convertView = LayoutInflater.from(context).inflate(R.layout.show_list_item_others, parent, false);
						convertView.findViewById(R.id.ranking_other_user_container).setVisibility(View.VISIBLE);
						holder.listNameText = (TextView) convertView.findViewById(R.id.ranking_other_nickname_text);
						holder.listBadge = (ArmyBadgeView) convertView.findViewById(R.id.ranking_other_rank_image);
						holder.listCountText = (TextView) convertView.findViewById(R.id.ranking_other_value_text);
					}
					holder.listAvatar = (ImageView) convertView.findViewById(R.id.ranking_other_avatar_image);
					holder.listIndexText = (TextView) convertView.findViewById(R.id.ranking_other_index_text);
					convertView.setTag(holder);
				}
			}else{
				holder = (ShowListViewHolder) convertView.getTag();
			}
			// Binding also needs more than 3 entries. Position p shows entry p + 2, so position 1
			// shows index 3.
			if(items.size() > 3) {

				ArmyListParser data = (ArmyListParser) items.get(position + 2);
				holder.listIndexText.setText("" + ((ArmyListParser) items.get(position + 2)).getRank());
				holder.listBadge.setData(data.getBadgeLevel(), data.getUserName(), null);
				if(showType == 2||showType == 3){
                    holder.listNameText.setText(data.getRoomName());
                    ImageLoader.getInstance(context).displayImage(data.getRoomAvatar(), holder.listAvatar, new RoundedImageListener(this, holder.listAvatar));
                    holder.listCountText.setText("" + data.getValue());
                }else {
                    holder.listNameText.setText(data.getUserName());
                    ImageLoader.getInstance(context).displayImage(data.getUserAvatar(), holder.listAvatar, new RoundedImageListener(this, holder.listAvatar));
                    holder.listCountText.setText("" + data.getValue());
                }
				// Only the position is kept, and the entry is looked up when the row is clicked.
				convertView.setOnClickListener(new ShowRankClickListener(this, position));
			}
		}
		return convertView;
	}

	/**
	 * Empties a podium slot that has no entry, so a recycled header shows and opens nothing from
	 * the list it showed before.
	 */
	private static void clearSlot(ArmyBadgeView badge, View container, ImageView avatar, TextView name, TextView count) {
		badge.setData(-1, "", null);
		container.setOnClickListener(null);
		avatar.setImageDrawable(null);
		name.setText("");
		count.setText("");
	}

	@Override
	public int getViewTypeCount() {
		// The two layouts are the header and the list row, matching the 0 and 1 from
		// getItemViewType.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if(position == 0)
			return 0;
		else
			return 1;
	}

}
