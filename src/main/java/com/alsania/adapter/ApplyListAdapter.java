/*
 * List adapter for song requests: setMessages stores a list of PointSong items and caches its
 * size, and getView binds each row's song name, nickname, a status label and a clock time through
 * a RowHolder kept in the row's tag.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsania.model.PointSong;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ApplyListAdapter extends BaseAdapter {
	/**
	 * Mirrors the list size from the last setMessages call and stays 0 until then, so the list
	 * shows no rows before data arrives.
	 */
	private int count;
	private Context context;
	private ArrayList messages;
	private AudioShowActivity activity;

	public ApplyListAdapter(Context context,
			AudioShowActivity audioshowactivity) {
		count = 0;
		this.context = context;
		activity = audioshowactivity;
	}

	// 转换时间
	public String formatTime(String s) {
		// Takes epoch seconds as a decimal string, multiplies by 1000 to get milliseconds and
		// formats hours and minutes in the default time zone; for example "90" gives 90000 ms,
		// which is 00:01 in UTC. Non-numeric or null input throws NumberFormatException.
		SimpleDateFormat simpledateformat = new SimpleDateFormat("HH:mm");
		return simpledateformat.format(new Date(1000L * Long.parseLong(s)));
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int i) {
		// Returns the boxed position, not the PointSong at that position.
		return Integer.valueOf(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Replaces the list and caches its size without calling notifyDataSetChanged; a null list
	 * throws on size().
	 */
	public void setMessages(ArrayList arraylist) {
		messages = arraylist;
		count = messages.size();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		RowHolder holder;
		if (view == null) {
			View convertView = null;
			holder = new RowHolder(this);
			// The layout follows activity.isLandscapePlayer only at inflation; recycled rows keep the one
			// they were built with.
			if (activity.isLandscapePlayer) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.checksong_item_layout_land, viewgroup, false);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.checksong_item_layout, viewgroup, false);
			}

			view = convertView;
			holder.sideText = (TextView) view.findViewById(R.id.side_text);
			holder.title = (TextView) view
					.findViewById(R.id.apply_list_adapter_item);
			holder.subtitle = (TextView) view.findViewById(R.id.apply_list_adapter_subtitle);
			holder.extraText = (TextView) view.findViewById(R.id.extra_text);
			view.setTag(holder);

		} else {
			holder = (RowHolder) view.getTag();
		}

		PointSong pointSong = (PointSong) messages.get(i);
		// 歌曲
		holder.title.setText(pointSong.getSongName());
		// 昵称
		holder.subtitle.setText(pointSong.getNickname());

		// Statuses 2, 3 and 1 each set their own label and color; any other status leaves sideText
		// as a reused row last showed it.
		if (pointSong.getStatus() == 2) {
			// 同意点歌
			holder.sideText.setTextColor(Color.parseColor("#498f23"));
			holder.sideText.setText("同意");

		} else if (pointSong.getStatus() == 3) {
			// 拒绝点歌
			holder.sideText.setTextColor(context.getResources().getColor(R.color.apply_refused_text));
			holder.sideText.setText("拒绝");
		} else if (pointSong.getStatus() == 1) {
			// 排队中点歌
			holder.sideText.setTextColor(Color.parseColor("#1e84ec"));
			holder.sideText.setText("排队中");
		}
		// 申请时间
		holder.extraText.setText(formatTime(pointSong.getDataline()));
		return view;
	}
}
