/*
 * Binds PhotoFeed entries into message_item rows whose layout depends on an integer mode set
 * through setMode. Mode 1 shows a photo or video cover, mode 2 a relation avatar with a thumbnail,
 * tag and give button, mode 3 only a relation avatar, and mode 4 a feedback button with no content
 * area. One shared MessageItemClickListener serves all rows, and each clickable view carries its
 * PhotoFeed under user_item_tag so the listener can find the data. openPlayer and openPhotoScroll
 * are the listener's targets for content clicks in mode 1.
 */
package com.alsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.R;
import com.alsania.model.Moment;
import com.alsania.model.PhotoFeed;
import com.alsania.ui.ListCache;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.ui.PlayerActivity;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

	Context context;
	ImageLoader imageLoader;
	LayoutInflater inflater;
	private List items;
	/**
	 * Starts at 0, which matches no case in getView, so only the common fields are set until
	 * setMode is called.
	 */
	int mode = 0;
	/**
	 * Read once at construction; openPhotoScroll compares it with the photo owner to pick the
	 * phototype extra.
	 */
	private int selfUserId;
	/**
	 * One instance can serve all rows because the listener reads its PhotoFeed from each view's
	 * tag instead of holding one.
	 */
	private View.OnClickListener clickListener = new MessageItemClickListener(this);

	public MessageListAdapter(Context context, List list) {
		this.context = context;
		this.items = list;
		this.imageLoader = ImageLoader.getInstance(context);
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selfUserId = UserManager.getInstance(context).getUserId();

	}

	/**
	 * Starts PlayerActivity for a video feed, passing the photo id as the video id and the follow
	 * user as the user id.
	 */
	void openPlayer(PhotoFeed photoFeed) {
		Intent i = new Intent(context, PlayerActivity.class);
		i.putExtra("videoId", photoFeed.getPhotoId());
		i.putExtra("userId", photoFeed.getFollowUid());
		i.putExtra("currentType", 15);
		context.startActivity(i);
	}

	/**
	 * Copies the feed's fields into a single Moment, publishes a one-item list through ListCache
	 * before starting the activity, and opens PhotoScrollActivity at index 0 of that list. The
	 * phototype extra is 1 when the photo belongs to the current user and 2 otherwise.
	 */
	final void openPhotoScroll(PhotoFeed photoFeed) {
		List momentList = new ArrayList();
		Moment m = new Moment();
		m.setUid(photoFeed.getOwnerUid());
		m.setNickname(photoFeed.getOwnerNickname());
		m.setUrl(photoFeed.getImageUrl());
		m.setBigUrl(photoFeed.getPhotoBigUrl());
		m.setPid(photoFeed.getPhotoId());
		m.setDate(new Date(photoFeed.getDateline()));
		m.setPraiseNum(photoFeed.getPraiseNum());
		m.setCommentNum(photoFeed.getCommentNum());
		m.setGender(photoFeed.getOwnerGender());
		m.setActionId(photoFeed.getIsPraise());
		m.setAudioUrl(photoFeed.getAudioUrl());
		m.setNote(photoFeed.getTaggedNote());
		m.setDuration(photoFeed.getDuration());
		momentList.add(m);
		ListCache.setList(momentList);
		Intent intent = new Intent();
		intent.setClass(context, PhotoScrollActivity.class);
		intent.putExtra("index", 0);
		if (selfUserId == photoFeed.getOwnerUid()) {
			intent.putExtra("phototype", 1);
		} else {
			intent.putExtra("phototype", 2);
		}
		intent.putExtra("relation", 3);
		intent.putExtra("fnickname", m.getNickname());
		intent.putExtra("fuid", m.getUid());
		intent.putExtra("gender", m.getGender());
		intent.putExtra("currentType", 6);
		context.startActivity(intent);

	}

	/**
	 * Does not notify the list, so rows already bound keep the previous mode's layout until
	 * getView runs for them again.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Replacing the list and then calling notifyDataSetChanged makes the list view ask again for
	 * the count and the rows.
	 */
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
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
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		MessageItemHolder holder = null;
		if (convertView == null) {
			holder = new MessageItemHolder(this);
			convertView = inflater.inflate(R.layout.message_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.feed_avatar);
			holder.title = (TextView) convertView.findViewById(R.id.nickname);
			holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
			holder.description = (TextView) convertView.findViewById(R.id.description);
			holder.cover = (ImageView) convertView.findViewById(R.id.photo_cover);
			holder.tag = (TextView) convertView.findViewById(R.id.photo_tag);
			holder.duration = (TextView) convertView.findViewById(R.id.duration);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
			holder.playIcon = (ImageView) convertView.findViewById(R.id.play_icon);
			holder.actionButton = (Button) convertView.findViewById(R.id.message_button);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (MessageItemHolder) convertView.getTag();
		}

		PhotoFeed photoFeed = (PhotoFeed) items.get(arg0);
		// Reset here because a recycled row may still show the play icon from a video feed.
		holder.playIcon.setVisibility(View.GONE);
		imageLoader.displayImage(photoFeed.getFollowAvatar(), holder.avatar);
		holder.title.setText(photoFeed.getFollowNickname());
		// The dateline is passed to Date as a millisecond value.
		holder.subtitle.setText(Utils.formatTimeAgo(new Date(photoFeed.getDateline())));
		// The avatar and the content area carry the feed in every mode; the action button gets it
		// only in modes 2 and 4, the only modes that give it a listener.
		holder.avatar.setTag(R.id.user_item_tag, photoFeed);
		holder.container.setTag(R.id.user_item_tag, photoFeed);
		holder.avatar.setOnClickListener(clickListener);
		holder.description.setText(photoFeed.getText1());
		switch (mode) {
		case 1:
			holder.thumbnail.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.GONE);
			holder.tag.setVisibility(View.GONE);

			holder.container.setVisibility(View.VISIBLE);

			// Type 5 is treated as video: the play icon shows and the duration is hidden.
			if (photoFeed.getType() == 5) {
				holder.duration.setVisibility(View.GONE);
				holder.playIcon.setVisibility(View.VISIBLE);
				imageLoader.displayImage(photoFeed.getImageUrl(), holder.cover);
				holder.container.setOnClickListener(clickListener);
			} else {
				// A non-empty audio URL shows the duration with a trailing double quote, e.g. a
				// duration of 12 shows 12".
				if (!TextUtils.isEmpty(photoFeed.getAudioUrl())) {
					holder.duration.setVisibility(View.VISIBLE);
					holder.duration.setText(photoFeed.getDuration() + "\"");
				} else {
					holder.duration.setVisibility(View.GONE);
				}
				holder.playIcon.setVisibility(View.GONE);
				imageLoader.displayImage(photoFeed.getImageUrl(), holder.cover);
				holder.container.setOnClickListener(clickListener);
			}

			break;
		case 2:
			holder.duration.setVisibility(View.GONE);
			holder.thumbnail.setVisibility(View.VISIBLE);
			holder.actionButton.setVisibility(View.VISIBLE);

			holder.container.setVisibility(View.VISIBLE);
			holder.tag.setVisibility(View.VISIBLE);
			imageLoader.displayImage(photoFeed.getRelationAvatar(), holder.cover);

			holder.actionButton.setText(R.string.message_button_give);
			holder.container.setOnClickListener(clickListener);
			holder.tag.setText(photoFeed.getText2());
			imageLoader.displayImage(photoFeed.getImageUrl(), holder.thumbnail);
			holder.actionButton.setTag(R.id.user_item_tag, photoFeed);
			holder.actionButton.setOnClickListener(clickListener);
			break;
		case 3:
			holder.duration.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.GONE);

			holder.thumbnail.setVisibility(View.GONE);
			holder.tag.setVisibility(View.GONE);

			holder.container.setVisibility(View.VISIBLE);
			imageLoader.displayImage(photoFeed.getRelationAvatar(), holder.cover);
			holder.container.setOnClickListener(clickListener);
			break;
		case 4:
			holder.thumbnail.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.VISIBLE);

			// Mode 4 hides the content area entirely, so the only clickable parts are the avatar
			// and the feedback button.
			holder.container.setVisibility(View.GONE);
			holder.tag.setVisibility(View.GONE);

			holder.actionButton.setText(R.string.message_button_feedback);
			holder.actionButton.setTag(R.id.user_item_tag, photoFeed);
			holder.actionButton.setOnClickListener(clickListener);
			break;
		default:
			break;
		}
		return convertView;
	}
}
