/*
 * Lists family join requests as ApplyMessage rows, reusing each row's views through a
 * FamilyMessageHolder stored in the view's tag. Every bind loads the avatar, wires avatar clicks
 * to FamilyMemberCardListener with the applicant's uid, and shows the nickname, a localized prefix
 * plus the description, and the date. Status 0 shows an audit button wired to FamilyApplyListener;
 * status 1 shows a done button with no listener.
 */
package com.alsania.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.R;
import com.alsania.model.ApplyMessage;
import com.alsania.ui.family.FamilyMessageActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FamilyMessageAdapter extends BaseAdapter {

	FamilyMessageActivity activity;
	private List messages = new ArrayList<>();
	private ImageLoader imageLoader;

	public FamilyMessageAdapter(FamilyMessageActivity activity,  List messages) {
		this.activity = activity;
		this.messages = messages;
		this.imageLoader = ImageLoader.getInstance(activity);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FamilyMessageHolder holder=null;
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			holder=new FamilyMessageHolder(this);
			convertView = View.inflate(activity, R.layout.family_message_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.title = (TextView) convertView.findViewById(R.id.member_name);
			holder.subtitle = (TextView) convertView.findViewById(R.id.member_levelname);
			holder.date = (TextView) convertView.findViewById(R.id.message_date);
			holder.button = (Button) convertView.findViewById(R.id.message_button);
			convertView.setTag(holder);
		} else {
			holder=(FamilyMessageHolder) convertView.getTag();
		}
		ApplyMessage message = (ApplyMessage) messages.get(position);
		imageLoader.displayImage(message.getAvatar(), holder.avatar);
		holder.avatar.setOnClickListener(new FamilyMemberCardListener(this, message.getUid()));
		holder.title.setText(message.getNickname());
		holder.subtitle.setText(activity.getString(R.string.family_message_action)+message.getDescription());
		// getDateline is taken as seconds and scaled to milliseconds, e.g. 1500000000 becomes
		// 1500000000000, and is then formatted as yyyy-MM-dd in the default time zone.
		Date dt = new Date(message.getDateline() * 1000L);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String sDateTime = sdf.format(dt);
		holder.date.setText(sDateTime);
		// 判断按钮状态
		if (message.getStatus() == 0) {
			holder.button.setText(R.string.family_message_toexamine);
			holder.button.setTextColor(Color.WHITE);
			holder.button.setBackgroundResource(R.drawable.family_message_button_bg_disabled);
			holder.button.setOnClickListener(new FamilyApplyListener(this, message));
		} else if (message.getStatus() == 1) {
			holder.button.setText(R.string.family_message_done);
			holder.button.setTextColor(Color.BLACK);
			holder.button.setBackgroundResource(R.drawable.family_message_button_bg_enabled);
			// The listener is cleared because a recycled row may still carry the
			// FamilyApplyListener from a status 0 message.
			holder.button.setOnClickListener(null);
		}
		convertView.setOnLongClickListener(null);

		return convertView;
	}

}
