/*
 * Shows gift notifications as list rows, each with the sender's avatar and nickname, a relative
 * send time, the gift picture, its name and price, and the added value and count. Rows reuse a
 * ViewHolder kept as the view tag, and images go through a shared ImageLoader. Each avatar is
 * tagged with its notice, so one shared click listener can read the notice back. On a tap, the
 * listener logs a tracking event with the sender uid and roomId, then opens CardActivity for that
 * sender.
 */
package com.alsania.show.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.bean.GiftNotice;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.utils.ScaledImageListener;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.Date;

public class GiftNoticeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<GiftNotice> notices;
	private Activity activity;
	private int roomId;
	private ImageLoader imageLoader;
	
	public GiftNoticeAdapter(ArrayList<GiftNotice> notices, Activity activity, int channelId, int roomId){
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.notices = notices;
		this.roomId = roomId;
		imageLoader = ImageLoader.getInstance(activity);
	}

	@Override
	public int getCount() {
		// notices is used directly, so it must be non-null.
		return notices.size();
	}
	public GiftNotice getNotice(int position){
		return notices.get(position);
	}
	@Override
	public Object getItem(int position) {
		return getNotice(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.gift_chat_note_cell, null);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_gift_notification_send_avatar);
			holder.nickname = (TextView) convertView.findViewById(R.id.tv_gift_send_name);
			holder.pic = (ImageView) convertView.findViewById(R.id.iv_gift_notification_gift);
			holder.price = (TextView) convertView.findViewById(R.id.tv_gift_name_price);
			holder.beauty = (TextView) convertView.findViewById(R.id.tv_gift_beauty_change);
			holder.wealth = (TextView) convertView.findViewById(R.id.tv_gift_wealth_change);
			holder.dateline = (TextView) convertView.findViewById(R.id.tv_gift_send_dateline);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		GiftNotice notice = getNotice(position);
		imageLoader.displayImage(notice.avatar, holder.avatar, new ScaledImageListener(holder.avatar));
		// The avatar's tag carries the row's current notice, and it is refreshed on every bind so
		// recycled rows point to the right sender.
		holder.avatar.setTag(notice);
		// One listener instance serves every row, because the notice is read from the clicked
		// view's tag.
		holder.avatar.setOnClickListener(avatarClickListener);
		holder.nickname.setText(notice.nickname);
		// dateline is passed to Date(long), so it is treated as epoch milliseconds.
		holder.dateline.setText(Utils.formatTimeAgo(new Date(notice.dateline)));
		imageLoader.displayImage(notice.pic_url, holder.pic);
		// The text is the gift name, then a localized price label, then the price, concatenated
		// with no separator added.
		holder.price.setText(notice.name + activity.getString(R.string.gift_price) + notice.price);
		holder.beauty.setText("主播值 +"+ notice.add_value);
		holder.wealth.setText("数量 +" + notice.num);
		return convertView;
	}
	private View.OnClickListener avatarClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			GiftNotice notice = (GiftNotice) v.getTag();
			// The id check limits the action to the avatar view, even though only avatars get this
			// listener here.
			if(v.getId() == R.id.iv_gift_notification_send_avatar){
				trackAvatarClick(notice.fuid);
				Intent intent = new Intent(activity, CardActivity.class);
				// The card screen receives the sender's fuid under the "id" extra.
				intent.putExtra("id", notice.fuid);
				activity.startActivity(intent);
			}
		}
	};

	private void trackAvatarClick(int uid) {
		// The event records the clicked sender's uid and the room this adapter was built for.
		Tracker.getInstance().track(TrackEventBuilder.create()
				.withCategory("TreasureBox")
				.withPage("GiftPage")
				.withAction("User")
				.withType(EventType.Click)
				.withParam("uid", uid)
				.withParam("roomId", roomId)
				.build());
	}

	private class ViewHolder{
		private ImageView avatar;
		private TextView nickname;
		private ImageView pic;
		private TextView price;
		private TextView beauty;
		private TextView wealth;
		private TextView dateline;
	}
}
