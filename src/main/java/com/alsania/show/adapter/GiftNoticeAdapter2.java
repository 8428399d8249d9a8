/*
 * Feeds a list widget with gift notices, one row per GiftNotice, reusing inflated rows through a
 * holder kept in each row's tag. A row shows the sender's avatar and name, how long ago the gift
 * was sent, the gift picture with its name and price, and the added value and count. Tapping the
 * avatar logs a tracker click event and opens CardActivity for the sender. The one shared click
 * listener learns which notice was tapped from the avatar's tag.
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

public class GiftNoticeAdapter2 extends BaseAdapter {
	private ArrayList<GiftNotice> notices;
	private LayoutInflater inflater;
	private Activity activity;
	private int roomId;
	private ImageLoader imageLoader;

	/**
	 * One listener serves every row. It relies on getView storing the row's notice in the avatar's
	 * tag, and ignores clicks from views with any other id.
	 */
	private View.OnClickListener sendAvatarListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			GiftNotice record = (GiftNotice) v.getTag();
			switch(v.getId()){
				case R.id.iv_gift_notification_send_avatar: {
					reportAvatarClick(record.fuid);
					Intent sendAvatarIntent = new Intent(activity, CardActivity.class);
					// CardActivity is opened with the sender's id in the "id" extra.
					sendAvatarIntent.putExtra("id", record.fuid);
					activity.startActivity(sendAvatarIntent);
					break;
				}
				default:
					break;
			}
		}
	};

	public GiftNoticeAdapter2(ArrayList<GiftNotice> livingNotices, Activity activity , int curRoomId, int currentSN) {
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.notices = livingNotices;
		// roomId takes the currentSN argument and is used as the "roomId" param of the tracking
		// event.
		this.roomId = currentSN;
		this.imageLoader = ImageLoader.getInstance(activity);
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return getNotice(position);
	}

	public GiftNotice getNotice(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Row ids are just positions, so they do not stay stable across list changes.
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		GiftNoticeHolder holder;
		// A null convertView means a fresh row is inflated and its holder is built once; recycled
		// rows reuse the holder from their tag.
		if (arg1 == null) {
			arg1 = inflater.inflate(R.layout.gift_notification_cell, null);
			holder = new GiftNoticeHolder();
			holder.avatarView = (ImageView) arg1.findViewById(R.id.iv_gift_notification_send_avatar);
			holder.nameView = (TextView) arg1.findViewById(R.id.tv_gift_send_name);
			holder.giftImageView = (ImageView) arg1.findViewById(R.id.iv_gift_item);
			holder.priceView = (TextView) arg1.findViewById(R.id.tv_gift_name_price);
			holder.beautyChangeView = (TextView) arg1.findViewById(R.id.tv_gift_beauty_change);
			holder.wealthChangeView = (TextView) arg1.findViewById(R.id.tv_gift_wealth_change);
			holder.dateView = (TextView) arg1.findViewById(R.id.tv_gift_send_dateline);

			arg1.setTag(holder);
		} else {
			holder = (GiftNoticeHolder) arg1.getTag();
		}
		GiftNotice notice = getNotice(arg0);
		imageLoader.displayImage(notice.avatar, holder.avatarView, new ScaledImageListener(holder.avatarView));
		// Reset on every bind because a recycled row moves between notices.
		holder.avatarView.setTag(notice);
		holder.avatarView.setOnClickListener(sendAvatarListener);
		holder.nameView.setText(notice.nickname);
		// Date(long) reads dateline as epoch milliseconds.
		holder.dateView.setText(Utils.formatTimeAgo(new Date(notice.dateline)));
		imageLoader.displayImage(notice.pic_url, holder.giftImageView);
		holder.priceView.setText(notice.name + activity.getString(R.string.gift_price) + notice.price);
		holder.beautyChangeView.setText("主播值 +" + notice.add_value);
		holder.wealthChangeView.setText("数量 +" + notice.num);

		return arg1;
	}

	/**
	 * Logs a click on a sender avatar, with the sender's uid and the room id as params.
	 */
	private void reportAvatarClick(int fuid) {
		Tracker tracker = Tracker.getInstance();
		TrackEventBuilder trackInfo = TrackEventBuilder.create()
				.withCategory("TreasureBox").withPage("GiftPage").withAction("User")
				.withType(EventType.Click)
				.withParam("uid", fuid)
				.withParam("roomId", roomId);
		tracker.track(trackInfo.build());
	}

	private class GiftNoticeHolder {
		private ImageView avatarView;
		private TextView nameView;
		private ImageView giftImageView;
		private TextView priceView;
		private TextView beautyChangeView;
		private TextView wealthChangeView;
		private TextView dateView;
	}
}
